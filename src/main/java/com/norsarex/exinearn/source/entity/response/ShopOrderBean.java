/*
 * Models one mall order as flat fields with getters and setters, plus a nested LogisticsInfoBean
 * for the shipment. ShopOrderAdapter reads the raw status code to choose the row's buttons and
 * shows statusString as the text, so the two fields do different jobs and both must be filled.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A mall order; status is pending, awaiting, shipped or done.
 */
public class ShopOrderBean {
    private int id;
    /**
     * ShopOrderAdapter compares this with the literals pending and shipped; any other value hides
     * its buttons, so a new code that needs controls also needs a change there.
     */
    private String status;
    private String statusString;
    private LogisticsInfoBean logisticsInfo;
    private String orderNumber;
    private String productName;
    private String productLogo;
    private String specification;
    /**
     * The quantity shown beside totalPrice in the order row; totalPrice is stored as given, and
     * nothing here derives it from number.
     */
    private int number;
    private String totalPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public LogisticsInfoBean getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(LogisticsInfoBean logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Static nested with two string fields, company and odd, each null until its setter runs.
     */
    public static class LogisticsInfoBean {
        private String company;
        private String odd;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getOdd() {
            return odd;
        }

        public void setOdd(String odd) {
            this.odd = odd;
        }
    }
}
