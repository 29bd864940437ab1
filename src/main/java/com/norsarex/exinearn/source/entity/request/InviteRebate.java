/*
 * Holds one code string set at construction; with no accessors, it can be read back only by
 * reflection on the field.
 */
package com.norsarex.exinearn.source.entity.request;

public class InviteRebate {
    private String code;

    public InviteRebate(String code) {
        this.code = code;
    }
}
