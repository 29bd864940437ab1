/*
 * Fetches, adds and removes saved addresses through the repository and publishes the results as
 * LiveData for the address screens. Each call builds a BaseObserver whose start and end hooks push
 * loading states into statusData. The call then runs the request on the IO scheduler, delivers
 * callbacks on the main thread, and registers the observer with addSubscribe. The list load uses
 * full-screen loading and content states, while insert and delete use a loading dialog and a
 * loaded state.
 */
package com.norsarex.exinearn.ui.mine.earn.address

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.AddressBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddressViewModel : BaseViewModel() {
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    /**
     * These holders are created lazily on first access; the list screen observes addressListBean
     * and the insert screen observes addressBean.
     */
    val addressListBean by lazy { MutableLiveData<List<AddressBean>>() }
    val addressBean by lazy { MutableLiveData<AddressBean>() }
    /**
     * Only ever set to true; observers treat any emission as a signal to reload the list.
     */
    val deleteAddress by lazy { MutableLiveData<Boolean>() }

    fun getAddressList() {
        val observer = object : BaseObserver<BaseResponse<List<AddressBean>>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<List<AddressBean>>?) {
                addressListBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        // Main-thread delivery lets the callbacks assign LiveData.value directly, which must
        // happen on the main thread.
        commonRepository.getAddressList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun insertAddress(label: String, destination: String) {
        val observer = object : BaseObserver<BaseResponse<AddressBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<AddressBean>?) {
                addressBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Unlike the other two calls, failures here keep only the message and are reported
                // as a message-type status.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.insertAddress(label, destination).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        addSubscribe(observer)
    }

    fun deleteAddress(id: String, position: Int) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // The response body is ignored; reaching success is all the list screen needs.
                deleteAddress.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.deleteAddress(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
