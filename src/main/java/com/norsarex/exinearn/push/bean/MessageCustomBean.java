package com.norsarex.exinearn.push.bean;

/**
 * Custom payload of a push message: type "url" opens url, type "module" opens the module named by url.
 */
public class MessageCustomBean {
    private String type;
    private String url;
    /**
     * messageId is 0 when the payload leaves it out.
     */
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
