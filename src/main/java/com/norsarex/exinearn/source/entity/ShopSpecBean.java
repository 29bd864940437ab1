/*
 * Holds one product specification (id and name) and the option chosen under it (childId and
 * childName). It is Serializable, and every field is a primitive or a String, so the whole object
 * can travel in an Intent or Bundle extra.
 */
package com.norsarex.exinearn.source.entity;

import java.io.Serializable;

/**
 * A chosen specification of a mall product and its chosen value.
 */
public class ShopSpecBean implements Serializable {
    private int id;
    private String name;
    private int childId;
    private String childName;

    /**
     * The spec's id and name come first, then the chosen value's id and name; nothing is
     * validated.
     */
    public ShopSpecBean(int id, String name, int childId, String childName) {
        this.id = id;
        this.name = name;
        this.childId = childId;
        this.childName = childName;
    }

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

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
