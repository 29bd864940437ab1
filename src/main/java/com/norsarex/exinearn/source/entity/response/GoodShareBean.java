/*
 * Holds one text value, content, which is read and written only through its getter and setter.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Share text of a product.
 */
public class GoodShareBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
