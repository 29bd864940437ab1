package com.norsarex.baselib.network.observer;

import com.norsarex.baselib.core.StatusInfo;

/**
 * Description: 观察者接口
 */
public interface IObserver<T> {

    //请求开始
    void onRequestStart();

    //成功数据获取
    void onSuccessful(T data);

    //请求失败
    void onFailure(StatusInfo failureInfo);

    //请求结束
    void onRequestEnd();

}
