/*
 * Runs the two network requests of the login screen, one for a verification code and one for
 * login, and publishes their results through LiveData. Each request comes from a CommonRepository
 * call, runs on the IO scheduler, is delivered on the main thread to an anonymous BaseObserver,
 * and that observer is then passed to addSubscribe. Both observers report progress and errors
 * through the shared statusData as loading, loaded and network-error StatusInfo values. A
 * successful login stores the token through the repository and in SpUtil before the LoginBean is
 * posted.
 */
package com.norsarex.exinearn.ui.login

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.response.LoginBean
import com.norsarex.exinearn.source.entity.response.VerifyCodeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginViewModel : BaseViewModel() {
    /**
     * Created on first use, so a view model that never makes a request builds no repository.
     */
    private val commonRepository: CommonRepository by lazy {
        CommonRepository()
    }
    val verifyCodeData: MutableLiveData<VerifyCodeBean> by lazy { MutableLiveData<VerifyCodeBean>() }
    val loginBean: MutableLiveData<LoginBean> by lazy { MutableLiveData<LoginBean>() }

    fun getVerifyCode(areaCode: String, telephone: String) {
        val observer = object : BaseObserver<BaseResponse<VerifyCodeBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<VerifyCodeBean>?) {
                // Assumes the response is non-null, because a null response throws a
                // NullPointerException at this line.
                verifyCodeData.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_NETWORK_ERROR",failureInfo.message)
            }
        }
        // subscribeOn moves the request to the IO pool and observeOn brings callbacks back to the
        // main thread, where LiveData's value setter must be called.
        commonRepository.getVerifyCode(areaCode, telephone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun login(loginVerify: LoginVerify) {
        val observer = object : BaseObserver<BaseResponse<LoginBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<LoginBean>?) {
                // The repository gets the type and token joined by two spaces, so type Bearer and
                // token abc give "Bearer  abc". SpUtil keeps the raw parts and the expiry under
                // separate keys.
                commonRepository.saveToken("${data!!.data.tokenType}  ${data.data.token}",data.data.expiresAt)
                SpUtil.get().putString(SpKey.TOKEN,data.data.token)
                SpUtil.get().putString(SpKey.TOKEN_TYPE,data.data.tokenType)
                SpUtil.get().putInt(SpKey.TOKEN_EXPIRESAT,data.data.expiresAt)
                // Posted last, so observers of loginBean see the token already saved.
                loginBean.value = data.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_NETWORK_ERROR",failureInfo.message)
            }
        }
        commonRepository.login(loginVerify)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
