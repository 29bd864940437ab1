/*
 * Groups two lists of LinkBean, one for the user's own services and one for the rest, with one
 * ActivityInfoBean. Every class here implements Serializable, which Java serialization needs
 * across the whole object graph. The lists are declared only as List, so the list objects stored
 * in them must be serializable too, or writing the bean fails with NotSerializableException.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * The user's services and the others, and the current activity.
 */
public class CommonServiceBean implements Serializable {
    /**
     * The getters return the stored list itself, not a copy, so changes made through a getter show
     * up in this bean.
     */
    private List<LinkBean> usersLink;
    private List<LinkBean> surplusLink;
    private ActivityInfoBean activityInfo;

    public List<LinkBean> getUsersLink() {
        return usersLink;
    }

    public void setUsersLink(List<LinkBean> usersLink) {
        this.usersLink = usersLink;
    }

    public List<LinkBean> getSurplusLink() {
        return surplusLink;
    }

    public void setSurplusLink(List<LinkBean> surplusLink) {
        this.surplusLink = surplusLink;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Must stay Serializable, because a non-serializable element in usersLink or surplusLink makes
     * serializing the outer bean fail. id reads 0 until set and the String fields read null.
     */
    public static class LinkBean implements Serializable {
        private int id;
        private String name;
        private String app_logo;
        private String title;
        private String type;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getApp_logo() {
            return app_logo;
        }

        public void setApp_logo(String app_logo) {
            this.app_logo = app_logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Serializable for the same reason as LinkBean. color is kept as text and is not parsed or
     * checked here, so a malformed value reaches whoever reads it.
     */
    public static class ActivityInfoBean implements Serializable {
        private String url;
        private String title;
        private String color;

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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
