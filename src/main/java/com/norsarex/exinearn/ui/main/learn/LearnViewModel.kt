/*
 * Fetches the learning-video list, one video's detail and a video's playback URL through
 * CommonRepository, and publishes each result in its own LiveData field. Each request method
 * builds an anonymous BaseObserver, subscribes it on the IO scheduler and delivers callbacks on
 * the Android main thread, which lets the callbacks set .value directly. Loading, finished and
 * error states go to the inherited statusData as StatusInfo values, while payloads go to the
 * matching LiveData. Each observer is passed to addSubscribe after subscribing.
 */
package com.norsarex.exinearn.ui.main.learn

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.LearnVideoBean
import com.norsarex.exinearn.source.entity.response.VideoDetailBean
import com.norsarex.exinearn.source.entity.response.VideoUrlBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearnViewModel : BaseViewModel() {
    /**
     * Created on first use and shared by all three request methods.
     */
    private val commonRepository by lazy {
        CommonRepository()
    }

    /**
     * Set to data?.data on success, so observers can receive null when the response or its data is
     * null.
     */
    val learnVideoList: MutableLiveData<List<LearnVideoBean>> by lazy {
        MutableLiveData<List<LearnVideoBean>>()
    }
    val videoDetailBean: MutableLiveData<VideoDetailBean> by lazy {
        MutableLiveData<VideoDetailBean>()
    }
    val videoUrlBean: MutableLiveData<VideoUrlBean> by lazy {
        MutableLiveData<VideoUrlBean>()
    }


    //视频列表
    fun getLearnVideos() {
        val observer = object : BaseObserver<BaseResponse<List<LearnVideoBean>>>() {
            override fun onRequestStart() {
                // The list and detail requests show the loading view at start and switch back to
                // the content view at end.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<List<LearnVideoBean>>?) {
                learnVideoList.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other two requests, a list failure keeps the failure's own code
                // instead of mapping it to TYPE_ACTION_MESSAGE.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getLearnVideos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Registered after subscribe, once for every call, so repeated calls add one observer
        // each.
        addSubscribe(observer)
    }

    //视频详情
    fun getLearnVideoDetail(id: String) {
        val observer = object : BaseObserver<BaseResponse<VideoDetailBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<VideoDetailBean>?) {
                videoDetailBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Detail failures are shown as a message carrying only the failure text.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.getLearnVideoDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    //视频播放地址
    fun getLearnVideo(video_id: String?) {
        // Returns before any request or status change when StringUtil.isEmpty reports the id
        // empty; the !! below depends on this check covering null.
        if (StringUtil.isEmpty(video_id)) return
        val observer = object : BaseObserver<BaseResponse<VideoUrlBean>>() {
            // No loading view for the playback URL, and the end state is TYPE_ACTION_LOADED rather
            // than the content view.
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<VideoUrlBean>?) {
                videoUrlBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.getLearnVideo(video_id!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
