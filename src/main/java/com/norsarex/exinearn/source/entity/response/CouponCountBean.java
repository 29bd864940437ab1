/*
 * Carries one int couponCount, which reads 0 until setCouponCount is called.
 */
package com.norsarex.exinearn.source.entity.response;

public class CouponCountBean {
    private int couponCount;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
