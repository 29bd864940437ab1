/*
 * Fetches one page of the view log from CommonRepository and publishes it for the activity. The
 * request runs on the IO scheduler and delivers on the main thread, so the LiveData setters below
 * run on the main thread. Success, failure and request end each post to separate LiveData, and the
 * subscriber is registered through addSubscribe.
 */
package com.norsarex.exinearn.ui.mine.viewlog

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.ViewLogBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyViewLogViewModel : BaseViewModel() {
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    val viewLogList: MutableLiveData<List<ViewLogBean>> by lazy { MutableLiveData<List<ViewLogBean>>() }

    fun getMyViewLog(page:Int,per_page:Int){
        val subscriber = object : BaseObserver<BaseResponse<List<ViewLogBean>>>() {
            override fun onSuccessful(bean: BaseResponse<List<ViewLogBean>>?) {
                // Null data is posted as null, which the activity treats the same as an empty
                // page.
                viewLogList.value = bean?.data
            }

            override fun onRequestEnd() {
                // Posted at request end, after success or failure.
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }

            override fun onRequestStart() {

            }

        }

        commonRepository.getMyViewLog(page,per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        addSubscribe(subscriber)
    }
}
