/*
 * Request body for an order: an int address_id, a fastjson JSONObject of products and a pay_way
 * string, set together by the constructor.
 */
package com.norsarex.exinearn.source.entity.request;

import com.alibaba.fastjson.JSONObject;

public class SubmitShopOrder {
    private int address_id;
    /**
     * Keeps the JSONObject passed in rather than a copy, so changes the caller makes afterwards
     * become part of this request.
     */
    private JSONObject products;
    private String pay_way;

    public SubmitShopOrder(int address_id, JSONObject products, String pay_way) {
        this.address_id = address_id;
        this.products = products;
        this.pay_way = pay_way;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public JSONObject getProducts() {
        return products;
    }

    public void setProducts(JSONObject products) {
        this.products = products;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }
}
