// Stand-in for the old Weibo SDK's WbShareHandler (not served here): the Weibo app is absent, so a share goes nowhere.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    /**
     * Empty body, unlike the SDK, which hands the message to Weibo.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
