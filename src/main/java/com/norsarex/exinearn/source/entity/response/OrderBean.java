package com.norsarex.exinearn.source.entity.response;

import com.alibaba.fastjson.JSONObject;
import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of orders (data) and the platforms they come from (source: key to name).
 */
public class OrderBean extends BaseResponse<List<OrderBean.DataBean>> {
    private JSONObject source;

    public JSONObject getSource() {
        return source;
    }

    public void setSource(JSONObject source) {
        this.source = source;
    }

    public static class DataBean {
        private long id;
        private int couponShare;
        private String product_item;
        private String source;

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
    }
}
