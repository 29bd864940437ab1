/*
 * Extends BaseResponse with a GoodBean payload and adds a paging hint in MetaBean and a list of
 * SourceBean platforms, each with its ConditionBean filters. SourceBean can be written by Java
 * serialization, and because it holds a list of ConditionBean, that class must stay Serializable
 * too, or writing fails with NotSerializableException.
 */
package com.norsarex.exinearn.ui.main.search;

import com.google.gson.annotations.SerializedName;
import com.norsarex.baselib.base.BaseResponse;
import com.norsarex.exinearn.source.entity.response.GoodBean;
import java.io.Serializable;
import java.util.List;

/**
 * Goods found by a search (data), whether a next page may follow, and the platforms
 * with their filter conditions.
 */
public class SearchResponse extends BaseResponse<GoodBean> {
    private MetaBean meta;
    private List<SourceBean> source;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public List<SourceBean> getSource() {
        return source;
    }

    public void setSource(List<SourceBean> source) {
        this.source = source;
    }

    /**
     * Unlike SourceBean it does not implement Serializable, so only the platform list can go
     * through Java serialization.
     */
    public static class MetaBean {
        private boolean maybe_next;

        public boolean isMaybe_next() {
            return maybe_next;
        }

        public void setMaybe_next(boolean maybe_next) {
            this.maybe_next = maybe_next;
        }
    }

    public static class SourceBean implements Serializable {
        private String title;
        private String source;
        /**
         * Each platform carries its own condition list, so two platforms may offer different
         * filters; the list is null until set.
         */
        private List<ConditionBean> condition;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public List<ConditionBean> getCondition() {
            return condition;
        }

        public void setCondition(List<ConditionBean> condition) {
            this.condition = condition;
        }

        public static class ConditionBean implements Serializable {
            private String cTitle;
            private String eTitle;
            /**
             * type and defaultX are plain strings; nothing here limits them to a fixed set of
             * values.
             */
            private String type;
            /**
             * default is a Java keyword and cannot name a field, so Gson maps the JSON key default
             * onto defaultX.
             */
            @SerializedName("default")
            private String defaultX;
            /**
             * Public as well: the search screen writes it as a field and the filter list reads isClick().
             */
            public boolean click;

            public String getCTitle() {
                return cTitle;
            }

            public void setCTitle(String cTitle) {
                this.cTitle = cTitle;
            }

            public String getETitle() {
                return eTitle;
            }

            public void setETitle(String eTitle) {
                this.eTitle = eTitle;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
