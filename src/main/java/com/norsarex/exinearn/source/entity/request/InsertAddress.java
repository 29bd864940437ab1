/*
 * Request body for adding a withdrawal address: two Strings from the constructor, label first and
 * destination second.
 */
package com.norsarex.exinearn.source.entity.request;

/**
 * A new withdrawal address: its label and the address itself.
 */
public class InsertAddress {
    private String label;
    private String destination;

    /**
     * Both are Strings, so swapped arguments still compile; nothing is checked.
     */
    public InsertAddress(String label, String destination) {
        this.label = label;
        this.destination = destination;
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
