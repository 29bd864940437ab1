/*
 * Holds the fields of an address form and checks them with checkNull, which reports the first
 * missing field as a string resource id. The area ids start at -1 so that a level not yet picked
 * can be told apart from a real id. The setters store values unchanged, so writing -1 again marks
 * that level as not picked.
 */
package com.norsarex.exinearn.source.entity.request;

import android.text.TextUtils;
import com.norsarex.exinearn.R;

/**
 * Shipping address being edited; the area ids are -1 until one is picked.
 */
public class SelectArea {
    private String name;
    private String phone;
    private String address;
    /**
     * -1 means this level is not picked. checkNull treats -1 in any of the three ids as missing,
     * while 0 or any other value passes.
     */
    private int province_id = -1;
    private int city_id = -1;
    private int area_id = -1;

    public SelectArea() {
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

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    /**
     * Returns 0 when every field is filled in, else the string resource that says what is missing.
     */
    public static int checkNull(SelectArea selectArea) {
        // The checks run in a fixed order (name, phone, area, detail) and only the first failure
        // is returned. For example, a form with a name but an empty phone and no area gives
        // address_phone_empty. A null argument is reported as a missing name. TextUtils.isEmpty is
        // true only for null or zero length, so a name made of spaces counts as filled.
        if (selectArea == null || TextUtils.isEmpty(selectArea.name)) {
            return R.string.address_name_empty;
        }
        if (TextUtils.isEmpty(selectArea.phone)) {
            return R.string.address_phone_empty;
        }
        if (selectArea.province_id == -1 || selectArea.city_id == -1 || selectArea.area_id == -1) {
            return R.string.address_area_empty;
        }
        if (TextUtils.isEmpty(selectArea.address)) {
            return R.string.address_detail_empty;
        }
        // 0 is never a valid Android resource id, so callers can compare the result with 0 to mean
        // the form is complete.
        return 0;
    }
}
