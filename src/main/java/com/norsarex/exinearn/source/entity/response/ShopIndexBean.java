/*
 * Holds one page of mall products, with the product list given as the type argument of
 * BaseResponse. Each DataBean keeps a product's id, name, logo, discount price, commission and a
 * nested StoreBean, which carries only the store's logo.
 */
package com.norsarex.exinearn.source.entity.response;

import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of mall products (data).
 */
public class ShopIndexBean extends BaseResponse<List<ShopIndexBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String name;
        private String logo;
        /**
         * The discount price and the commission are kept as strings, so any arithmetic or numeric
         * formatting needs a parse first.
         */
        private String discountPrice;
        private String commission;
        private StoreBean store;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public StoreBean getStore() {
            return store;
        }

        public void setStore(StoreBean store) {
            this.store = store;
        }

        /**
         * Static nested, so it can be created without a DataBean instance.
         */
        public static class StoreBean {
            private String logo;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
