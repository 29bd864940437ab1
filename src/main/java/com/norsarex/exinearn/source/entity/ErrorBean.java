/*
 * A mutable holder pairing a failure's code with its message; code is a String, so non-numeric
 * codes fit.
 */
package com.norsarex.exinearn.source.entity;

/**
 * A failed request: its code and message.
 */
public class ErrorBean {
    private String code;
    private String message;

    /**
     * Nothing is checked, so either value may be null.
     */
    public ErrorBean(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
