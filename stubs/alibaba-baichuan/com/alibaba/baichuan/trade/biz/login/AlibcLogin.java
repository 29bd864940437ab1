// Stand-in for Alibaba Baichuan's AlibcLogin (a sign-in service, not rebuilt): sign-in succeeds when asked, and the user is signed in to Taobao from then on.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static AlibcLogin instance;

    private boolean login;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return login;
    }

    public void showLogin(AlibcLoginCallback callback) {
        login = true;
        callback.onSuccess();
    }
}
