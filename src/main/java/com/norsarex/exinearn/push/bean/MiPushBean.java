/*
 * Mirrors a push message's JSON as nested beans. The outer object holds body, and body holds
 * custom as raw text. CustomBean is the shape that text is parsed into in a second step.
 */
package com.norsarex.exinearn.push.bean;

/**
 * Xiaomi push message passed to the splash screen; body.custom holds a CustomBean as JSON.
 */
public class MiPushBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Typed String rather than CustomBean, so it has to be parsed separately before type, url
         * or messageId can be read.
         */
        private String custom;

        public String getCustom() {
            return custom;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }
    }

    /**
     * Has the same three fields as MessageCustomBean.
     */
    public static class CustomBean {
        private String type;
        private String url;
        private int messageId;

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

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }
    }
}
