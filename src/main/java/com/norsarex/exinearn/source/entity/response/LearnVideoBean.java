/*
 * Holds one course's id, logo, title and description as strings, plus two int counters. Each has a
 * getter and setter, and there is no logic between them.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A learning video course.
 */
public class LearnVideoBean {
    /**
     * The id is a String, so compare ids with equals rather than ==.
     */
    private String id;
    private String logo;
    private String title;
    private String description;
    /**
     * videosCount and playCount are primitive ints, so an unset count reads as 0 and no count
     * above 2147483647 fits.
     */
    private int videosCount;
    private int playCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(int videosCount) {
        this.videosCount = videosCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
