/*
 * Carries a single wechatId string, which is null until setWechatId is called.
 */
package com.norsarex.exinearn.source.entity.response;

public class AuthWechatBean {
    private String wechatId;

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
