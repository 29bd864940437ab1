/*
 * Response holder for invite figures: a ratio and totals as strings, pending incentives as a
 * Double, four int counts and a list of PerDataBean rows. Values arrive only through setters after
 * the implicit constructor, so unset strings, the Double and the list are null, while the ints
 * read 0.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

public class InviteDetail {
    /**
     * Kept as a String, so any arithmetic on it needs parsing first.
     */
    private String directRebateRatio;
    /**
     * Boxed Double, the one numeric amount here that can be null, and unboxing a null value throws
     * NullPointerException.
     */
    private Double pendingIncentives;
    /**
     * Like totalIncentives, this is held as text rather than as a number.
     */
    private String totalIncentivesBtc;
    private String totalIncentives;
    private int total;
    private int totalValidity;
    private int potentialValidityDirect;
    private int totalValidityDirect;
    /**
     * The getter hands back the stored list itself, so edits made to that list change this object.
     */
    private List<PerDataBean> perData;

    public String getDirectRebateRatio() {
        return directRebateRatio;
    }

    public void setDirectRebateRatio(String directRebateRatio) {
        this.directRebateRatio = directRebateRatio;
    }

    public Double getPendingIncentives() {
        return pendingIncentives;
    }

    public void setPendingIncentives(Double pendingIncentives) {
        this.pendingIncentives = pendingIncentives;
    }

    public String getTotalIncentivesBtc() {
        return totalIncentivesBtc;
    }

    public void setTotalIncentivesBtc(String totalIncentivesBtc) {
        this.totalIncentivesBtc = totalIncentivesBtc;
    }

    public String getTotalIncentives() {
        return totalIncentives;
    }

    public void setTotalIncentives(String totalIncentives) {
        this.totalIncentives = totalIncentives;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalValidity() {
        return totalValidity;
    }

    public void setTotalValidity(int totalValidity) {
        this.totalValidity = totalValidity;
    }

    public int getPotentialValidityDirect() {
        return potentialValidityDirect;
    }

    public void setPotentialValidityDirect(int potentialValidityDirect) {
        this.potentialValidityDirect = potentialValidityDirect;
    }

    public int getTotalValidityDirect() {
        return totalValidityDirect;
    }

    public void setTotalValidityDirect(int totalValidityDirect) {
        this.totalValidityDirect = totalValidityDirect;
    }

    public List<PerDataBean> getPerData() {
        return perData;
    }

    public void setPerData(List<PerDataBean> perData) {
        this.perData = perData;
    }
}
