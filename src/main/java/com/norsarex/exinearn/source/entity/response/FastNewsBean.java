/*
 * Holds one news item and is Serializable, so it can travel in a Bundle or Intent.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

/**
 * A news flash; dateTime is the day it is grouped under here.
 */
public class FastNewsBean implements Serializable {
    private String title;
    private String content;
    private String source;
    /**
     * An int that reads 0 until set.
     */
    private int published_at;
    /**
     * Nothing in this class derives dateTime from published_at. Whoever groups the items must set
     * it, and otherwise it stays null.
     */
    private String dateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPublished_at() {
        return published_at;
    }

    public void setPublished_at(int published_at) {
        this.published_at = published_at;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
