/*
 * Runs the two network calls of a phone-number change and hands their results to the screen
 * through LiveData: first a request for an SMS verification code, then the submission of the new
 * number. Each call runs on the IO scheduler and delivers its result on the main thread to an
 * observer built just for it. That observer posts a loading-dialog status when the request starts,
 * a loaded status when it ends, and a message status carrying the failure text if it fails, all
 * through the shared statusData. Each observer is passed to addSubscribe after subscription.
 */
package com.norsarex.exinearn.ui.mine.setting

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.ChangePhone
import com.norsarex.exinearn.source.entity.request.SendSms
import com.norsarex.exinearn.source.entity.response.VerifyCodeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyPhoneViewModel : BaseViewModel() {

    /**
     * Created lazily on the first request, then reused by both calls.
     */
    private val commonRepository by lazy { CommonRepository() }

    val verifyCodeBean by lazy { MutableLiveData<VerifyCodeBean>() }

    val modifyPhone by lazy { MutableLiveData<Boolean>() }

    fun changePhoneSms(sendSms: SendSms?) {
        val baseObserver = object : BaseObserver<BaseResponse<VerifyCodeBean>>() {

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<VerifyCodeBean>?) {
                // If the response or its body is null, observers of verifyCodeBean receive null
                // rather than being skipped.
                verifyCodeBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }
        commonRepository.changePhoneSms(sendSms).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver)
        // Registered only after subscribe, so the request is already in flight when the base class
        // starts tracking it.
        addSubscribe(baseObserver)
    }

    fun changePhone(phone: ChangePhone) {
        val baseObserver = object : BaseObserver<BaseResponse<Any>>() {

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Any successful response sets true; the response body is ignored, so observers
                // learn only that the change went through.
                modifyPhone.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }
        commonRepository.changePhone(phone).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver)
        addSubscribe(baseObserver)
    }

}
