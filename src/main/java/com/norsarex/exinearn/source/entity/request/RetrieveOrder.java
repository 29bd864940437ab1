/*
 * Request body for six order fields, filled through setters after the implicit no-argument
 * constructor, with toString rendering all six on one line. Any field left unset stays null.
 */
package com.norsarex.exinearn.source.entity.request;

import java.util.HashMap;

public class RetrieveOrder {
    private String trade_parent_id;
    /**
     * Starts as null, which Java would give it anyway, so an unset product name stays null.
     */
    private String product_name=null;
    private String order_created_at;
    /**
     * Map from String to Integer that stays null until setQuestionnaire is called.
     */
    private HashMap<String,Integer> questionnaire=null;
    private String source;
    private String screenshot;

    public String getTrade_parent_id() {
        return trade_parent_id;
    }

    public void setTrade_parent_id(String trade_parent_id) {
        this.trade_parent_id = trade_parent_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getOrder_created_at() {
        return order_created_at;
    }

    public void setOrder_created_at(String order_created_at) {
        this.order_created_at = order_created_at;
    }

    public HashMap<String, Integer> getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(HashMap<String, Integer> questionnaire) {
        this.questionnaire = questionnaire;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'. The
     * questionnaire is not quoted and prints through HashMap.toString; for example, a map holding
     * a=1 gives questionnaire={a=1}.
     */
    @Override
    public String toString() {
        return "RetrieveOrder{" +
                "trade_parent_id='" + trade_parent_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", order_created_at='" + order_created_at + '\'' +
                ", questionnaire=" + questionnaire +
                ", source='" + source + '\'' +
                ", screenshot='" + screenshot + '\'' +
                '}';
    }
}
