/*
 * Loads the data for a discover list screen from CommonRepository and publishes it through
 * LiveData. Each of the four request methods builds a BaseObserver and subscribes it to a
 * repository stream that runs on the IO scheduler and delivers on the main thread, then hands the
 * observer to addSubscribe. Successful results go into one LiveData field per request type.
 * Loading and failure states go to the inherited statusData, except in taskActivity, which sends
 * failures to errorBean. The methods share no state beyond these fields, so no call order among
 * them is required.
 */
package com.norsarex.exinearn.ui.discover.list

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.ErrorBean
import com.norsarex.exinearn.source.entity.response.DiscoverListBannerBean
import com.norsarex.exinearn.source.entity.response.ListProductBean
import com.norsarex.exinearn.source.entity.response.SpkCateBean
import com.norsarex.exinearn.source.entity.response.UrlBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListViewModel : BaseViewModel() {
    /**
     * Created lazily, so the repository is built only when the first request method runs.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    /**
     * Holds the category list from getSpkCate; PracticeAreaActivity observes it to build its tabs
     * and pages.
     */
    val spkCateBean: MutableLiveData<SpkCateBean> by lazy { MutableLiveData<SpkCateBean>() }
    val listProductBean: MutableLiveData<ListProductBean> by lazy { MutableLiveData<ListProductBean>() }
    val listBannerBean: MutableLiveData<List<DiscoverListBannerBean>> by lazy { MutableLiveData<List<DiscoverListBannerBean>>() }
    val urlBean: MutableLiveData<UrlBean> by lazy { MutableLiveData<UrlBean>() }
    /**
     * Only taskActivity writes here, so its failures never reach statusData.
     */
    val errorBean: MutableLiveData<ErrorBean> by lazy { MutableLiveData<ErrorBean>() }

    /**
     * Fetches categories for the given source, and statusData moves from the loading view to the
     * content view around the request.
     */
    fun getSpkCate(source: String) {
        val observer: BaseObserver<BaseResponse<SpkCateBean>> =
            object :
                BaseObserver<BaseResponse<SpkCateBean>>() {
                override fun onRequestStart() {
                    statusData.value =
                        StatusInfo("TYPE_ACTION_LOADING_VIEW")
                }

                override fun onRequestEnd() {
                    statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
                }

                override fun onSuccessful(data: BaseResponse<SpkCateBean>?) {
                    // The response must be non-null here, because !! throws instead of posting
                    // null; only the inner data field is published.
                    spkCateBean.value = data!!.data
                }

                override fun onFailure(failureInfo: StatusInfo) {
                    // Code and message are copied into a new StatusInfo so observers of statusData
                    // receive the failure details.
                    statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                }
            }
        // subscribeOn moves the network call off the main thread, and observeOn returns callbacks
        // to it, which the LiveData value setters require.
        commonRepository.getSpkCate(source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Registers the observer with BaseViewModel after subscribe has started the stream.
        addSubscribe(observer)
    }

    /**
     * Requests one page of products for a source and category id. No loading status is posted at
     * the start, only TYPE_ACTION_LOADED at the end.
     */
    fun getDiscoverProducts(page: Int, limit: Int, source: String, cid: Int) {
        val observer: BaseObserver<BaseResponse<ListProductBean>> =
            object :
                BaseObserver<BaseResponse<ListProductBean>>() {
                override fun onRequestStart() {

                }

                override fun onRequestEnd() {
                    statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                }

                override fun onSuccessful(data: BaseResponse<ListProductBean>?) {
                    listProductBean.value = data!!.data
                }

                override fun onFailure(failureInfo: StatusInfo) {
                    statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                }
            }
        commonRepository.getDiscoverProducts(page, limit, source, cid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Loads the banner list for an id, using the same status pattern as getDiscoverProducts.
     */
    fun getBanner(id: Int) {
        val observer: BaseObserver<BaseResponse<List<DiscoverListBannerBean>>> =
            object :
                BaseObserver<BaseResponse<List<DiscoverListBannerBean>>>() {
                override fun onRequestStart() {
                }

                override fun onRequestEnd() {
                    statusData.value =
                        StatusInfo("TYPE_ACTION_LOADED")
                }

                override fun onSuccessful(data: BaseResponse<List<DiscoverListBannerBean>>?) {
                    listBannerBean.value = data!!.data
                }

                override fun onFailure(failureInfo: StatusInfo) {
                    statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                }
            }
        commonRepository.getDiscoverListBanner(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Starts a task request with a loading dialog status and publishes the returned UrlBean.
     */
    fun taskActivity(url: String) {
        val observer: BaseObserver<BaseResponse<UrlBean>> =
            object : BaseObserver<BaseResponse<UrlBean>>() {
                override fun onRequestStart() {
                    statusData.value =
                        StatusInfo("TYPE_ACTION_LOADING_DIALOG")
                }

                override fun onRequestEnd() {
                    statusData.value =
                        StatusInfo("TYPE_ACTION_LOADED")
                }

                override fun onSuccessful(data: BaseResponse<UrlBean>?) {
                    urlBean.value = data!!.data
                }

                override fun onFailure(failureInfo: StatusInfo) {
                    LogUtil.e("code 222 ${failureInfo.code}  message ${failureInfo.message}")
                    // Failures go to errorBean instead of statusData, so a StatusObserver on
                    // statusData does not see them.
                    errorBean.value = ErrorBean(failureInfo.code, failureInfo.message)
                }
            }
        commonRepository.taskActivity(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

        addSubscribe(observer)
    }


}
