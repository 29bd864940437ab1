/*
 * A marker type with no payload, whose empty constructor sets no state.
 */
package com.norsarex.exinearn.source.event;

/**
 * 发现页的刷新
 */
public class DiscoverEvent {

    public DiscoverEvent() {

    }
}
