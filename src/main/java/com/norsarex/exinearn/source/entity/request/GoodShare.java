/*
 * Request body pairing a convertKey with a source string, both set by the constructor and
 * changeable through setters.
 */
package com.norsarex.exinearn.source.entity.request;

public class GoodShare {
    private String convertKey;
    private String source;

    /**
     * There are no checks, so null or empty strings are stored as given.
     */
    public GoodShare(String convertKey, String source) {
        this.convertKey = convertKey;
        this.source = source;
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
}
