/*
 * Backs the shop address screens. Each public method starts one repository request, runs it on the
 * io scheduler, delivers its callbacks on the main thread, and hands the observer to addSubscribe.
 * Progress and errors go to the inherited statusData. Results go to the LiveData fields: the
 * address and area lists carry fetched data, and the four Boolean fields are only ever set to
 * true, after a successful insert, edit, default change or delete. The methods share no state
 * beyond these LiveData, and none of them reloads the address list after a change.
 */
package com.norsarex.exinearn.ui.shop.address

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.SelectArea
import com.norsarex.exinearn.source.entity.response.AreaBean
import com.norsarex.exinearn.source.entity.response.ShipAddressBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShopAddressViewModel : BaseViewModel() {

    /**
     * Created on first use and then reused for every request from this view model.
     */
    private val commonRepository by lazy { CommonRepository() }

    //收货地址集合
    val shipAddressBeanList by lazy { MutableLiveData<List<ShipAddressBean>>() }

    // 地址的集合
    val areaBeanList by lazy { MutableLiveData<List<AreaBean>>() }

    /**
     * This field and the three Boolean fields below are set only by the matching method's
     * onSuccessful, and always to true. A failure leaves them untouched and is reported through
     * statusData instead.
     */
    val insertAddress by lazy { MutableLiveData<Boolean>() }


    val editAddress by lazy { MutableLiveData<Boolean>() }

    val setDefaultAddress by lazy { MutableLiveData<Boolean>() }

    val deleteAddress by lazy { MutableLiveData<Boolean>() }

    /**
     * The first flag decides whether the full-page loading view is shown, so a refresh with first
     * = false fetches without it. The end of every request still switches to the content view.
     */
    fun getShopAddress(first: Boolean) {
        val observer = object : BaseObserver<BaseResponse<List<ShipAddressBean>>>() {
            override fun onRequestStart() {
                if (first) {
                    statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
                }
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<List<ShipAddressBean>>?) {
                // If the response or its data field is null, null is stored, so observers must
                // handle a null list.
                shipAddressBeanList.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other methods, this keeps the failure's own code as the status type
                // instead of TYPE_ACTION_MESSAGE.
                statusData.value =
                    StatusInfo(
                        failureInfo.code,
                        failureInfo.message
                    )
            }
        }
        // Callbacks run on the main thread, which is why the LiveData values are set directly
        // rather than posted.
        commonRepository.getShopAddress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer is registered with BaseViewModel only after subscribe has been called.
        addSubscribe(observer)
    }

    /**
     * parent_id is passed to the repository unchanged, even when it is null. A loading dialog is
     * shown instead of a page view, and a failure becomes a TYPE_ACTION_MESSAGE status carrying
     * only the message.
     */
    fun getArea(parent_id: Int?) {
        val observer = object : BaseObserver<BaseResponse<List<AreaBean>>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<List<AreaBean>>?) {
                areaBeanList.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo(
                        "TYPE_ACTION_MESSAGE",
                        failureInfo.message
                    )
            }
        }
        commonRepository.getArea(parent_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun insertAddress(selectArea: SelectArea?) {
        // A null selectArea returns at once, with no request, no status change and no
        // insertAddress value.
        if (selectArea == null) {
            return
        }
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                insertAddress.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.insertAddress(selectArea)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * This has the same null guard as insertAddress. The id chooses the address to overwrite and
     * is passed to the repository before selectArea.
     */
    fun editAddress(selectArea: SelectArea?, id: Int) {
        if (selectArea == null) {
            return
        }
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                editAddress.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.editAddress(id, selectArea)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * On success only setDefaultAddress changes, so the isDefault flags held in
     * shipAddressBeanList stay as they were until getShopAddress runs again.
     */
    fun setDefaultAddress(id: Int) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                setDefaultAddress.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.setDefaultAddress(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Like setDefaultAddress, this reports success only through its Boolean field and leaves
     * shipAddressBeanList unchanged.
     */
    fun deleteAddress(id: Int) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                deleteAddress.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value =
                    StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.deleteAddress(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

}
