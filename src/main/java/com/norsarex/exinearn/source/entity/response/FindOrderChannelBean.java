/*
 * Holds four strings for one platform entry; each is null until set.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A platform orders can be searched for on: name, icon, source and guide.
 */
public class FindOrderChannelBean {
    private String name;
    private String url;
    private String source;
    /**
     * course is plain text; nothing here checks that it holds a link or any other format.
     */
    private String course;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }
}
