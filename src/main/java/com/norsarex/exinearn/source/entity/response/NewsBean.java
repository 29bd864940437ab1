/*
 * Holds one item's title, source, thumbnail, url, summary and publish time. Each sits behind a
 * plain getter and setter, with no checks.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A headline.
 */
public class NewsBean {
    private String title;
    private String source;
    private String thumbnail;
    private String url;
    private String summary;
    /**
     * published_at is a primitive int, so an unset value reads as 0 and nothing above 2147483647
     * fits.
     */
    private int published_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPublished_at() {
        return published_at;
    }

    public void setPublished_at(int published_at) {
        this.published_at = published_at;
    }
}
