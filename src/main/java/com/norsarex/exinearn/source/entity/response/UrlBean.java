/*
 * Wraps one url string behind a getter and setter, null until set.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * An address to open.
 */
public class UrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
