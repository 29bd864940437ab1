/*
 * Request body of three Strings set in the constructor: the goods key, the platform source, and
 * the origin. Setters allow changes afterwards.
 */
package com.norsarex.exinearn.source.entity.request;

/**
 * Asks the server to turn a goods key of one platform into a promotion link.
 */
public class GoodsConvert {
    private String convertKey;
    private String source;
    private String origin;

    /**
     * Order is convertKey, source, origin; all are Strings, so a swapped pair compiles silently.
     */
    public GoodsConvert(String convertKey, String source, String origin) {
        this.convertKey = convertKey;
        this.source = source;
        this.origin = origin;
    }

    public String getConvertKey() {
        return convertKey;
    }

    public void setConvertKey(String convertKey) {
        this.convertKey = convertKey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
