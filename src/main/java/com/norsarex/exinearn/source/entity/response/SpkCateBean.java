/*
 * Carries a titled list of categories, each a CatesBean with an int cid and a name, and one
 * search_source string for the whole list.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Second-level categories of a discover list.
 */
public class SpkCateBean {
    private String title;
    /**
     * Only one value is stored for the list, so every category in cates shares it; the accessors
     * keep the underscore, as in getSearch_source.
     */
    private String search_source;
    private List<CatesBean> cates;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearch_source() {
        return search_source;
    }

    public void setSearch_source(String search_source) {
        this.search_source = search_source;
    }

    public List<CatesBean> getCates() {
        return cates;
    }

    public void setCates(List<CatesBean> cates) {
        this.cates = cates;
    }

    public static class CatesBean {
        private int cid;
        private String name;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
