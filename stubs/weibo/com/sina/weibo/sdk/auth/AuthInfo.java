// Stand-in for the old Weibo SDK's AuthInfo (not served here): the app's Weibo key, redirect URL and scope.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * Arguments are ignored here; the SDK's AuthInfo keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
