/*
 * Carries a type code and a finish flag, both public and mutable after construction.
 */
package com.norsarex.exinearn.source.event;

public class ActivityEvent {
    public int type;
    public boolean finish;

    public ActivityEvent(int type, boolean finish) {
        this.type = type;
        this.finish = finish;
    }
}
