/*
 * Holds an invite code, a rule text and a list of BannersBean entries, each of which wraps one
 * image string.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

/**
 * Invite posters and the invite rule (HTML).
 */
public class PosterBean {
    private String inviteCode;
    /**
     * The rule is kept as raw text, and nothing here escapes, strips or renders it.
     */
    private String rule;
    private List<BannersBean> banners;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public static class BannersBean {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
