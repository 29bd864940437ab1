/*
 * Holds the data for one event pop-up together with a numeric show flag.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * Festive event pop-up: image, link and title; isShow is 1 when it should be shown.
 */
public class FestiveEventBean {
    private String image;
    private String url;
    private String title;
    /**
     * An int rather than a boolean. It reads 0 until set, so a bean whose isShow was never filled
     * is not 1 and counts as not shown.
     */
    private int isShow;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
