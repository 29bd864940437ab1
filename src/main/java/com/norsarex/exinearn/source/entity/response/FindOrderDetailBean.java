/*
 * Holds one request's summary fields and an ordered list of log entries, each entry with its own
 * time and text.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * A find-order request with its log.
 */
public class FindOrderDetailBean {
    private String sourceString;
    private String status;
    private String tradeParentId;
    private String remark;
    /**
     * A long, unlike the int in EarnRecordBean and the Integer in FindOrderList, so it does not
     * overflow at 2147483647. It reads 0 until set.
     */
    private long createdAt;
    /**
     * Null until set, and the getter returns the stored list itself. Entries keep list order;
     * nothing here sorts them by createdAt.
     */
    private List<LogsBean> logs;

    public String getSourceString() {
        return sourceString;
    }

    public void setSourceString(String sourceString) {
        this.sourceString = sourceString;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTradeParentId() {
        return tradeParentId;
    }

    public void setTradeParentId(String tradeParentId) {
        this.tradeParentId = tradeParentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public void setLogs(List<LogsBean> logs) {
        this.logs = logs;
    }

    /**
     * Static, so it needs no enclosing FindOrderDetailBean. Its createdAt is a long, like the
     * outer one.
     */
    public static class LogsBean {
        private long createdAt;
        private String content;

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
