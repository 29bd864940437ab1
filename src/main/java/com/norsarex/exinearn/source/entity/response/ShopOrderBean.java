package com.norsarex.exinearn.source.entity.response;

/**
 * A mall order; status is pending, awaiting, shipped or done.
 */
public class ShopOrderBean {
    private int id;
    private String status;
    private LogisticsInfoBean logisticsInfo;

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

    public LogisticsInfoBean getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(LogisticsInfoBean logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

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
