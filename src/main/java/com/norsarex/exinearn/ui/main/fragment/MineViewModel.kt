/*
 * Holds the profile screen's data: it loads the stored user from the local database, fetches shop
 * order counts from the server, and sends a WeChat id entered in a dialog to the server. Results
 * reach the UI through the user, shopOrderCountBean and modifyWxResult LiveData fields, while
 * progress and errors go through the inherited statusData. Each network call runs on the io
 * scheduler, delivers on the main thread and is passed to addSubscribe. loadUser and
 * getShopOrderCount return without doing anything when the user is not logged in.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.db.entity.User
import com.norsarex.exinearn.listener.EnterWxListener
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.ModifyNickname
import com.norsarex.exinearn.source.entity.response.ShopOrderCountBean
import com.norsarex.exinearn.ui.main.EnterWxDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MineViewModel : BaseViewModel() {
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    val user: MutableLiveData<User> by lazy {
        MutableLiveData<User>()
    }

    val shopOrderCountBean: MutableLiveData<ShopOrderCountBean> by lazy {
        MutableLiveData<ShopOrderCountBean>()
    }

    //修改微信号结果
    var modifyWxResult = MutableLiveData<Boolean>()

    @SuppressLint("CheckResult")
    fun loadUser() {
        if (!Constant.isLogin()) return
        // 获取用户
        val userQuery = AppDatabase.getAppDb().userDao().getUser()
        // Only the first row is published; an empty result leaves the current user value
        // unchanged.
        addDisposable(userQuery, Consumer {
            LogUtil.e("查询用户成功  " + it.size)
            if (it.size > 0) {
                this.user.value = it[0]
            }
        })
    }

    fun getShopOrderCount() {
        if (!Constant.isLogin()) return

        val baseObserver = object : BaseObserver<BaseResponse<ShopOrderCountBean>>() {
            override fun onSuccessful(data: BaseResponse<ShopOrderCountBean>?) {
                // A null response publishes null, so observers must handle a missing count.
                shopOrderCountBean.value = data?.getData()
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Failures surface only as a message, because the start and end hooks below show
                // no loading dialog for this request.
                statusData.value = StatusInfo(
                    "TYPE_ACTION_MESSAGE",
                    failureInfo.message
                )
            }

            override fun onRequestEnd() {
            }

            override fun onRequestStart() {
            }
        }
        commonRepository.getShopOrderCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver)
        addSubscribe(baseObserver)
    }

    fun showWxDialog(activity: Activity, onDialogListener: OnDialogListener?) {
        // Whatever id the dialog passes back is sent straight to modifyWechatId.
        val dialog = EnterWxDialog(activity, EnterWxListener {
            modifyWechatId(it)
        })
        dialog.setOnDismissListener {
            // Reports 0 on every dismissal, whether or not an id was entered.
            onDialogListener?.onDissmissListener(0)
        }
        dialog.show()

        //更新是否提示已绑定
        SpUtil.get().putBoolean(SpKey.SHOW_ENTER_WECHAT, true)
    }

    /**
     * 修改微信号
     */
    fun modifyWechatId(wechat_id: String) {
        // The nickname slot is left null, so only the second argument, the WeChat id, carries
        // data.
        val requestBody = ModifyNickname(null, wechat_id)
        val baseObserver = object : BaseObserver<BaseResponse<ModifyNickname>>() {
            override fun onRequestStart() {
                // Shows a blocking loading dialog for the request; onRequestEnd clears it.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<ModifyNickname>?) {
                // Only success is posted; a failure never sets false, so observers see just
                // successful updates.
                modifyWxResult.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(
                    "TYPE_ACTION_MESSAGE",
                    failureInfo.message
                )
            }
        }

        commonRepository.modifyWechatId(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver)
        addSubscribe(baseObserver)
    }
}
