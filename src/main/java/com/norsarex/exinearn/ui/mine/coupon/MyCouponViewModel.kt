/*
 * Fetches one page of the user's coupons for a given status and publishes it through myCouponBean,
 * while failures and the end of loading go to the inherited statusData. The request runs on the io
 * scheduler and is observed on the main thread, so the observer can set LiveData values directly;
 * the disposable is passed to addSubscribe.
 */
package com.norsarex.exinearn.ui.mine.coupon

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCouponViewModel: BaseViewModel() {

    private val commonRepository by lazy { CommonRepository() }

    val myCouponBean by lazy { MutableLiveData<MyCouponBean>() }

    fun myCoupons(page: Int, status: String) {
        val observer = object: BaseObserver<MyCouponBean>() {
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: MyCouponBean?) {
                // A null body throws here instead of posting, so myCouponBean never receives null.
                myCouponBean.value = data ?: throw NullPointerException()
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }

        }
        val disposable = commonRepository.myCoupons(page, status).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer)
        addSubscribe(disposable)
    }
}
