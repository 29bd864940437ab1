/*
 * Loads wallet details, paged wallet flow records and a Mixin URL through CommonRepository,
 * publishing each result in its own LiveData field and loading or error state in the inherited
 * statusData. Each method builds an anonymous observer, runs the request on the IO scheduler with
 * callbacks on the Android main thread, and passes the observer to addSubscribe. The three
 * requests post different status markers, so a view watching statusData can tell a full-page load,
 * a dialog load and a paging load apart.
 */
package com.norsarex.exinearn.ui.mine.earn

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.EarnRecordBean
import com.norsarex.exinearn.source.entity.response.MixinUrlBean
import com.norsarex.exinearn.source.entity.response.WalletDetailBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyEarnViewModel : BaseViewModel() {

    /**
     * Created on first use, so one repository instance serves every request from this ViewModel.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }

    val walletDetailBean:MutableLiveData<WalletDetailBean> by lazy { MutableLiveData<WalletDetailBean>() }

    val earnRecordBean:MutableLiveData<EarnRecordBean> by lazy { MutableLiveData<EarnRecordBean>() }

    val mixinUrlBean: MutableLiveData<MixinUrlBean> by lazy { MutableLiveData<MixinUrlBean>() }

    /**
     * Shows the full loading view at start and the content view at end; a failure replaces
     * statusData with the error's code and message.
     */
    fun getWalletDetail(){
        val subscriber = object : BaseObserver<BaseResponse<WalletDetailBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<WalletDetailBean>?) {
                walletDetailBean.value =data!!.data
            }
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        // observeOn puts the callbacks on the main thread, which lets them assign LiveData.value
        // directly.
        commonRepository.getWalletDetail().
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(subscriber)
        addSubscribe(subscriber)
    }


    /**
     * EarnObserver hands onSuccessful the EarnRecordBean itself rather than a BaseResponse
     * wrapper, and the empty onRequestStart means a page load posts no loading state, only the
     * loaded marker at the end.
     */
    fun getWalletFlow(type: String, page:Int, per_page:Int){
        val subscriber = object : EarnObserver<EarnRecordBean>() {
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: EarnRecordBean) {
                earnRecordBean.value =data
            }
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getWalletFlow(type, page, per_page).
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(subscriber)
        addSubscribe(subscriber)
    }


    /**
     * Uses the loading-dialog marker instead of the full loading view, so the current content
     * stays on screen while the URL is fetched.
     */
    fun getMixinUrl() {
        val subscriber = object : BaseObserver<BaseResponse<MixinUrlBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<MixinUrlBean>?) {
                mixinUrlBean.value =data!!.data
            }
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getMixinUrl().
            subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(subscriber)
        addSubscribe(subscriber)
    }
}
