/*
 * Carries a single url string, set through the constructor but publicly writable.
 */
package com.norsarex.exinearn.source.event;

public class ActivityLinkEvent {
    public String url;

    public ActivityLinkEvent(String url) {
        this.url = url;
    }
}
