/*
 * Carries four int counts, pending, awaiting, shipped and done, each of which reads 0 until its
 * setter is called.
 */
package com.norsarex.exinearn.source.entity.response;

public class ShopOrderCountBean {
    private int pending;
    private int awaiting;
    private int shipped;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getAwaiting() {
        return awaiting;
    }

    public void setAwaiting(int awaiting) {
        this.awaiting = awaiting;
    }

    public int getShipped() {
        return shipped;
    }

    public void setShipped(int shipped) {
        this.shipped = shipped;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    /**
     * Declared after its accessors; Java lets members of a class refer to a field declared later,
     * so the getter and setter above still reach it.
     */
    private int done;
}
