/*
 * Holds one boolean, is_sent, which reads false until setIs_sent(true) is called.
 */
package com.norsarex.exinearn.source.entity.response;

public class TransferWalletBean {
    private boolean is_sent;

    public boolean isIs_sent() {
        return is_sent;
    }

    public void setIs_sent(boolean is_sent) {
        this.is_sent = is_sent;
    }
}
