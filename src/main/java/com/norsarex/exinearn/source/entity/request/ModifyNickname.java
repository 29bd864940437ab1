package com.norsarex.exinearn.source.entity.request;

/**
 * Profile update: the nickname or the WeChat id; the one left null is not changed.
 */
public class ModifyNickname {
    private String nickname;
    private String wechat_id;

    /**
     * Pass null for whichever value is not being changed.
     */
    public ModifyNickname(String nickname, String wechat_id) {
        this.nickname = nickname;
        this.wechat_id = wechat_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }
}
