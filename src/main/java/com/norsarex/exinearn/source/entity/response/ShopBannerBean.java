/*
 * Holds one banner's image, url, url_type and title as strings, each behind a plain getter and
 * setter.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Banner of the mall.
 */
public class ShopBannerBean {
    private String image;
    private String url;
    /**
     * url_type is a free string, and nothing here limits it to a known set of link kinds.
     */
    private String url_type;
    private String title;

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

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
