// Stand-in for the old Weibo SDK's WbSdk (not served here): there is no Weibo app to set up or share through.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        // Always false here, while the Weibo SDK checks whether the Weibo app is installed.
        return false;
    }
}
