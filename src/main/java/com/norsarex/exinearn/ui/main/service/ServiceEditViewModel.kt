/*
 * Sends the id-to-order map as the request body, runs the request on the io scheduler and receives
 * its callbacks on the main thread. Loading, finished and failure messages go out through
 * statusData, which the activity observes with StatusObserver. Success sets editSuccess to true,
 * which makes the activity post its event and finish. The subscriber is also handed to
 * addSubscribe.
 */
package com.norsarex.exinearn.ui.main.service

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.EditCommonService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @Description 常用服务编辑VM
 */
class ServiceEditViewModel: BaseViewModel() {

    private val commonRepository by lazy { CommonRepository() }
    /**
     * Created on first access; the activity observes it in dataObserver before any request can
     * finish.
     */
    val editSuccess by lazy { MutableLiveData<Boolean>() }

    /**
     * 编辑常用入口
     */
    fun editCommonService(map: HashMap<Int,Int>){
        val bodyBean = EditCommonService(map)
        val disposable  =object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() { statusData.value =
                StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() { statusData.value =
                StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>) {
                editSuccess.value=true
            }

            // On failure the message is shown and the page stays open, so the user can retry.
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        // observeOn the main thread is needed because every callback assigns a LiveData value,
        // which must be done on the main thread.
        commonRepository.editCommonService(bodyBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposable)
        addSubscribe(disposable)
    }
}
