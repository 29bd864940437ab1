/*
 * Carries the used flag as a public boolean set by the constructor.
 */
package com.norsarex.exinearn.source.event;

public class UserCouponEvent {
    public boolean used;

    public UserCouponEvent(boolean used) {
        this.used = used;
    }
}
