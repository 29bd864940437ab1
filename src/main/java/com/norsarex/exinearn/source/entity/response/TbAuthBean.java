/*
 * Holds a single url string behind a getter and setter; it is null until set.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Taobao authorisation address.
 */
public class TbAuthBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
