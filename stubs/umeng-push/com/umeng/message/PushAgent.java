// Stand-in for Umeng push's PushAgent (Umeng push is not served here): there is no push service to register with, so registration always fails.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    public static boolean DEBUG = false;

    // The served Umeng common library looks for this declared field to tell a push SDK new enough for it;
    // without it, it shows a toast about SDK versions at every start.
    private static boolean isZyb;

    private static PushAgent instance;

    private int displayNotificationNumber;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * No push service is reachable, so no device token is ever issued: the callback gets onFailure.
     */
    public void register(IUmengRegisterCallback callback) {
        // The callback runs at once on the caller's thread, while Umeng answers later, after its
        // service replies.
        if (callback != null) {
            callback.onFailure("-1", "push service not available");
        }
    }

    public void onAppStart() {
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }

    /**
     * The handler a notification click is delivered to.
     */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
