/*
 * Holds one previously viewed product as ten string fields with getters and setters: ids, origin,
 * images, title, prices, a coupon commission and the shop name. Every value, prices included, is a
 * String, so sorting or summing by price needs parsing first.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A product viewed before.
 */
public class ViewLogBean {
    private String item_id;
    /**
     * source and origin are two separate strings; this class does not relate them.
     */
    private String source;
    private String origin;
    private String pic;
    private String app_logo;
    private String title;
    private String price;
    /**
     * The only camelCase field among snake_case ones such as coupon_commission, so its accessors
     * are getPromotionPrice and setPromotionPrice rather than an underscored form.
     */
    private String promotionPrice;
    private String coupon_commission;
    private String shopname;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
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

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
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

    public String getCoupon_commission() {
        return coupon_commission;
    }

    public void setCoupon_commission(String coupon_commission) {
        this.coupon_commission = coupon_commission;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
