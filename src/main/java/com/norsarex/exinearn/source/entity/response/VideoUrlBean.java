package com.norsarex.exinearn.source.entity.response;

/**
 * Play address and cover of a learning video.
 */
public class VideoUrlBean {
    /**
     * url is the play address and logo the cover image. Either may be null until set.
     */
    private String url;
    private String logo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
