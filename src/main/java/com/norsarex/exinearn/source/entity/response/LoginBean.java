package com.norsarex.exinearn.source.entity.response;

/**
 * Login result: the token, its type and expiry (seconds), the user (null when a WeChat account is
 * not bound yet, then wechatId is set).
 */
public class LoginBean {
    private String token;
    private String tokenType;
    /**
     * This is an int of seconds that reads 0 when absent. Multiply by 1000L, not 1000, to reach
     * milliseconds without overflow.
     */
    private int expiresAt;
    /**
     * Test this for null before use. The unbound case leaves it empty and fills only wechatId.
     */
    private UserBean user;
    private String wechatId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(int expiresAt) {
        this.expiresAt = expiresAt;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }
}
