/*
 * Carries a page of coupons as BaseResponse's list payload plus a MetaBean with total, current and
 * last page numbers. Each DataBean holds an amount, type and status texts, and effective and
 * expiry times, all as strings, so no date or number parsing happens here.
 */
package com.norsarex.exinearn.ui.mine.coupon;

import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of coupons (data) and the paging meta.
 */
public class MyCouponBean extends BaseResponse<List<MyCouponBean.DataBean>> {
    private MetaBean meta;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public static class DataBean {
        private String amount;
        /**
         * typeString and statusString are the only type and status fields, both strings, with no
         * separate code to branch on.
         */
        private String typeString;
        private String statusString;
        /**
         * effective_time and expiry_time stay as received strings; comparing them as dates needs
         * parsing first.
         */
        private String effective_time;
        private String expiry_time;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTypeString() {
            return typeString;
        }

        public void setTypeString(String typeString) {
            this.typeString = typeString;
        }

        public String getStatusString() {
            return statusString;
        }

        public void setStatusString(String statusString) {
            this.statusString = statusString;
        }

        public String getEffective_time() {
            return effective_time;
        }

        public void setEffective_time(String effective_time) {
            this.effective_time = effective_time;
        }

        public String getExpiry_time() {
            return expiry_time;
        }

        public void setExpiry_time(String expiry_time) {
            this.expiry_time = expiry_time;
        }
    }

    public static class MetaBean {
        /**
         * total, current_page and last_page are plain ints with no check tying them together, so
         * nothing here keeps current_page at or below last_page.
         */
        private int total;
        private int current_page;
        private int last_page;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }
}
