// Stand-in for Umeng push's UMessage (Umeng push is not served here): a push message with its custom payload.
package com.umeng.message.entity;

public class UMessage {

    /**
     * The message's custom payload (a JSON string set by the sender).
     */
    public String custom;
}
