// Stand-in for Alibaba Baichuan's AlibcTradeInitCallback (not served here): the init result callback.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
