/*
 * Drives the shop screens: it loads banners, a paged product index and a product detail, submits
 * an order for WeChat payment, starts that payment and confirms it with the server. Each request
 * method builds a BaseObserver and subscribes it to a CommonRepository call that runs on the io
 * scheduler and delivers on the main thread. It then registers the observer through addSubscribe.
 * Results land in the LiveData fields, while loading and error states go to statusData from
 * BaseViewModel. The payment flow runs in order: submitShopOrder posts an OrderPayBean, pay hands
 * its payData to the WeChat SDK, and manualCallback sets orderPaySuccess once the server accepts
 * the order number.
 */
package com.norsarex.exinearn.ui.discover.shop

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.App
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.SubmitShopOrder
import com.norsarex.exinearn.source.entity.response.OrderPayBean
import com.norsarex.exinearn.source.entity.response.ShopBannerBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.source.entity.response.ShopIndexBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by every request of this view model.
     */
    private val commonRepository by lazy { CommonRepository() }

    /**
     * Each LiveData is created lazily on first access, and observers see only the latest value set
     * on the main thread.
     */
    val shopBannerList: MutableLiveData<List<ShopBannerBean>> by lazy {
        MutableLiveData<List<ShopBannerBean>>()
    }
    val shopIndexBean: MutableLiveData<ShopIndexBean> by lazy {
        MutableLiveData<ShopIndexBean>()
    }
    val shopDetailBean: MutableLiveData<ShopDetailBean> by lazy {
        MutableLiveData<ShopDetailBean>()
    }
    val orderPayBean: MutableLiveData<OrderPayBean> by lazy {
        MutableLiveData<OrderPayBean>()
    }
    /**
     * Only ever set to true, by a successful manualCallback.
     */
    val orderPaySuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Shows the full-screen loading view while the banner request runs and the content view when
     * it ends.
     */
    fun getShopBanner(){
        val observe = object : BaseObserver<BaseResponse<List<ShopBannerBean>>>(){
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<List<ShopBannerBean>>?) {
                // A null response or null data posts null to observers.
                shopBannerList.value = data?.data
            }

            // Nothing is posted on failure, so shopBannerList keeps its last value.
            override fun onFailure(failureInfo: StatusInfo) {
            }

        }

        commonRepository.getShopBanner()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observe)

        addSubscribe(observe)
    }


    /**
     * Fetches one page of the index, with page and per_page passed unchanged: page 2 with per_page
     * 10 asks the repository for exactly those values. No loading view is shown at the start, and
     * the end sets TYPE_ACTION_LOADED rather than the content view.
     */
    fun getShopIndex(page: Int,per_page: Int){
        // The index response is typed as ShopIndexBean itself rather than wrapped in BaseResponse,
        // so onSuccessful posts the whole object.
        val observe = object : BaseObserver<ShopIndexBean>(){
            override fun onRequestStart() {

            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: ShopIndexBean?) {
                shopIndexBean.value = data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Posts a message state without failureInfo's text, unlike the other requests.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE")
            }

        }

        commonRepository.getShopIndex(page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observe)

        addSubscribe(observe)
    }


    /**
     * Loads one product by id with the same loading and content views as the banner request, and
     * failures carry the server message.
     */
    fun getShopDeatil(id: Int){
        val observe = object : BaseObserver<BaseResponse<ShopDetailBean>>(){
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<ShopDetailBean>?) {
                shopDetailBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }

        commonRepository.getShopDeatil(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observe)

        addSubscribe(observe)
    }

    fun submitShopOrder(
        address_id:Int,
        products: JSONObject
    ){
        // The payment channel is fixed to wechat, and pay later reads the payData of the
        // OrderPayBean this order returns.
        val order = SubmitShopOrder(
            address_id,products,"wechat"
        )

        val observe = object : BaseObserver<BaseResponse<OrderPayBean>>(){
            override fun onRequestStart() {
                // Uses the dialog loading state, as manualCallback does, instead of the
                // full-screen view.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<OrderPayBean>?) {
                orderPayBean.value = data?.data
            }

            // A failure shows its message; orderPayBean keeps its previous value.
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.submitShopOrder(order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observe)

        addSubscribe(observe)
    }

    /**
     * Does nothing when payData is null. Otherwise it copies the payData fields one by one into a
     * PayReq, with the timestamp converted through toString.
     */
    fun pay(bean: OrderPayBean){
        if (bean.payData != null){
            val req = PayReq()

            req.appId = bean.payData!!.appid
            req.partnerId = bean.payData!!.partnerid
            req.prepayId = bean.payData!!.prepayid
            req.packageValue = bean.payData!!.packageValue
            req.nonceStr = bean.payData!!.noncestr
            req.timeStamp = bean.payData!!.timestamp.toString()
            req.sign = bean.payData!!.sign
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
            if (App.wxApi == null){
                // The API object is kept on App, so it is created and registered only while
                // App.wxApi is still null, and later calls reuse it.
                App.wxApi = WXAPIFactory.createWXAPI(
                    App.instance, "YOUR_WECHAT_APP_ID", true
                )

                App.wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
            }
            // sendReq hands the request to the WeChat SDK. The payment outcome is not observed
            // here, and orderPaySuccess is left untouched.
            App.wxApi!!.sendReq(req)
        }
    }


    /**
     * Reports the order number to the server after payment. Any successful response sets
     * orderPaySuccess to true, whatever its body holds.
     */
    fun manualCallback(order_number: String){
        val observe = object : BaseObserver<BaseResponse<Any>>(){
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                orderPaySuccess.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

        }

        commonRepository.manualCallback(order_number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observe)

        addSubscribe(observe)
    }

}
