package com.norsarex.exinearn.push.xiaomi;

import android.content.Context;

/**
 * The Xiaomi push channel, registered beside Umeng's other vendor channels. This build carries no
 * Xiaomi push client (the vendor channels are stand-ins), so there is nothing to register with; a
 * clicked Xiaomi notification would reach the splash screen as its "body" extra.
 */
public class MiRealPushRegistar {

    /**
     * Does nothing with any arguments, null included.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
