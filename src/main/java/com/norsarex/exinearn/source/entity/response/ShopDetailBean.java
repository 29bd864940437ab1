/*
 * Holds one product's texts and prices, its picture list, store, postage fields, specification
 * groups and skus. Each SpecificationsBean has ChildBean values with their own ids. A sku's
 * indexes string joins value ids with underscores, so a sku for values 12 and 34 could read 12_34.
 * No method here builds or matches that key, so callers must compare it in the exact form the sku
 * holds. ChildBean's isSelect is the one field that holds choice state rather than product data.
 * Every type here is Serializable, so the whole tree can be passed as one object.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * A mall product with its specifications and skus (indexes joins the chosen value ids with "_").
 */
public class ShopDetailBean implements Serializable {
    private String name;
    private String logo;
    /**
     * price and discountPrice are Strings here, while SkusBean.discountPrice is a double, so
     * comparing a sku price with the product price needs a parse first.
     */
    private String price;
    private String discountPrice;
    private String commission;
    /**
     * particulars is a single text, and nothing here splits or renders it.
     */
    private String particulars;
    /**
     * The getter returns the same list the setter stored, and a list that was never set stays
     * null.
     */
    private List<String> picture;
    private StoreBean store;
    /**
     * isPinkage and isMaxPinkage are int flags rather than booleans, and both read 0 when unset.
     */
    private int isPinkage;
    private int isMaxPinkage;
    /**
     * maxPinkagePrice and postage are doubles, so sums built from them can carry binary rounding;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double maxPinkagePrice;
    private double postage;
    private List<SpecificationsBean> specifications;
    private List<SkusBean> skus;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public int getIsPinkage() {
        return isPinkage;
    }

    public void setIsPinkage(int isPinkage) {
        this.isPinkage = isPinkage;
    }

    public int getIsMaxPinkage() {
        return isMaxPinkage;
    }

    public void setIsMaxPinkage(int isMaxPinkage) {
        this.isMaxPinkage = isMaxPinkage;
    }

    public double getMaxPinkagePrice() {
        return maxPinkagePrice;
    }

    public void setMaxPinkagePrice(double maxPinkagePrice) {
        this.maxPinkagePrice = maxPinkagePrice;
    }

    public double getPostage() {
        return postage;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    public static class StoreBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The group's id names the group itself, while each ChildBean in child carries its own
     * separate id.
     */
    public static class SpecificationsBean implements Serializable {
        private int id;
        private String name;
        private List<ChildBean> child;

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

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean implements Serializable {
            private int id;
            private String name;
            /**
             * canChoose is an int flag rather than a boolean and reads 0 when unset.
             */
            private int canChoose;
            /**
             * isSelect defaults to false. Its accessors are isSelect and setSelect, so JavaBeans
             * introspection sees a property named select.
             */
            private boolean isSelect;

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

            public int getCanChoose() {
                return canChoose;
            }

            public void setCanChoose(int canChoose) {
                this.canChoose = canChoose;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }

    /**
     * Serializable like the rest. inventory is an int whose unset value is also 0, so an omitted
     * stock reads the same as none left.
     */
    public static class SkusBean implements Serializable {
        private int id;
        /**
         * As a plain String, indexes carries no structure of its own. Splitting on an underscore
         * yields the ids, so 12_34 gives 12 and 34, and 12_34 and 34_12 are different texts.
         */
        private String indexes;
        private int inventory;
        /**
         * discountPrice is a double here but a String on the outer class.
         */
        private double discountPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIndexes() {
            return indexes;
        }

        public void setIndexes(String indexes) {
            this.indexes = indexes;
        }

        public int getInventory() {
            return inventory;
        }

        public void setInventory(int inventory) {
            this.inventory = inventory;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }
    }
}
