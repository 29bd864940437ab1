/*
 * Mutable holder for an app token, its type string and an expiry value. The constructor sets all
 * three together, and each setter can change one later.
 */
package com.norsarex.exinearn.source.entity;

public class TokenJsBean {
    private String appToken;
    private String appTokenType;
    /**
     * Boxed Long, so it can be null, and unboxing a null value into a long throws
     * NullPointerException.
     */
    private Long tokenExpiresAt;

    public TokenJsBean(String appToken, String appTokenType, Long tokenExpiresAt) {
        this.appToken = appToken;
        this.appTokenType = appTokenType;
        this.tokenExpiresAt = tokenExpiresAt;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppTokenType() {
        return appTokenType;
    }

    public void setAppTokenType(String appTokenType) {
        this.appTokenType = appTokenType;
    }

    public Long getTokenExpiresAt() {
        return tokenExpiresAt;
    }

    public void setTokenExpiresAt(Long tokenExpiresAt) {
        this.tokenExpiresAt = tokenExpiresAt;
    }
}
