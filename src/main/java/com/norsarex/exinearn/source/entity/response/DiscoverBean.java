/*
 * Holds the discover page as two lists: link groups and banners. Each LinkBean carries a category
 * name and its own list of LinksBean, so reading an entry goes through two levels, link and then
 * links, and either list can be null until set. Unlike CommonServiceBean, none of these classes
 * implements Serializable, so a DiscoverBean cannot be put into a Bundle as Serializable without
 * that change.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Discover page: link groups and banners.
 */
public class DiscoverBean {
    /**
     * The getters return the stored lists themselves, so changes made through them stay in this
     * bean.
     */
    private List<LinkBean> link;
    private List<BannersBean> banners;

    public List<LinkBean> getLink() {
        return link;
    }

    public void setLink(List<LinkBean> link) {
        this.link = link;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    /**
     * One category: categoryName labels the group and links holds its entries in list order.
     */
    public static class LinkBean {
        private String categoryName;
        private List<LinksBean> links;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<LinksBean> getLinks() {
            return links;
        }

        public void setLinks(List<LinksBean> links) {
            this.links = links;
        }

        /**
         * One entry of a category. id reads 0 until set. h5_color is kept as text and is neither
         * parsed nor checked here.
         */
        public static class LinksBean {
            private int id;
            private String name;
            private String app_logo;
            private String title;
            private String type;
            private String url;
            private String h5_color;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getH5_color() {
                return h5_color;
            }

            public void setH5_color(String h5_color) {
                this.h5_color = h5_color;
            }
        }
    }

    /**
     * is_mixin is an int here rather than a boolean as in TransferWallet, and it reads 0 until
     * set. url_type is a free string with no allowed values fixed here.
     */
    public static class BannersBean {
        private int id;
        private String name;
        private String title;
        private String image;
        private String url;
        private String url_type;
        private int is_mixin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public void setUrl_type(String url_type) {
            this.url_type = url_type;
        }

        public int getIs_mixin() {
            return is_mixin;
        }

        public void setIs_mixin(int is_mixin) {
            this.is_mixin = is_mixin;
        }
    }
}
