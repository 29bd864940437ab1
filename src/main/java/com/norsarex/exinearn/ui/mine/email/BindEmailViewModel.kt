/*
 * Sends an email verification code and binds an email address through CommonRepository, running
 * each request on the IO scheduler and delivering its callbacks on the main thread. Both requests
 * drive the shared statusData from BaseViewModel: a loading dialog when the request starts, a
 * loaded state on success and at the end, and a message state carrying the failure text. The type
 * argument never reaches the repository. It only chooses which of two LiveData flags receives
 * true, so one screen can run the flow in two modes and tell their results apart.
 */
package com.norsarex.exinearn.ui.mine.email

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindEmailViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by both request methods.
     */
    private val commonRepository by lazy { CommonRepository() }

    /**
     * Set to true after a successful sendEmailCode with type 0. It is never set to false, so a
     * failure shows only through statusData.
     */
    val sendEmailCodeStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * The same as sendEmailCodeStatus, but for any type other than 0, such as 1 or -1.
     */
    val sendCurrentEmailCodeStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * Set to true after a successful setEmail with type 0; any other type sets
     * setCurrentEmailCodeStatus instead.
     */
    val setEmailCodeStatus by lazy { MutableLiveData<Boolean>() }

    val setCurrentEmailCodeStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * 发送邮箱验证码
     */
    fun sendEmailCode(email: String, type: Int) {
        // Callbacks are moved to the main thread because LiveData's value setter must be called
        // there, and every callback below writes through it.
        val disposable = commonRepository.sendEmailCode(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseResponse<Any>>() {
                    override fun onRequestStart() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
                    }

                    override fun onRequestEnd() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                    }

                    override fun onSuccessful(data: BaseResponse<Any>?) {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                        // For example, type 0 sets sendEmailCodeStatus, while type 1 or any other
                        // number sets sendCurrentEmailCodeStatus.
                        when (type) {
                            0 -> {
                                sendEmailCodeStatus.value = true
                            }
                            else -> {
                                sendCurrentEmailCodeStatus.value = true
                            }
                        }
                    }

                    override fun onFailure(failureInfo: StatusInfo) {
                        statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
                    }
                })
        // subscribeWith has already started the request, and the disposable is registered with
        // BaseViewModel afterwards.
        addSubscribe(disposable)
    }

    /**
     * 绑定邮箱
     */
    fun setEmail(email: String, code: String, type: Int) {
        // The address and the code go in one request, and type again selects only the result flag.
        val disposable = commonRepository.setEmail(email, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseResponse<Any>>() {
                    override fun onRequestStart() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
                    }

                    override fun onRequestEnd() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                    }

                    override fun onSuccessful(data: BaseResponse<Any>?) {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                        when (type) {
                            0 -> {
                                setEmailCodeStatus.value = true
                            }
                            else -> {
                                setCurrentEmailCodeStatus.value = true
                            }
                        }
                    }

                    override fun onFailure(failureInfo: StatusInfo) {
                        statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
                    }
                })
        addSubscribe(disposable)
    }
}
