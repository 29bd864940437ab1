// Stand-in for the QQ SDK's Tencent (not served here): the QQ app is absent, so a share ends in onError and no QQ result ever comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            // The error comes without checking whether QQ is installed, where the SDK would start
            // QQ with params.
            listener.onError(new UiError(-1, "未安装QQ", null));
        }
    }

    /**
     * Hands an activity result from QQ to listener; QQ never answers here, so there is none to hand.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
