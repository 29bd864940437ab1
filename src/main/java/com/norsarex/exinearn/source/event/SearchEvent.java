/*
 * Carries search text, a positon index, a FilterBean and an isFilter flag, all public and mutable.
 */
package com.norsarex.exinearn.source.event;

import com.norsarex.exinearn.source.entity.FilterBean;

public class SearchEvent {

    public String content;
    public int positon;
    public FilterBean filterBean;
    public boolean isFilter = false;

    /**
     * The three-argument form leaves isFilter at its initializer value, false; use the
     * four-argument form to set it.
     */
    public SearchEvent(String content, int positon, FilterBean filterBean) {
        this.content =content;
        this.positon = positon;
        this.filterBean = filterBean;
    }


    public SearchEvent(String content, int positon, FilterBean filterBean, boolean isFilter) {
        this.content =content;
        this.positon = positon;
        this.filterBean = filterBean;
        this.isFilter = isFilter;
    }

}
