/*
 * Loads the signed-in user's notification list and marks notifications as read. Each call goes
 * through CommonRepository, runs on the io scheduler and delivers its result on the main thread.
 * Each method builds a BaseObserver whose callbacks write either to the inherited statusData,
 * which drives loading views or dialogs, or to one of the three LiveData fields the screen
 * observes. The observer is subscribed first and only then passed to addSubscribe. Results are
 * posted rather than returned, so callers must observe messageBean, allRead and readItem.
 */
package com.norsarex.exinearn.ui.message

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.AllMessage
import com.norsarex.exinearn.source.entity.response.MessageBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description 通知页面ViewModel
 *
 */
class MessageViewModel : BaseViewModel() {
    /**
     * Built on first use, so a view model that never sends a request never creates a repository.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    // 通知列表
    val messageBean: MutableLiveData<MessageBean> by lazy { MutableLiveData<MessageBean>() }

    // 全部已读
    val allRead: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 读取
    val readItem: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     *  获取我的通知列表
     */
    fun getMyMessage(source: String?, page: Int, per_page: Int) {
        // Returns before any request or status change when nobody is logged in, so the screen
        // keeps its previous state and messageBean receives nothing.
        if (!Constant.isLogin()) return
        val observer = object : BaseObserver<MessageBean>() {
            override fun onRequestStart() {
                // Uses the loading view type, while messageAllRead posts the loading dialog type.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: MessageBean?) {
                // The data is posted as is, even when null, so observers of messageBean must
                // accept a null value.
                messageBean.value = data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }

        // Passes source, page and per_page to the repository unchanged; for example, page 2 with
        // per_page 20 is forwarded exactly as 2 and 20.
        commonRepository.getMyMessage(source, page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    /**
     * 读取通知消息
     */
    fun readMessage(messageID: Int) {
        // Has no login check, unlike getMyMessage, and posts no loading status, so the read
        // happens without any visible progress.
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Posts only true and no message ID, so an observer learns that a read succeeded
                // but not which message it was.
                readItem.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
            }
        }

        commonRepository.readMessage(messageID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * 全部已读
     */
    fun messageAllRead(source: String) {
        // Wraps source in an AllMessage request object before it is sent.
        val message = AllMessage(source)
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // On failure allRead stays unchanged, and statusData still receives
                // TYPE_ACTION_LOADED from onRequestEnd.
                allRead.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
            }
        }

        commonRepository.messageAllRead(message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
