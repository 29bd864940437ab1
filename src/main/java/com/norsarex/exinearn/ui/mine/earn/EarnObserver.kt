/*
 * onNext ends the request first, then treats an EarnRecordBean as success only when isSuccess is
 * true and code is 0, otherwise reporting TYPE_BUSINESS_CODE_ERROR with the bean's message; any
 * other type passes straight to onSuccessful. Every hook defaults to a no-op.
 */
package com.norsarex.exinearn.ui.mine.earn

import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.entity.response.EarnRecordBean

abstract class EarnObserver<T>: BaseObserver<T>() {

    override fun onRequestStart() {

    }

    override fun onNext(t: T) {
        onRequestEnd()
        if (t is EarnRecordBean) {
            when {
                t.isSuccess && t.code == 0 -> onSuccessful(t)
                else -> onFailure(StatusInfo("TYPE_BUSINESS_CODE_ERROR", t.message))
            }
        } else {
            onSuccessful(t)
        }
    }

    override fun onRequestEnd() {

    }

    override fun onSuccessful(data: T) {

    }

    override fun onFailure(failureInfo: StatusInfo) {

    }
}
