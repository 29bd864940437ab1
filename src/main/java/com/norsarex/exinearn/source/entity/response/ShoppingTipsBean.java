/*
 * Holds a title and a list of text lines as plain fields; content stays null until it is set, so
 * callers that iterate it need a null check.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Notes shown before buying.
 */
public class ShoppingTipsBean {
    private String title;
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
