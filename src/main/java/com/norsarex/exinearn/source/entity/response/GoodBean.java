/*
 * Holds search results for one platform. source is set once for the whole list, and each DataBean
 * in data is one item with prices, commission and an optional nested coupon. The item classes are
 * static nested classes, so they can be created without outer instances. All prices are text and
 * nothing here parses, compares or computes them, so this class does not ensure a final price
 * below the listed one.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Goods found by a search on one platform.
 */
public class GoodBean {
    /**
     * Applies to every item in data, since DataBean has no source field of its own.
     */
    private String source;
    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<DataBean> data;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String convertKey;
        private String picUrl;
        private String title;
        private String price;
        private String promotionPrice;
        /**
         * Sits beside coupon.couponValue, but nothing here derives one from the other.
         */
        private String couponFinalPrice;
        private String commission;
        private String shopName;
        private String salesString;
        /**
         * Null until set, so check an item for a null coupon before reading couponValue.
         */
        private CouponBean coupon;

        public String getConvertKey() {
            return convertKey;
        }

        public void setConvertKey(String convertKey) {
            this.convertKey = convertKey;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public String getCouponFinalPrice() {
            return couponFinalPrice;
        }

        public void setCouponFinalPrice(String couponFinalPrice) {
            this.couponFinalPrice = couponFinalPrice;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSalesString() {
            return salesString;
        }

        public void setSalesString(String salesString) {
            this.salesString = salesString;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        /**
         * Holds only couponValue, unlike ConvertGoodBean.CouponBean, which also has couponUrl and
         * couponTkl. The two are separate types and cannot be used in place of each other.
         */
        public static class CouponBean {
            private String couponValue;

            public String getCouponValue() {
                return couponValue;
            }

            public void setCouponValue(String couponValue) {
                this.couponValue = couponValue;
            }
        }
    }
}
