/*
 * Wraps the default EventBus; the isRegistered checks make repeated register or unregister calls
 * harmless, since EventBus rejects registering the same subscriber twice.
 */
package com.norsarex.baselib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 工具
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static <T> void post(T event) {
        EventBus.getDefault().post(event);
    }
}
