/*
 * Wraps a list of ProductsBean items, each a flat record of one product's keys, images, title,
 * price texts, commission and shop name. No method parses, compares or formats anything. Every
 * price-like value, including commission and couponmoney, is kept as a String, so any arithmetic
 * needs an explicit parse by the caller. A null or empty text must be handled at that point.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Products of a discover list.
 */
public class ListProductBean {
    /**
     * The getter returns the same list reference the setter stored, so changes a caller makes to
     * that list show up here too.
     */
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public static class ProductsBean {
        /**
         * convert_key and couponmoney keep their own spelling, so their accessors are
         * getConvert_key and getCouponmoney, and code elsewhere must use those exact names.
         */
        private String convert_key;
        private String source;
        private String origin;
        private String pic;
        private String logo;
        private String title;
        /**
         * price, promotionPrice and couponFinalPrice are three separate texts. Nothing here keeps
         * them consistent with one another or with couponmoney.
         */
        private String price;
        private String promotionPrice;
        private String couponFinalPrice;
        private String commission;
        private String couponmoney;
        private String shopname;

        public String getConvert_key() {
            return convert_key;
        }

        public void setConvert_key(String convert_key) {
            this.convert_key = convert_key;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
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

        public String getCouponmoney() {
            return couponmoney;
        }

        public void setCouponmoney(String couponmoney) {
            this.couponmoney = couponmoney;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }
    }
}
