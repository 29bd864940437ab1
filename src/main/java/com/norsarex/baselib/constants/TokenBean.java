/*
 * Plain holder for a login token, its type and an expiry stored as an int count of seconds; it has
 * only getters and setters, and nothing here compares expiresAt with the current time.
 */
package com.norsarex.baselib.constants;

/**
 * 登录凭证：expiresAt 为过期时间（秒）
 */
public class TokenBean {
    private String token;
    private String tokenType;
    private int expiresAt;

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
}
