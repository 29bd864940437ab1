/*
 * Holds an image and a url for one banner; both are null until set and neither is checked here.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Banner of a discover list.
 */
public class DiscoverListBannerBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
