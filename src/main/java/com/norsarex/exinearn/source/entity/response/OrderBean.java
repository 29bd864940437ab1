/*
 * Extends BaseResponse with a List of DataBean as its payload and adds a fastjson JSONObject named
 * source beside it. Each DataBean row carries its own source as a String, so a caller can look
 * that key up in the JSONObject, for example with getString. The row fields stay exactly as given:
 * price and commission are strings, id is a long and createdAt is an int. No method here converts
 * or validates them.
 */
package com.norsarex.exinearn.source.entity.response;

import com.alibaba.fastjson.JSONObject;
import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of orders (data) and the platforms they come from (source: key to name).
 */
public class OrderBean extends BaseResponse<List<OrderBean.DataBean>> {
    /**
     * A JSONObject holds arbitrary keys, so looking up a source key that is absent returns null
     * rather than throwing.
     */
    private JSONObject source;

    public JSONObject getSource() {
        return source;
    }

    public void setSource(JSONObject source) {
        this.source = source;
    }

    public static class DataBean {
        /**
         * id is a long, so ids beyond the int range still fit, while tradeParentId is kept as
         * text.
         */
        private long id;
        /**
         * couponShare is a primitive int and reads 0 when it is never set.
         */
        private int couponShare;
        private String product_item;
        private String source;
        /**
         * status is free text, and nothing here limits it to a fixed set of values.
         */
        private String status;
        private String title;
        private String pic;
        private String tradeParentId;
        private int createdAt;
        private String price;
        private String commission;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCouponShare() {
            return couponShare;
        }

        public void setCouponShare(int couponShare) {
            this.couponShare = couponShare;
        }

        public String getProduct_item() {
            return product_item;
        }

        public void setProduct_item(String product_item) {
            this.product_item = product_item;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTradeParentId() {
            return tradeParentId;
        }

        public void setTradeParentId(String tradeParentId) {
            this.tradeParentId = tradeParentId;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }
}
