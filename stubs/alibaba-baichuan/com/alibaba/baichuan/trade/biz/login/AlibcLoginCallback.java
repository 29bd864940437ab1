// Stand-in for Alibaba Baichuan's AlibcLoginCallback (not served here): the Taobao sign-in result callback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
