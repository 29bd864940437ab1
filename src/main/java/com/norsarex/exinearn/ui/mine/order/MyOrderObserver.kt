/*
 * Turns each response into a success or failure callback and checks OrderBean results for a
 * business error; the empty hooks let subclasses override only the callbacks they need.
 */
package com.norsarex.exinearn.ui.mine.order

import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.entity.response.OrderBean

abstract class MyOrderObserver<T> : BaseObserver<T>() {

    override fun onRequestStart() {

    }

    override fun onRequestEnd() {

    }

    override fun onSuccessful(data: T?) {

    }

    override fun onFailure(failureInfo: StatusInfo) {

    }

    override fun onNext(t: T) {
        onRequestEnd()
        if (t is OrderBean) {
            // Success needs both isSuccess and code 0; e.g. isSuccess true with code 1 goes to
            // onFailure with the server message.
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
