/*
 * Binds BaseResponse to a List of DataBean through its type argument, so the payload comes back
 * typed as that list. Each row is a plain holder of one invited user's fields, with no checks.
 */
package com.norsarex.exinearn.source.entity.response;

import com.norsarex.baselib.base.BaseResponse;
import java.util.List;

/**
 * A page of invited users (data).
 */
public class InviteRecordBean extends BaseResponse<List<InviteRecordBean.DataBean>> {

    public static class DataBean {
        private String avatarUrl;
        private String nickname;
        private String phone;
        /**
         * createdAt and validity are primitive ints, so each reads 0 when it is never set and
         * cannot hold a value above 2147483647. Unlike them, the rate is kept as a String.
         */
        private int createdAt;
        private int validity;
        private String rate;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
