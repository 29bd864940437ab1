/*
 * Holds one wallet-detail response as plain get/set fields, with a nested FlowsBean type for each
 * entry of the flows list. Nothing is computed or checked here: every getter returns exactly what
 * the matching setter stored. getFlows hands back the same List instance that setFlows received,
 * so changes made through either reference are seen by both.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

public class WalletDetailBean {
    /**
     * The transfer limits and count are stored as text, so code that compares or adds them has to
     * parse them first; a null or non-numeric string is not rejected here.
     */
    private String transferMin;
    private String transferMax;
    private String transferCount;
    /**
     * The amount fields are boxed Doubles that stay null until set, so unboxing one into a double
     * before it is set throws a NullPointerException.
     */
    private Double transferFee;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int todayTransferCount;
    private Double currentAmount;
    private String currentBtc;
    private Double allAmount;
    private Double transferredAmount;
    /**
     * Null until setFlows is called; callers that iterate it must check for null as well as for an
     * empty list.
     */
    private List<FlowsBean> flows;

    public String getTransferMin() {
        return transferMin;
    }

    public void setTransferMin(String transferMin) {
        this.transferMin = transferMin;
    }

    public String getTransferMax() {
        return transferMax;
    }

    public void setTransferMax(String transferMax) {
        this.transferMax = transferMax;
    }

    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    public Double getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(Double transferFee) {
        this.transferFee = transferFee;
    }

    public int getTodayTransferCount() {
        return todayTransferCount;
    }

    public void setTodayTransferCount(int todayTransferCount) {
        this.todayTransferCount = todayTransferCount;
    }

    public Double getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(Double currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getCurrentBtc() {
        return currentBtc;
    }

    public void setCurrentBtc(String currentBtc) {
        this.currentBtc = currentBtc;
    }

    public Double getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(Double allAmount) {
        this.allAmount = allAmount;
    }

    public Double getTransferredAmount() {
        return transferredAmount;
    }

    public void setTransferredAmount(Double transferredAmount) {
        this.transferredAmount = transferredAmount;
    }

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public void setFlows(List<FlowsBean> flows) {
        this.flows = flows;
    }

    /**
     * One entry of the flows list; the amounts and fee are kept as strings, so numeric work needs
     * parsing, and each getter returns the stored value unchanged.
     */
    public static class FlowsBean {
        private String assetSymbol;
        private String allAmount;
        private String allCnyAmount;
        private String status;
        private String type;
        /**
         * Primitive int, so an entry created without it reports 0, and its value is limited to the
         * int range, at most 2147483647.
         */
        private int createdAt;
        private String remark;
        private String fee;
        private String traceId;
        private String link;

        public String getAssetSymbol() {
            return assetSymbol;
        }

        public void setAssetSymbol(String assetSymbol) {
            this.assetSymbol = assetSymbol;
        }

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
        }

        public String getAllCnyAmount() {
            return allCnyAmount;
        }

        public void setAllCnyAmount(String allCnyAmount) {
            this.allCnyAmount = allCnyAmount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
