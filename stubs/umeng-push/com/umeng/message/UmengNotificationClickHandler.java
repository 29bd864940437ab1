// Stand-in for Umeng push's UmengNotificationClickHandler (Umeng push is not served here): receives notification clicks.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /**
     * Called for a clicked notification whose action is custom; the app overrides it.
     */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
