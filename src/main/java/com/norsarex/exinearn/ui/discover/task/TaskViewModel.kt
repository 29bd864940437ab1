/*
 * Loads the task list, reports a finished task action and claims a task reward, all in the same
 * way. Each call builds an anonymous BaseObserver, subscribes the CommonRepository request on the
 * io scheduler, observes it on the Android main thread, and then passes the observer to
 * addSubscribe. Results reach the screen only through LiveData: taskListBean carries the list,
 * receiveAaward carries a claimed reward, and the inherited statusData carries loaded and error
 * states. Main-thread delivery matters because every callback writes LiveData.value, which must be
 * set on the main thread.
 */
package com.norsarex.exinearn.ui.discover.task

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.TaskBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TaskViewModel : BaseViewModel() {

    /**
     * repository
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    /**
     * 任务列表
     */
    val taskListBean: MutableLiveData<List<TaskBean>> by lazy {
        MutableLiveData<List<TaskBean>>()
    }

    /**
     * 领取奖励
     */
    val receiveAaward: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun getTaskCenter() {
        val observer: BaseObserver<BaseResponse<List<TaskBean>>> =
            object : BaseObserver<BaseResponse<List<TaskBean>>>() {
                override fun onRequestStart() {}
                override fun onRequestEnd() {
                    // No loading state is posted when the request starts, so this LOADED status
                    // and the error message are the only status updates this request sends.
                    statusData.value =
                        StatusInfo("TYPE_ACTION_LOADED")
                }

                override fun onSuccessful(data: BaseResponse<List<TaskBean>>?) {
                    // data?.data posts null when the response is missing, so observers of
                    // taskListBean must accept a null list.
                    taskListBean.value = data?.data
                }

                override fun onFailure(failureInfo: StatusInfo) {
                    statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
                }
            }
        commonRepository
            .getTaskCenter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    fun finishTask(action: String) {
        // Every callback is empty, so the outcome of finishTask is neither shown nor stored, and
        // callers get no sign that the action was recorded.
        val observer: BaseObserver<BaseResponse<Any>> =
            object : BaseObserver<BaseResponse<Any>>() {
                override fun onRequestStart() {}
                override fun onRequestEnd() {}
                override fun onSuccessful(data: BaseResponse<Any>?) {}
                override fun onFailure(failureInfo: StatusInfo) {}
            }
        commonRepository
            .finishTask(action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    fun receiveAaward(task_id: Int) {
        val observer: BaseObserver<BaseResponse<Any>> = object : BaseObserver<BaseResponse<Any>>() {
            // Unlike getTaskCenter, claiming a reward shows a loading dialog at the start and
            // posts LOADED at the end.
            override fun onRequestStart() {
                statusData.value =
                    StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value =
                    StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Only true is ever posted here, and a failure leaves receiveAaward unchanged
                // while failureInfo.message goes out through statusData.
                receiveAaward.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository
            .receiveAaward(task_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

}
