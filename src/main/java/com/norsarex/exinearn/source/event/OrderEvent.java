/*
 * Carries a source string, a position and a needRefresh flag, all as public fields.
 */
package com.norsarex.exinearn.source.event;

/**
 * 通知订单状态变更
 */
public class OrderEvent {
    public String source;
    public int position;
    public boolean needRefresh;

    /**
     * The two-argument form delegates to the three-argument constructor with needRefresh set to
     * true.
     */
    public OrderEvent(String source, int position) {
        this(source,position,true);
    }

    public OrderEvent(String source, int position, boolean needRefresh) {
        this.source = source;
        this.position = position;
        this.needRefresh = needRefresh;
    }
}
