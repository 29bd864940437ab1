/*
 * Carries the fields of a cash-out request, all set in one constructor call; the setters allow
 * later changes.
 */
package com.norsarex.exinearn.source.entity.request;

/**
 * Cash-out: to Mixin (no address id) or to a saved address, with the SMS code and its key.
 */
public class TransferWallet {
    /**
     * Nothing here checks that this flag and address_id agree with each other.
     */
    private boolean is_mixin;
    private String address_id;
    private String code;
    /**
     * amount is kept as text, so this class does no number parsing or rounding.
     */
    private String amount;
    private String key;

    /**
     * The four String parameters come in the order address_id, code, amount, key. Swapping two of
     * them still compiles, so check the order at each call.
     */
    public TransferWallet(boolean is_mixin, String address_id, String code, String amount, String key) {
        this.is_mixin = is_mixin;
        this.address_id = address_id;
        this.code = code;
        this.amount = amount;
        this.key = key;
    }

    public boolean isIs_mixin() {
        return is_mixin;
    }

    public void setIs_mixin(boolean is_mixin) {
        this.is_mixin = is_mixin;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
