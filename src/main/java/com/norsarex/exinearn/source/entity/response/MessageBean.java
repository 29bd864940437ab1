/*
 * Extends BaseResponse with a List of DataBean as its payload and adds two fields beside it: a
 * MetaBean holding two page numbers, and a list of SourceBean entries, each with an unread count.
 * The nested types are plain holders with no logic. DataBean keeps is_read and created_at as ints,
 * and SourceBean is the only nested type that implements Serializable.
 */
package com.norsarex.exinearn.source.entity.response;

import com.norsarex.baselib.base.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * A page of messages (data), the paging meta and the message sources with their unread counts.
 */
public class MessageBean extends BaseResponse<List<MessageBean.DataBean>> {
    /**
     * meta sits on this object beside the payload rather than inside any DataBean, so read it here
     * once per response.
     */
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
     * The source field in DataBean is a String, while the outer source is a List of SourceBean.
     * The two share a name but not a type.
     */
    public static class DataBean {
        private int id;
        /**
         * is_read is an int, not a boolean, so checking whether a message was read means comparing
         * numbers, and an unset value reads as 0.
         */
        private int is_read;
        /**
         * created_at is a primitive int, so it defaults to 0 and holds at most 2147483647.
         */
        private int created_at;
        private String logo;
        private String source;
        private String content;
        private String type;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Both page fields are primitive ints, so when neither is set each reads 0, and current_page
     * then equals last_page.
     */
    public static class MetaBean {
        private int current_page;
        private int last_page;

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }
    }

    /**
     * Implements Serializable without a serialVersionUID, so the runtime computes one from its
     * fields. un_read is an int counter that defaults to 0.
     */
    public static class SourceBean implements Serializable {
        private String source;
        private String source_name;
        private int un_read;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public int getUn_read() {
            return un_read;
        }

        public void setUn_read(int un_read) {
            this.un_read = un_read;
        }
    }
}
