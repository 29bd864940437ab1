/*
 * Holds one address record with a numeric id, a display label and the destination text.
 */
package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

/**
 * A saved withdrawal address.
 */
public class AddressBean implements Serializable {
    /**
     * id reads 0 until set. Serializable lets the bean be put into a Bundle or Intent extra, and
     * its fields are only String and int, so they serialize without extra work.
     */
    private int id;
    private String label;
    private String destination;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
