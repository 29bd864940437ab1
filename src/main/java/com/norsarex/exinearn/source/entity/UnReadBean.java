/*
 * Pairs a position with an unread count as two ints, both set by the constructor and each
 * replaceable later.
 */
package com.norsarex.exinearn.source.entity;

public class UnReadBean {
    /**
     * There is no range check, so any int, negative included, is kept as given.
     */
    private int position;
    private int unReadSize;

    public UnReadBean(int position, int unReadSize) {
        this.position = position;
        this.unReadSize = unReadSize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUnReadSize() {
        return unReadSize;
    }

    public void setUnReadSize(int unReadSize) {
        this.unReadSize = unReadSize;
    }
}
