/*
 * Holds an area_code and a phone string set at construction, with no accessors for reading them
 * back.
 */
package com.norsarex.exinearn.source.entity.request;

public class SendSms {
    private String area_code;
    private String phone;

    public SendSms(String area_code, String phone) {
        this.area_code = area_code;
        this.phone = phone;
    }
}
