package com.norsarex.exinearn.source.entity.request;

/**
 * Login request: the key from the verification-code answer, the code typed in, and the WeChat id
 * when a WeChat account is being bound.
 */
public class LoginVerify {
    private String key;
    private String verifyCode;
    /**
     * Left null unless a WeChat account is being bound.
     */
    private String wechatId;

    /**
     * Every field starts null and is filled through the setters.
     */
    public LoginVerify() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
