/*
 * Holds a request's fields for editing, with the answers kept as a Gson JsonObject rather than as
 * typed fields.
 */
package com.norsarex.exinearn.source.entity.response;

import com.google.gson.JsonObject;

/**
 * A find-order request to edit; questionnaire maps question ids to answers.
 */
public class FindOrderEditBean {
    private String sourceString;
    private String tradeParentId;
    /**
     * A String, while the createdAt fields in the other beans are numbers, so no date parsing
     * happens here.
     */
    private String orderCreatedAt;
    private String productName;
    /**
     * Text only; this class neither loads nor checks it.
     */
    private String screenshot;
    /**
     * Because the answers are a JsonObject, this class does not fix which question ids exist. Its
     * get returns null for an absent key, and the getter returns the same object, so changes
     * through it affect this bean.
     */
    private JsonObject questionnaire;

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public String getTradeParentId() {
        return tradeParentId;
    }

    public void setTradeParentId(String tradeParentId) {
        this.tradeParentId = tradeParentId;
    }

    public String getOrderCreatedAt() {
        return orderCreatedAt;
    }

    public void setOrderCreatedAt(String orderCreatedAt) {
        this.orderCreatedAt = orderCreatedAt;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public JsonObject getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(JsonObject questionnaire) {
        this.questionnaire = questionnaire;
    }
}
