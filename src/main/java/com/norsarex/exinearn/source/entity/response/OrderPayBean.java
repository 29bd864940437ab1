/*
 * Carries an order_id, an orderNumber and a nested PayDataBean. The PayDataBean's appid,
 * partnerid, prepayid, packageValue, noncestr, timestamp and sign hold a WeChat pay request as
 * received. No method builds, reorders or signs these values, so whatever the setters were given
 * is exactly what the getters hand on.
 */
package com.norsarex.exinearn.source.entity.response;

/**
 * A mall order to pay and its WeChat pay request.
 */
public class OrderPayBean {
    /**
     * order_id is an int while orderNumber is text, so the same order is named in two different
     * forms.
     */
    private int order_id;
    private String orderNumber;
    private PayDataBean payData;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public PayDataBean getPayData() {
        return payData;
    }

    public void setPayData(PayDataBean payData) {
        this.payData = payData;
    }

    public static class PayDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so a field cannot carry that name, and this one is
         * called packageValue.
         */
        private String packageValue;
        private String noncestr;
        /**
         * timestamp is the only non-String field in PayDataBean. As an int it reads 0 when unset
         * and cannot exceed 2147483647.
         */
        private int timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
