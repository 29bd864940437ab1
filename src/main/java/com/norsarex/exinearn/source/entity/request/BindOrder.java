/*
 * Request body holding a tradeParentId and a source string, both set by the constructor and
 * changeable through setters.
 */
package com.norsarex.exinearn.source.entity.request;

public class BindOrder {
    private String tradeParentId;
    private String source;

    /**
     * Stores both arguments as given, null included, with no checks.
     */
    public BindOrder(String tradeParentId, String source) {
        this.tradeParentId = tradeParentId;
        this.source = source;
    }

    public String getTradeParentId() {
        return tradeParentId;
    }

    public void setTradeParentId(String tradeParentId) {
        this.tradeParentId = tradeParentId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
