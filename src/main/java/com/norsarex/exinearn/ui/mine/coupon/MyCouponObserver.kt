/*
 * Base for coupon requests, with empty callbacks so that subclasses override only what they need.
 * onNext ends the request, then sends a MyCouponBean to success or failure by its flag and code;
 * any other type goes straight to onSuccessful.
 */
package com.norsarex.exinearn.ui.mine.coupon

import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver

abstract class MyCouponObserver<T> : BaseObserver<T>() {

    override fun onFailure(failureInfo: StatusInfo) {
    }


    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onSuccessful(data: T) {

    }

    override fun onNext(t: T) {
        onRequestEnd()
        //通过通用数据类型解析数据，判断是否请求成功，成功的话回调数据处理逻辑，否者回调失败逻辑
        if (t is MyCouponBean) {
            if (t.isSuccess && t.code == 0) {
                onSuccessful(t)
            } else {
                onFailure(StatusInfo("TYPE_BUSINESS_CODE_ERROR", t.message))
            }
        } else {
            onSuccessful(t)
        }
    }
}
