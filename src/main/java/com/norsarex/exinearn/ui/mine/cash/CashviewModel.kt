/*
 * Holds the LiveData and request logic for the cash-out screens: a withdrawal-fee lookup, sending
 * the SMS code and the transfer itself. Each method builds a BaseObserver and subscribes a
 * CommonRepository call on the io scheduler, with results delivered on the main thread. It then
 * hands the observer to addSubscribe. Results go into the matching MutableLiveData, while loading,
 * loaded and failure states go through the inherited statusData, which the screen watches with a
 * StatusObserver.
 */
package com.norsarex.exinearn.ui.mine.cash

import androidx.lifecycle.MutableLiveData

import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.exception.RetryWhenNetworkException
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.TransferWallet
import com.norsarex.exinearn.source.entity.response.AddressFeeBean
import com.norsarex.exinearn.source.entity.response.TransferWalletBean
import com.norsarex.exinearn.source.entity.response.WalletSmsBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CashviewModel : BaseViewModel() {

    /**
     * Created on first use and shared by all three requests.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    /**
     * Lazy LiveData holders; each successful response overwrites the value that observing screens
     * receive.
     */
    val walletSmsBean: MutableLiveData<WalletSmsBean> by lazy { MutableLiveData<WalletSmsBean>() }
    val transferWalletBean: MutableLiveData<TransferWalletBean> by lazy { MutableLiveData<TransferWalletBean>() }
    val addressFeeBean: MutableLiveData<AddressFeeBean> by lazy { MutableLiveData<AddressFeeBean>() }

    /**
     * 获取当前资产提币所需的手续费，失败时重新请求
     */
    fun getAddressFee(id: String) {
        val observer = object : BaseObserver<BaseResponse<AddressFeeBean>>() {
            override fun onSuccessful(data: BaseResponse<AddressFeeBean>?) {
                addressFeeBean.value = data!!.data
            }

            override fun onRequestStart() {
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Network errors were retried by retryWhen below; start and end are left empty, so
                // no loading dialog shows.
            }

            override fun onRequestEnd() {
            }

        }
        // This is the only request here wrapped in retryWhen; the other two report the first error
        // directly.
        commonRepository.getAddressFee(id)
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryWhenNetworkException(2))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * 发送验证码
     */
    fun sendWalletSms() {
        val observer = object : BaseObserver<BaseResponse<WalletSmsBean>>() {
            override fun onRequestStart() {
                // Shows a loading dialog while the request runs; onRequestEnd sends the loaded
                // state to close it.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<WalletSmsBean>?) {
                // CashSmsActivity stores this bean, so the key from the newest code replaces the
                // one passed in its intent.
                walletSmsBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Forwards the failure's own code and message, unlike transferWallet, which
                // reports every failure as TYPE_ACTION_MESSAGE.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.sendWalletSms()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

        addSubscribe(observer)
    }

    /**
     *发起转账
     */
    fun transferWallet(is_mixin:Boolean, address_id: Int, code: String, amount: String, key: String) {
        // For a Mixin transfer the address id is sent as null; otherwise it is sent as a string,
        // so 42 becomes "42".
        val transferWallet = TransferWallet(
            is_mixin,
            if (is_mixin) null else address_id.toString(),
            code,
            amount,
            key
        )
        val observer = object : BaseObserver<BaseResponse<TransferWalletBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<TransferWalletBean>?) {
                // Setting this value starts the activity's success path: an analytics event, two
                // EventBus posts and the result screen.
                transferWalletBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Only the message is kept; the failure code is replaced with TYPE_ACTION_MESSAGE.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.transferWallet(transferWallet)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

        addSubscribe(observer)

    }

}
