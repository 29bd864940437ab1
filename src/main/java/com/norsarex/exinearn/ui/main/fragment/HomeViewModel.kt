/*
 * Fetches the common services for the home screen through CommonRepository, sending the installed
 * version name and android, and publishes the result in commonServiceBean. The request runs on the
 * io scheduler, delivers on the main thread and is registered through addSubscribe. No loading
 * state is posted at start; the content view is posted when the request ends, and a failure posts
 * a StatusInfo built from its code and message.
 */
package com.norsarex.exinearn.ui.main.fragment

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.CommonServiceBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel() {
    private val commonRepository: CommonRepository by lazy { CommonRepository() }


    val commonServiceBean: MutableLiveData<CommonServiceBean> by lazy { MutableLiveData() }


    fun getCommonService() {
        val observer: BaseObserver<BaseResponse<CommonServiceBean>?> = object : BaseObserver<BaseResponse<CommonServiceBean>?>() {
            // Left empty, so no loading view appears while the services load.
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_CONTENT_VIEW"))

            }

            override fun onSuccessful(data: BaseResponse<CommonServiceBean>?) {
                commonServiceBean.setValue(data!!.data)
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // The failure code is passed as the StatusInfo's first argument, where the
                // discover requests pass a type string such as TYPE_ACTION_MESSAGE.
                statusData.setValue(StatusInfo(failureInfo.code, failureInfo.message))

            }

        }
        commonRepository.getCommonService(AppUtil.getVersionName(App.instance), "android").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        addSubscribe(observer)
    }


}
