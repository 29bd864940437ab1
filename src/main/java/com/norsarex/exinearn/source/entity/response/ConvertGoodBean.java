/*
 * Holds a converted product: promotion texts and links at the top level, plus a nested CouponBean
 * and ProductBean. All three classes implement Serializable, so the whole bean can go into a
 * Bundle or Intent. Adding a field of a non-serializable type would make that fail. Every field is
 * a String or a nested bean, so each reads null until set. Prices and commission stay as text, and
 * no arithmetic is done on them here.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

/**
 * A product turned into promotion links; favouriteId is set here when it is opened from the favourites.
 */
public class ConvertGoodBean implements Serializable {
    private String source;
    private String content;
    private String shareMsg;
    private String itemTkl;
    private String itemUrl;
    /**
     * The field is pId but the accessors are getPId and setPId, so search for both spellings when
     * renaming.
     */
    private String pId;
    private String commission;
    /**
     * Null until setFavouriteId is called, so code can test for null to learn whether the item
     * came from the favourites.
     */
    private String favouriteId;
    /**
     * coupon and product are null until set, so check them before reading their nested fields.
     */
    private CouponBean coupon;
    private ProductBean product;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getItemTkl() {
        return itemTkl;
    }

    public void setItemTkl(String itemTkl) {
        this.itemTkl = itemTkl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Holds only Strings, so it serializes with the outer bean without extra work. couponValue is
     * text and is not parsed here.
     */
    public static class CouponBean implements Serializable {
        private String couponUrl;
        private String couponValue;
        private String couponTkl;

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public String getCouponTkl() {
            return couponTkl;
        }

        public void setCouponTkl(String couponTkl) {
            this.couponTkl = couponTkl;
        }
    }

    /**
     * price, promotionPrice and couponFinalPrice are three separate strings. No relation between
     * them is enforced here, so nothing checks that the final price is below the listed one.
     */
    public static class ProductBean implements Serializable {
        private String picUrl;
        private String title;
        private String price;
        private String promotionPrice;
        private String couponFinalPrice;
        private String shopName;
        private String sellerNickname;
        private String itemId;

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

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSellerNickname() {
            return sellerNickname;
        }

        public void setSellerNickname(String sellerNickname) {
            this.sellerNickname = sellerNickname;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }
    }
}
