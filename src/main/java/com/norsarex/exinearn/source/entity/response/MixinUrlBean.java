/*
 * Holds one string url, which is read and written through a plain getter and setter.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Mixin authorisation address.
 */
public class MixinUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
