/*
 * Adapts BaseObserver with empty lifecycle hooks, so subclasses override only what they need.
 * onNext calls onRequestEnd first and then routes the result. An InviteRecordBean goes to
 * onSuccessful only when isSuccess() holds and code is 0; otherwise onFailure receives a
 * business-code error carrying the bean's message. Every other result type goes straight to
 * onSuccessful.
 */
package com.norsarex.exinearn.ui.mine.invite

import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.entity.response.InviteRecordBean

/**
 * Desc: 邀请记录 返回处理
 */
abstract class InviteRecordObserver<T : Any?> : BaseObserver<T>() {
    override fun onRequestStart() {}
    override fun onRequestEnd() {}
    override fun onSuccessful(data: T?) {}
    override fun onFailure(failureInfo: StatusInfo) {}

    override fun onNext(t: T) {
        onRequestEnd()
        when (t) {
            is InviteRecordBean -> {
                // Both conditions must hold; a bean with isSuccess() true but a nonzero code is
                // still reported as a failure.
                if (t.isSuccess() && t.code == 0) {
                    onSuccessful(t)
                } else {
                    onFailure(StatusInfo("TYPE_BUSINESS_CODE_ERROR", t.message))
                }
            }
            else -> {
                onSuccessful(t)
            }
        }
    }

}
