/*
 * Backs the main screen with LiveData fields that the screen observes. Each fetch method builds a
 * BaseObserver, runs the repository stream on Schedulers.io(), delivers results on the main thread
 * and registers the observer through addSubscribe. Several requests are limited to once per day by
 * dates kept in SpUtil: coupon count, festive frame and the device-info post. A successful
 * getUserDetail can trigger postAppInfo. showActivityDialog writes the frame date that
 * getFestiveEventFrame checks. Loading and error state for the UI goes through the inherited
 * statusData.
 */
package com.norsarex.exinearn.ui.main

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.constants.TokenBean
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.network.exception.RetryWhenNetworkException
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DeviceUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.db.entity.User
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.AppInfo
import com.norsarex.exinearn.source.entity.response.AppVersionBean
import com.norsarex.exinearn.source.entity.response.CouponCountBean
import com.norsarex.exinearn.source.entity.response.FestiveEventBean
import com.norsarex.exinearn.source.entity.response.UserBean
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.utils.ScreenUtils

class MainViewModel : BaseViewModel() {

    /**
     * Each LiveData is created on first access through lazy, so the screen and the callbacks share
     * one instance. Values are assigned with setValue from callbacks that run on the main thread
     * because every stream here ends in observeOn(AndroidSchedulers.mainThread()).
     */
    val userBeanData: MutableLiveData<UserBean> by lazy { MutableLiveData() }
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    val couponCountBean: MutableLiveData<CouponCountBean> by lazy { MutableLiveData() }
    /**
     * Only ever set to true, after a successful pickup request.
     */
    val pickupCoupon: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val appVersionBean: MutableLiveData<AppVersionBean> by lazy { MutableLiveData() }
    val festiveEventBean: MutableLiveData<FestiveEventBean> by lazy { MutableLiveData() }
    val tokenBean: MutableLiveData<TokenBean> by lazy { MutableLiveData() }

    /**
     * Returns without any request when the repository reports no login, so userBeanData keeps its
     * previous value.
     */
    fun getUserDetail() {
        if (!commonRepository.isLogin()) {
            return
        }
        val observer = object : BaseObserver<BaseResponse<UserBean>>() {
            override fun onRequestStart() {
            }

            // No loading state is posted at start, but TYPE_ACTION_LOADED is posted at the end.
            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<UserBean>?) {
                // The user is cached in the local database as a Completable handed to
                // addDisposable, whose Action runs on completion. userBeanData is set right after,
                // without waiting for the insert.
                val user = User(data?.data)
                val completable: Completable =
                    AppDatabase.getAppDb().userDao().insertUser(user)
                addDisposable(completable, Action {
                    LogUtil.e("缓存user成功")
                })
                userBeanData.value = data?.data
                // The date saved by postAppInfo on success is compared with today's date. Any
                // mismatch posts device info again, so at most one successful post happens per
                // day.
                val lastPostAppInfoTime = SpUtil.get().getString(SpKey.POST_APP_INFO_DATE, "")
                if (lastPostAppInfoTime != StringUtil.getCurrentDate()) {
                    postAppInfo()
                }
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Passes the failure code and message on to the UI through statusData.
                statusData.value =
                    StatusInfo(
                        failureInfo.code,
                        failureInfo.message
                    )
            }

        }
        commonRepository.userDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Registers the observer with BaseViewModel alongside the view model's other
        // subscriptions.
        addSubscribe(observer)
    }

    fun getCouponCount() {
        // Returns early when logged out, or when PICKUP_COUPON_DATE equals today's date. This
        // class only reads that key and never writes it.
        if (!Constant.isLogin())
            return
        val lastPickupCouponDate = SpUtil.get().getString(SpKey.PICKUP_COUPON_DATE, "")
        if (lastPickupCouponDate == StringUtil.getCurrentDate()) return
        val observer = object : BaseObserver<BaseResponse<CouponCountBean>>() {
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
            }

            override fun onSuccessful(data: BaseResponse<CouponCountBean>?) {
                couponCountBean.value = data!!.data
            }

            // Failures are ignored, so couponCountBean keeps its last value.
            override fun onFailure(failureInfo: StatusInfo) {
            }
        }

        commonRepository.getCounponCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun pickupcoupons() {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                // Shows a loading dialog for the pickup; onRequestEnd clears it with
                // TYPE_ACTION_LOADED.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                pickupCoupon.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo(
                        failureInfo.code,
                        failureInfo.message
                    )
            }

        }
        commonRepository.pickupCoupon()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun showContactService(activity: Activity) {
    }


    fun getAppVersion() {
        val observer = object : BaseObserver<BaseResponse<AppVersionBean>>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
            }

            override fun onSuccessful(data: BaseResponse<AppVersionBean>?) {
                appVersionBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Sets null on failure, so observers receive a value on both the success and the
                // failure path.
                appVersionBean.value = null
            }
        }
        // Sends the platform name "android" and the installed version name, read from
        // App.mInstance.
        commonRepository.getAppVersion("android", AppUtil.getVersionName(App.mInstance))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun postAppInfo() {
        // Returns without a request when no device token is stored.
        val deviceToken = SpUtil.get().getString(SpKey.DEVICE_TOKEN, "")
        if (StringUtil.isEmpty(deviceToken)) {
            return
        }
        // The device name joins manufacturer and model with '-', so manufacturer M and model X
        // give "M-X".
        val appInfo = AppInfo(
            SpUtil.get().getString(SpKey.DEVICE_TOKEN, ""),
            1,
            DeviceUtil.getDeviceManufacturer() + '-' + DeviceUtil.getDeviceModel(),
            "Phone",
            "Android",
            DeviceUtil.getSystemVersion(),
            DeviceUtil.getAndroidId(App.mInstance)
        )
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Today's date is stored only on success. After a failure, the next getUserDetail
                // success tries the post again.
                SpUtil.get().putString(SpKey.POST_APP_INFO_DATE, StringUtil.getCurrentDate())
            }

            override fun onFailure(failureInfo: StatusInfo) {
            }

        }
        // retryWhen sits before observeOn, so retries resubscribe upstream on io. The observer
        // hears only the final outcome.
        commonRepository.postAppInfo(appInfo)
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWhenNetworkException(2))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * 弹窗
     */
    fun showActivityDialog(
        activity: Activity,
        festiveEventBean: FestiveEventBean,
        onDialogListener: OnDialogListener
    ) {
        // Any isShow value other than 1 returns before the dialog is created or the date is
        // stored.
        if (festiveEventBean.isShow != 1)
            return
        val activityDialog = ActivityDialog(activity, festiveEventBean)
        activityDialog.show()
        // A dismissal reports 0 to the caller's listener.
        activityDialog.setOnDismissListener {
            onDialogListener.onDissmissListener(0)
        }
        // The size is applied after show(). Width is the screen width, and height is width * 337 /
        // 375 with integer division. For example, a width of 1080 gives 363960 / 375 = 970.
        val layoutParams = activityDialog.window?.attributes
        layoutParams!!.width = ScreenUtils.getScreenSize(activity)[0]
        layoutParams.height = ScreenUtils.getScreenSize(activity)[0] * 337 / 375
        activityDialog.window?.attributes = layoutParams

        // The date is recorded only when logged in. A logged-out user therefore gets the frame
        // fetched again on later calls the same day.
        if (Constant.isLogin()) {
            SpUtil.get().putString(SpKey.FESTIVE_EVENT_FRAME_DATE, StringUtil.getCurrentDate())
        }
    }

    fun getFestiveEventFrame() {
        // Skips the request once showActivityDialog has stored today's date.
        if (SpUtil.get()
                .getString(SpKey.FESTIVE_EVENT_FRAME_DATE, "") == StringUtil.getCurrentDate()
        ) {
            return
        }
        val observer = object : BaseObserver<BaseResponse<FestiveEventBean>>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
            }

            override fun onSuccessful(data: BaseResponse<FestiveEventBean>?) {
                // May set null when the response carries no data, and observers receive that null.
                festiveEventBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
            }
        }
        commonRepository.getFestiveEventFrame()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Wraps the token request in a loading dialog. Failures are ignored, so tokenBean keeps its
     * previous value.
     */
    fun authCurrent() {
        val observer = object : BaseObserver<BaseResponse<TokenBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<TokenBean>?) {
                tokenBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {

            }
        }
        commonRepository.authCurrent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

}
