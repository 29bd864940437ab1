/*
 * Carries a single string code, which is set and read through a plain getter and setter pair.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * The user's invite code.
 */
public class InviteCodeBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
