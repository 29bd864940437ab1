/*
 * Handles the profile screen's account actions: uploading a new avatar, logging out, deleting
 * stored users from the local database, and binding or unbinding by wechat_id. Every network
 * method follows the same path. A CommonRepository call is subscribed on the io scheduler and
 * observed on the main thread. Its BaseObserver posts loading-dialog and loaded states to the
 * inherited statusData and writes the result to a LiveData field. The bindWechat field serves both
 * bind and unbind: it holds true after a successful bind and false after a successful unbind.
 * clearUser is the only method that uses AppDatabase instead of CommonRepository, and nothing here
 * calls it from logout, so callers decide the order.
 */
package com.norsarex.exinearn.ui.mine

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.AvatarBean
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * @description 个人信息ViewModel
 *
 */
class UserInfoViewModel : BaseViewModel() {
    /**
     * Built lazily on the first request, so clearUser alone never creates a repository.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    // 头像单元
    val avatarBean: MutableLiveData<AvatarBean> by lazy { MutableLiveData<AvatarBean>() }

    // 退出登录
    val logout: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 绑定
    val bindWechat: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     * 更新个人头像
     */
    fun updateUserAvatar(file: File) {
        val observer = object : BaseObserver<BaseResponse<AvatarBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<AvatarBean>?) {
                // Unwraps the BaseResponse and posts only its inner AvatarBean; the !! requires
                // that onSuccessful receives a non-null response.
                avatarBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Copies the failure's code and message into a new StatusInfo for the screen.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }

        commonRepository.updateUserAvatar(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    /**
     * 退出登录
     */
    fun logout() {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // A successful logout posts true.
                logout.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other results here, logout also receives a value on failure: false is
                // posted before the error status, so observers can branch on either outcome.
                logout.value = false
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }


        }

        commonRepository.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    /**
     * 数据库删除用户
     */
    fun clearUser() {
        // Passes the delete's disposable to addDisposable together with a logging Action; no
        // LiveData or status is posted, so the screen gets no signal when the delete ends.
        val disposable = AppDatabase.getAppDb().userDao().deleteAll()
        addDisposable(disposable, Action { LogUtil.e("全部用户删除成功") })
    }


    /**
     * 绑定微信
     */
    fun bindWechat(wechat_id: String) {
        // Logs the id at error level before the request is built.
        LogUtil.e("wechat_id  $wechat_id")
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                bindWechat.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Posts the message under TYPE_ACTION_MESSAGE and drops the failure code, whereas
                // updateUserAvatar and logout pass the code through.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.bindWechat(wechat_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * 解绑微信
     */
    fun unBindWechat() {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Reuses the bindWechat field, so observers read false as "now unbound" rather
                // than as a failure; failures leave the field unchanged.
                bindWechat.value = false
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Failure handling matches bindWechat: only the message is posted, under
                // TYPE_ACTION_MESSAGE.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.unBindWechat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
