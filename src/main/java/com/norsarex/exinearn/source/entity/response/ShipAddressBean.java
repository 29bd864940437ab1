/*
 * Holds one address with an id, contact fields, two address texts, a default flag and a nested
 * AddressInfoBean. AddressInfoBean splits the location into province, city and area, and each of
 * those is an AreaBean that pairs an int id with a display value. Every class in the file, down to
 * AreaBean, implements Serializable, so the whole tree can go through Java serialisation together.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

/**
 * A shipping address; isDefault is 1 for the default one.
 */
public class ShipAddressBean implements Serializable {
    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * fullAddress is held apart from address. Nothing here joins the area values into either text,
     * so both stay exactly as set.
     */
    private String fullAddress;
    /**
     * isDefault is an int flag that stays 0 when never set, so a fresh object does not hold the
     * default value 1.
     */
    private int isDefault;
    private AddressInfoBean addressInfo;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public AddressInfoBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfoBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * Each of its three AreaBean references is null until set, so a chain such as
     * getProvince().getValue() needs a null check first.
     */
    public static class AddressInfoBean implements Serializable {
        private AreaBean province;
        private AreaBean city;
        private AreaBean area;

        public AreaBean getProvince() {
            return province;
        }

        public void setProvince(AreaBean province) {
            this.province = province;
        }

        public AreaBean getCity() {
            return city;
        }

        public void setCity(AreaBean city) {
            this.city = city;
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        /**
         * Implements Serializable like its parents. Without this, serialising a ShipAddressBean
         * with areas set would throw NotSerializableException.
         */
        public static class AreaBean implements Serializable {
            private int id;
            private String value;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
