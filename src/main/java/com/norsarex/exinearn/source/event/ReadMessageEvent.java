/*
 * Carries a message id as a public int set by the constructor.
 */
package com.norsarex.exinearn.source.event;

/**
 * 阅读消息
 */
public class ReadMessageEvent {

    public int messageId;

    public ReadMessageEvent(int messageId) {
        this.messageId = messageId;
    }
}
