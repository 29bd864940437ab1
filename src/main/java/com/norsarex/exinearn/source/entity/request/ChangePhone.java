/*
 * Request body with six string fields: a key and code for the old phone, a key and code for the
 * new phone, plus phone and area_code. It has only the implicit no-argument constructor, so
 * callers fill each field through its setter, and any field left unset stays null.
 */
package com.norsarex.exinearn.source.entity.request;

public class ChangePhone {
    /**
     * The field names use underscores, and the getters and setters keep them, so property names
     * taken from the accessors match the field names.
     */
    private String old_phone_key;
    private String old_phone_code;
    private String new_phone_key;
    private String new_phone_code;
    private String phone;
    private String area_code;

    public String getOld_phone_key() {
        return old_phone_key;
    }

    public void setOld_phone_key(String old_phone_key) {
        this.old_phone_key = old_phone_key;
    }

    public String getOld_phone_code() {
        return old_phone_code;
    }

    public void setOld_phone_code(String old_phone_code) {
        this.old_phone_code = old_phone_code;
    }

    public String getNew_phone_key() {
        return new_phone_key;
    }

    public void setNew_phone_key(String new_phone_key) {
        this.new_phone_key = new_phone_key;
    }

    public String getNew_phone_code() {
        return new_phone_code;
    }

    public void setNew_phone_code(String new_phone_code) {
        this.new_phone_code = new_phone_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }
}
