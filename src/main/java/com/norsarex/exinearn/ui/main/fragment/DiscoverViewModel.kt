/*
 * Loads data for the discover screen through CommonRepository and publishes the results as
 * LiveData for the view to observe. Each request builds a BaseObserver, runs the repository call
 * on the io scheduler with callbacks on the main thread, and registers the observer through
 * addSubscribe. Loading and end states go out through statusData as StatusInfo type strings, and
 * results land in discoverBean, discoverActivityBean or tokenBean. The requests differ in how they
 * signal progress and failure: the discover list uses a loading view and a message, the other two
 * use a loading dialog, and getActivity reports failure through errorBean instead of a message.
 */
package com.norsarex.exinearn.ui.main.fragment

import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.constants.TokenBean
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.ErrorBean
import com.norsarex.exinearn.source.entity.response.DiscoverActivityBean
import com.norsarex.exinearn.source.entity.response.DiscoverBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData

class DiscoverViewModel : BaseViewModel() {
    /**
     * Created on first use, so the repository exists only once a request is made.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    val discoverBean: MutableLiveData<DiscoverBean> by lazy { MutableLiveData<DiscoverBean>() }
    val discoverActivityBean: MutableLiveData<DiscoverActivityBean> by lazy { MutableLiveData<DiscoverActivityBean>() }
    /**
     * Set only by getActivity failures and carries both the failure code and message.
     */
    val errorBean: MutableLiveData<ErrorBean> by lazy { MutableLiveData<ErrorBean>() }
    val tokenBean: MutableLiveData<TokenBean> by lazy { MutableLiveData<TokenBean>() }

    /**
     * firstTime true posts the full loading view; on a refresh (false) no loading state is posted,
     * yet the content view is still posted when the request ends.
     */
    fun getDiscover(firstTime: Boolean) {
        val observer: BaseObserver<BaseResponse<DiscoverBean>?> = object : BaseObserver<BaseResponse<DiscoverBean>?>() {
            override fun onRequestStart() {
                if (firstTime) {
                    statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
                }
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<DiscoverBean>?) {
                discoverBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        // Sends the installed version name and the platform string android with the request.
        commonRepository.getDiscover(AppUtil.getVersionName(App.instance), "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Fetches the activity at url behind a loading dialog, which TYPE_ACTION_LOADED closes when
     * the request ends.
     */
    fun getActivity(url: String) {
        val observer: BaseObserver<BaseResponse<DiscoverActivityBean>?> = object : BaseObserver<BaseResponse<DiscoverActivityBean>?>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<DiscoverActivityBean>?) {
                discoverActivityBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other requests, nothing is posted to statusData on failure; whoever
                // observes errorBean decides what to show.
                errorBean.value = ErrorBean(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getActivity(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Takes no parameters and uses the same loading-dialog pair as getActivity.
     */
    fun authCurrent() {
        val observer: BaseObserver<BaseResponse<TokenBean>?> = object : BaseObserver<BaseResponse<TokenBean>?>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<TokenBean>?) {
                tokenBean.value = data!!.data
            }

            // On failure tokenBean is left unchanged and the message is shown.
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.authCurrent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        addSubscribe(observer)
    }
}
