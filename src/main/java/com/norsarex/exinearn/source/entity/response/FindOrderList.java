/*
 * Holds one list row: ids and status as text, plus a boxed creation time.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A find-order request in the list.
 */
public class FindOrderList {
    private String id;
    /**
     * Both source and sourceString are kept here, while FindOrderDetailBean and FindOrderEditBean
     * carry only sourceString.
     */
    private String source;
    private String sourceString;
    private String tradeParentId;
    private String status;
    private String remark;
    /**
     * Integer rather than int, so it can be null. Unboxing a null into an int throws
     * NullPointerException, so check it before doing arithmetic or comparisons.
     */
    private Integer createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }
}
