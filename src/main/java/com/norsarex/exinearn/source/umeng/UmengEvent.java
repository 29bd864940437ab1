package com.norsarex.exinearn.source.umeng;

import com.norsarex.exinearn.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng统计
 */
public class UmengEvent {

    /**
     * Skips the event silently when no App instance exists yet, so early calls are dropped.
     */
    public static void onEvent(String eventId) {
        if (App.Companion.getInstance() == null) {
            return;
        }
        MobclickAgent.onEvent(App.Companion.getInstance(), eventId);
    }
}
