package com.norsarex.exinearn.source.entity;

/**
 * Filter chosen on a search tab: coupon only (1/0) and the sort field and order.
 */
public class FilterBean {
    /**
     * 1 means coupons only, 0 means all; a new FilterBean starts at 0.
     */
    private int hasCoupon;
    private String sort;
    /**
     * sort and sortName travel together into SearchGood's filters.
     */
    private String sortName;

    public int getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(int hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
