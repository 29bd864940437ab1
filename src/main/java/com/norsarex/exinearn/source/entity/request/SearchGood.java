/*
 * Request for one page of results. The three-argument constructor sets keyword, source and page,
 * and the filters are set afterwards through setters. The no-argument constructor leaves page at 0
 * and every other field null.
 */
package com.norsarex.exinearn.source.entity.request;

/**
 * Goods search: keyword, platform source and page; hasCoupon, sort and sortName are the filters
 * (hasCoupon null leaves the filter out).
 */
public class SearchGood {
    private String content;
    private String source;
    private int page;
    /**
     * Integer rather than int, so it can stay null; sort and sortName are also null until set.
     */
    private Integer hasCoupon;
    private String sort;
    private String sortName;

    public SearchGood() {
    }

    /**
     * Filters are not taken here. FilterBean holds the same three filters, and its int hasCoupon
     * boxes into this Integer.
     */
    public SearchGood(String content, String source, int page) {
        this.content = content;
        this.source = source;
        this.page = page;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Integer getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(Integer hasCoupon) {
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
