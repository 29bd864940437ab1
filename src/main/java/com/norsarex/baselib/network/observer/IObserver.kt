package com.norsarex.baselib.network.observer

import com.norsarex.baselib.core.StatusInfo

/**
 * Description: 观察者接口
 */
interface IObserver<T> {

    //请求开始
    fun onRequestStart()

    //成功数据获取
    fun onSuccessful(data: T)

    //请求失败
    fun onFailure(failureInfo: StatusInfo)

    //请求结束
    fun onRequestEnd()

}
