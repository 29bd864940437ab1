/*
 * Pairs a string key with a list of ValueBean tasks; each task holds display texts, an int action
 * and two route strings, all as plain fields with getters and setters. Nothing here checks that
 * key is unique or that value is non-empty, so a group may hold no tasks at all.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * A group of tasks: its title and tasks.
 */
public class TaskBean {
    private String key;
    private List<ValueBean> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        private int id;
        private String name;
        private String logo;
        private String awardContent;
        private String awardString;
        /**
         * Kept as spelled, and so are getBottonString and setBottonString; callers must use that
         * spelling.
         */
        private String bottonString;
        /**
         * An int code with no meaning attached in this class; whatever reads it decides what each
         * value does.
         */
        private int action;
        /**
         * appRoute and appRouteString are separate fields with separate accessors; setting one
         * does not change the other.
         */
        private String appRoute;
        private String appRouteString;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getAwardContent() {
            return awardContent;
        }

        public void setAwardContent(String awardContent) {
            this.awardContent = awardContent;
        }

        public String getAwardString() {
            return awardString;
        }

        public void setAwardString(String awardString) {
            this.awardString = awardString;
        }

        public String getBottonString() {
            return bottonString;
        }

        public void setBottonString(String bottonString) {
            this.bottonString = bottonString;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getAppRoute() {
            return appRoute;
        }

        public void setAppRoute(String appRoute) {
            this.appRoute = appRoute;
        }

        public String getAppRouteString() {
            return appRouteString;
        }

        public void setAppRouteString(String appRouteString) {
            this.appRouteString = appRouteString;
        }
    }
}
