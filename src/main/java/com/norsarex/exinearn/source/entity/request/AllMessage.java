package com.norsarex.exinearn.source.entity.request;

/**
 * Marks every message of one source as read.
 */
public class AllMessage {
    /**
     * The only field, so the request body carries just the source.
     */
    private String source;

    public AllMessage(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
