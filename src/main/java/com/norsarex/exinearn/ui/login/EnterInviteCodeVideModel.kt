/*
 * Sends an invite code to the server through CommonRepository and reports the result to the screen
 * through LiveData. bindInviteRebate runs the request on the IO scheduler and delivers callbacks
 * on the main thread. While the request runs, the inherited statusData shows a loading dialog.
 * When it ends, the outcome goes into enterSuccess, and on failure the server's message is also
 * passed through statusData.
 */
package com.norsarex.exinearn.ui.login

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EnterInviteCodeVideModel : BaseViewModel() {

    private val commonRepository by lazy { CommonRepository() }

    /**
     * Written only by the observer callbacks on the main thread: true after a successful bind,
     * false after any failure.
     */
    val enterSuccess by lazy { MutableLiveData<Boolean>() }

    fun bindInviteRebate(code: String) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                enterSuccess.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                enterSuccess.value = false
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.bindInviteRebate(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
