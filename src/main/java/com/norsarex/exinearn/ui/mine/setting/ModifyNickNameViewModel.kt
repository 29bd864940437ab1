/*
 * Sends a nickname change through CommonRepository on an IO thread and reports back on the main
 * thread. Loading, loaded and failure states, with the failure's code and message, go out on the
 * inherited statusData. Success sets modifyResult to true, and the response body is not used.
 */
package com.norsarex.exinearn.ui.mine.setting

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.ModifyNickname
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyNickNameViewModel : BaseViewModel() {


    /**
     * Created on the first modifyNickname call and reused after that.
     */
    private val commonRepository by lazy { CommonRepository() }

    /**
     * Only ever set to true, so observers treat any emission as success.
     */
    var modifyResult = MutableLiveData<Boolean>()

    fun modifyNickname(nickname: String) {
        val observer = object : BaseObserver<BaseResponse<ModifyNickname>>() {

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<ModifyNickname>?) {
                modifyResult.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }

        // LiveData's value setter must run on the main thread, so observeOn main is what makes the
        // callbacks' direct assignments valid.
        commonRepository.modifyNickname(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

        addSubscribe(observer)
    }
}
