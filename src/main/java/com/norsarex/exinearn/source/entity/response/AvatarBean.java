package com.norsarex.exinearn.source.entity.response;

/**
 * The new avatar address after an upload.
 */
public class AvatarBean {
    /**
     * avatarUrl is null until set. Only the address is held here, not the image.
     */
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
