/*
 * Holds one string url, which is read and written through a plain getter and setter pair.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Pinduoduo authorisation address.
 */
public class PddOauthBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
