package com.norsarex.exinearn.source.umeng;

import com.norsarex.exinearn.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng统计
 */
public class UmengEvent {

    /**
     * App.getInstance() throws before App.onCreate instead of returning null, so the null check
     * never drops an event.
     */
    public static void onEvent(String eventId) {
        if (App.Companion.getInstance() == null) {
            return;
        }
        MobclickAgent.onEvent(App.Companion.getInstance(), eventId);
    }
}
