/*
 * Loads the learn section's data from CommonRepository and publishes each result through its own
 * LiveData field. Every public method builds a BaseObserver, runs the repository call on the io
 * scheduler with callbacks delivered on the main thread, and then hands the observer to
 * addSubscribe from BaseViewModel. Results go into the matching field, while loading, loaded and
 * failure states all go into the single statusData inherited from BaseViewModel. Requests fired
 * together therefore overwrite one another's status in that shared channel.
 */
package com.norsarex.exinearn.ui.learn

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.FastNewsBean
import com.norsarex.exinearn.source.entity.response.LearnVideoBean
import com.norsarex.exinearn.source.entity.response.NewsBean
import com.norsarex.exinearn.source.entity.response.VideoDetailBean
import com.norsarex.exinearn.source.entity.response.VideoUrlBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearnViewModel : BaseViewModel() {
    /**
     * Created on first use, so constructing the view model makes no repository.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    /**
     * Each holder is built lazily. Callbacks set it only on the main thread, because observeOn
     * moves them there and LiveData.setValue throws when called from any other thread.
     */
    val learnVideoList: MutableLiveData<List<LearnVideoBean>> by lazy { MutableLiveData<List<LearnVideoBean>>() }
    val videoDetailBean: MutableLiveData<VideoDetailBean> by lazy { MutableLiveData<VideoDetailBean>() }
    val videoUrlBean: MutableLiveData<VideoUrlBean> by lazy { MutableLiveData<VideoUrlBean>() }
    val learnLiveList: MutableLiveData<List<FastNewsBean>> by lazy { MutableLiveData<List<FastNewsBean>>() }
    val learnTopicList: MutableLiveData<List<NewsBean>> by lazy { MutableLiveData<List<NewsBean>>() }

    /**获取学习教程视频列表信息
     */
    fun getLearnVideos() {
        val observer = object : BaseObserver<BaseResponse<List<LearnVideoBean>>>() {
            override fun onRequestStart() {

            }

            // The empty start hook means no loading state is posted for this list, only the loaded
            // state here.
            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADED"))
            }

            override fun onSuccessful(data: BaseResponse<List<LearnVideoBean>>?) {
                // With a null response, null is pushed to observers instead of leaving the old
                // list in place.
                learnVideoList.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other methods, this keeps the failure's own code, so observers see
                // the server code rather than the message type.
                statusData.setValue(
                    StatusInfo(
                        failureInfo.code,
                        failureInfo.message
                    )
                )
            }
        }
        // The observer must be built before this chain so that the same instance can be subscribed
        // and then registered below.
        commonRepository.getLearnVideos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**获取学习视频详情
     */
    fun getLearnVideoDetail(id: String) {
        val observer =
            object : BaseObserver<BaseResponse<VideoDetailBean>>() {
                // Only the detail request drives a loading view here and switches back to the
                // content view when it ends.
                override fun onRequestStart() {
                    statusData.setValue(StatusInfo("TYPE_ACTION_LOADING_VIEW"))
                }

                override fun onRequestEnd() {
                    statusData.setValue(StatusInfo("TYPE_ACTION_CONTENT_VIEW"))
                }

                override fun onSuccessful(data: BaseResponse<VideoDetailBean>?) {
                    videoDetailBean.setValue(data?.data)
                }

                // The failure code is replaced by the message type, so observers get only the
                // text.
                override fun onFailure(failureInfo: StatusInfo) {
                    statusData.setValue(
                        StatusInfo(
                            "TYPE_ACTION_MESSAGE",
                            failureInfo.message
                        )
                    )
                }
            }
        commonRepository.getLearnVideoDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getLearnVideo(video_id: String?) {
        // Returns without a request when StringUtil.isEmpty reports the id empty. The non-null
        // assertion on the repository call below depends on this check also rejecting null.
        if (StringUtil.isEmpty(video_id)) return
        val observer = object : BaseObserver<BaseResponse<VideoUrlBean>>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADED"))
            }

            override fun onSuccessful(data: BaseResponse<VideoUrlBean>?) {
                // Stores the fetched URL bean, or null when the response is null.
                videoUrlBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.setValue(
                    StatusInfo(
                        "TYPE_ACTION_MESSAGE",
                        failureInfo.message
                    )
                )
            }
        }
        commonRepository.getLearnVideo(video_id!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * The page and per_page values go to the repository unchanged, with no range check here.
     */
    fun getLearnLiveList(page: Int, per_page: Int) {
        val observer = object : BaseObserver<BaseResponse<List<FastNewsBean>>>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADED"))
            }

            override fun onSuccessful(data: BaseResponse<List<FastNewsBean>>?) {
                // Replaces the previous list rather than appending. With page 2 and per_page 20,
                // observers receive only that page's items and must merge pages themselves.
                learnLiveList.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.setValue(
                    StatusInfo(
                        "TYPE_ACTION_MESSAGE",
                        failureInfo.message
                    )
                )
            }
        }
        commonRepository.getLearnLiveList(page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Follows the same pattern as getLearnLiveList: each call replaces learnTopicList with just
     * the requested page.
     */
    fun getLearnTopicList(page: Int, per_page: Int) {
        val observer = object : BaseObserver<BaseResponse<List<NewsBean>>>() {
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.setValue(StatusInfo("TYPE_ACTION_LOADED"))
            }

            override fun onSuccessful(data: BaseResponse<List<NewsBean>>?) {
                learnTopicList.value = data!!.data
            }

            // Failures are reported as a message state, the same as the other single-item and
            // paged requests.
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.setValue(
                    StatusInfo(
                        "TYPE_ACTION_MESSAGE",
                        failureInfo.message
                    )
                )
            }
        }
        commonRepository.getLearnTopicList(page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
