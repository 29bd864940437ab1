package com.norsarex.exinearn.source.entity.response;

/**
 * Fee of a withdrawal to an address, in BTC.
 */
public class AddressFeeBean {
    /**
     * Because fee is a double, sums of fees can pick up binary rounding error.
     */
    private double fee;

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
