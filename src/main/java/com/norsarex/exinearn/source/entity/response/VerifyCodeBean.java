package com.norsarex.exinearn.source.entity.response;

/**
 * Answer to a verification-code request: the key to send back with the code, and whether the
 * phone number is new.
 */
public class VerifyCodeBean {
    private String key;
    private boolean isNew;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The accessors are named isIsNew/setIsNew after the field isNew. Rename the field and both
     * accessors together.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
