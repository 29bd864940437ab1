/*
 * Holds the five text fields of a share card; each reads null until set.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Share card of an order coupon.
 */
public class CouponShareBean {
    /**
     * url and link are separate strings; nothing here ties one to the other or checks their
     * format.
     */
    private String url;
    private String title;
    private String subtitle;
    private String description;
    private String link;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
