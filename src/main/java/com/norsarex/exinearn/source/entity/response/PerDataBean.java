/*
 * Holds one dated row of figures: an int count and an int ratio, three Double amounts that can be
 * null, and two boolean flags. The settlement flag has two accessor pairs,
 * isIsSettlement/setIsSettlement and isSettlement/setSettlement. Both pairs read and write the
 * same field, so either property name reaches it.
 */
package com.norsarex.exinearn.source.entity.response;

public class PerDataBean {

    private String date;
    private int validityDirect;
    /**
     * Boxed Double, like reduce and direct: it is null when unset, and unboxing a null value
     * throws NullPointerException.
     */
    private Double surplus;
    private Double reduce;
    private Double direct;
    private int directRatio;
    private boolean isSettlement;
    /**
     * Starts as true, unlike the other boolean, so a row reads as closed until setClose(false) is
     * called.
     */
    private boolean close=true;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValidityDirect() {
        return validityDirect;
    }

    public void setValidityDirect(int validityDirect) {
        this.validityDirect = validityDirect;
    }

    public Double getSurplus() {
        return surplus;
    }

    public void setSurplus(Double surplus) {
        this.surplus = surplus;
    }

    public Double getReduce() {
        return reduce;
    }

    public void setReduce(Double reduce) {
        this.reduce = reduce;
    }

    public Double getDirect() {
        return direct;
    }

    public void setDirect(Double direct) {
        this.direct = direct;
    }

    public int getDirectRatio() {
        return directRatio;
    }

    public void setDirectRatio(int directRatio) {
        this.directRatio = directRatio;
    }

    public boolean isIsSettlement() {
        return isSettlement;
    }

    public void setIsSettlement(boolean isSettlement) {
        this.isSettlement = isSettlement;
    }

    public boolean isSettlement() {
        return isSettlement;
    }

    public void setSettlement(boolean settlement) {
        isSettlement = settlement;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean isClose) {
        this.close = isClose;
    }
}
