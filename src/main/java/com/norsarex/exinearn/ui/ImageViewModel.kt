/*
 * Uploads an image file through the repository and publishes the parsed result as LiveData for the
 * UI. uploadImage builds an observer whose callbacks push loading, loaded and failure states into
 * the inherited statusData and store the response body in uploadImageBean. The request runs on the
 * IO scheduler.
 */
package com.norsarex.exinearn.ui

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.UploadImageBean
import com.norsarex.exinearn.ui.mine.order.MyOrderObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 图片相关ViewModel
 */
class ImageViewModel : BaseViewModel() {
    
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    val uploadImageBean: MutableLiveData<UploadImageBean> by lazy { MutableLiveData<UploadImageBean>() }

    fun uploadImage(type: String, file: File) {
        val observer = object : MyOrderObserver<BaseResponse<UploadImageBean>>() {
            override fun onRequestStart() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADING_DIALOG"))
            }

            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADED"))
            }

            override fun onSuccessful(data: BaseResponse<UploadImageBean>?) {
                uploadImageBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.setValue(StatusInfo(failureInfo.code,  failureInfo.message))
            }
        }
        // Callbacks arrive on the main thread, which is why the observer can call setValue on
        // LiveData directly rather than posting.
        commonRepository.uploadImage(type, file).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

        // Hands the observer to the base view model's subscription tracking after it has been
        // subscribed.
        addSubscribe(observer)
    }

}
