/*
 * Carries the hasCashOut flag as a public field set by the constructor.
 */
package com.norsarex.exinearn.source.event;

public class CashOutEvent {
    public boolean hasCashOut;

    public CashOutEvent(boolean hasCashOut) {
        this.hasCashOut = hasCashOut;
    }
}
