// Stand-in for Alibaba Baichuan's AlibcLogin (not served here): there is no Taobao sign-in service, so nobody is signed in and sign-in fails.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static AlibcLogin instance;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in not available");
    }
}
