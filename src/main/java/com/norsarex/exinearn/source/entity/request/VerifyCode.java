/*
 * Holds an areaCode and a telephone string fixed by the constructor; no getters or setters expose
 * them.
 */
package com.norsarex.exinearn.source.entity.request;

public class VerifyCode {
    private String areaCode;
    private String telephone;

    public VerifyCode(String areaCode, String telephone) {
        this.areaCode = areaCode;
        this.telephone = telephone;
    }
}
