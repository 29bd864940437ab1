package com.norsarex.exinearn.source.entity.response;

/**
 * Address of an uploaded image.
 */
public class UploadImageBean {
    /**
     * Holds only the address. Nothing here checks its form.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
