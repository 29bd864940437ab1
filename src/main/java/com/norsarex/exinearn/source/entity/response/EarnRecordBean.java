/*
 * Declares no members of its own. It sets the data type of BaseResponse to a list of DataBean, so
 * each record of the page is a DataBean.
 */
package com.norsarex.exinearn.source.entity.response;

import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of wallet records (data).
 */
public class EarnRecordBean extends BaseResponse<List<EarnRecordBean.DataBean>> {

    /**
     * Static, so instances need no enclosing EarnRecordBean.
     */
    public static class DataBean {
        /**
         * An int, while FindOrderDetailBean uses long for its createdAt, so values above
         * 2147483647 do not fit here.
         */
        private int createdAt;
        private String status;
        private String remark;
        /**
         * allAmount and fee are text; no sum or difference between them is computed here.
         */
        private String allAmount;
        private String fee;
        private String traceId;
        private String link;

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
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

        public String getAllAmount() {
            return allAmount;
        }

        public void setAllAmount(String allAmount) {
            this.allAmount = allAmount;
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
