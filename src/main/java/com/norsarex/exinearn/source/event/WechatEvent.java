/*
 * Carries an auth flag and a wechatId string, both public and set by the constructor.
 */
package com.norsarex.exinearn.source.event;

/**
 * 微信授权返回
 */
public class WechatEvent {
    public boolean auth;
    public String wechatId;

    public WechatEvent(boolean auth, String wechatId) {
        this.auth = auth;
        this.wechatId = wechatId;
    }
}
