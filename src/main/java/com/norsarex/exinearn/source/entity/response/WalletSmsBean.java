package com.norsarex.exinearn.source.entity.response;

import java.io.Serializable;

/**
 * Key of the wallet SMS code, sent back with the code.
 */
public class WalletSmsBean implements Serializable {
    /**
     * Serializable, so it can be put into an Intent or Bundle extra.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
