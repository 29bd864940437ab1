/*
 * Loads the shop order list, sends order control actions and starts order payment through
 * CommonRepository. Each method builds a BaseObserver, subscribes to the repository stream on the
 * IO scheduler, receives its callbacks on the Android main thread and passes the observer to
 * addSubscribe. Results go into the lazily created LiveData fields. Loading and error states go
 * into the inherited statusData.
 */
package com.norsarex.exinearn.ui.shop.order

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.OrderPayBean
import com.norsarex.exinearn.source.entity.response.ShopOrderBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopOrderViewModel : BaseViewModel() {

    private val commonRepository by lazy { CommonRepository() }
    /**
     * Holds the latest fetched order page. A response without data posts null here.
     */
    val shopOrderBean by lazy { MutableLiveData<List<ShopOrderBean>>() }
    /**
     * This class only ever posts true here, and only after a successful cancel or receive action.
     */
    val orderControlResult by lazy { MutableLiveData<Boolean>() }
    val orderPayBean by lazy { MutableLiveData<OrderPayBean>() }

    /**
     * 获取商城订单列表
     */
    fun getShopOrder(page: Int, per_page: Int, status: String?) {
        val observer = object : BaseObserver<BaseResponse<List<ShopOrderBean>>>() {
            // List loads show no loading dialog, but onRequestEnd still posts the loaded state.
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<List<ShopOrderBean>>?) {
                shopOrderBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Keeps the failure code, whereas control and payment failures become a
                // TYPE_ACTION_MESSAGE that carries only the message.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getShopOrder(page, per_page, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * 控制商城订单
     */
    fun controlShopOrder(id: Int, action: String) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Any other action value is still sent to the server, but a successful reply
                // leaves orderControlResult unchanged, so the screen gets no success signal for
                // it.
                if (action == OrderControl.CANCEL.value || action == OrderControl.RECEIVER.value) {
                    orderControlResult.value = true
                }
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }
        commonRepository.controlShopOrder(id,action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Sends a payment action for the order id and publishes the returned payment details to
     * orderPayBean.
     */
    fun shopOrderPay(id: Int, action: String) {
        val observer = object : BaseObserver<BaseResponse<OrderPayBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<OrderPayBean>?) {
                // Posts null when the response carries no data, so observers must handle a null
                // value.
                orderPayBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }
        commonRepository.shopOrderPay(id, action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


}
