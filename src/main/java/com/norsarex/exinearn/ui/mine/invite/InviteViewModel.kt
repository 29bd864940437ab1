/*
 * Loads invite data from CommonRepository: the invite code, paged fan records, fan detail, paged
 * per-month data, the leaderboard and a poster. Each public method builds an observer, subscribes
 * to the repository stream on the io scheduler, receives results on the main thread and passes the
 * observer to addSubscribe. Each request has its own LiveData for results. All requests write
 * their loading, loaded and failure states to the shared statusData, so when calls overlap the
 * latest write is what observers see.
 */
package com.norsarex.exinearn.ui.mine.invite

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.InviteCodeBean
import com.norsarex.exinearn.source.entity.response.InviteDetail
import com.norsarex.exinearn.source.entity.response.InviteListBean
import com.norsarex.exinearn.source.entity.response.InviteRecordBean
import com.norsarex.exinearn.source.entity.response.PerDataBean
import com.norsarex.exinearn.source.entity.response.PosterBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InviteViewModel : BaseViewModel() {
    /**
     * Created on first use, so no repository exists until a request method runs.
     */
    private val commonRepository: CommonRepository by lazy { CommonRepository() }
    /**
     * The result holders are assigned through value, which LiveData allows only on the main
     * thread; observeOn(mainThread) in every request makes that hold.
     */
    val inviteCodeBean: MutableLiveData<InviteCodeBean> by lazy { MutableLiveData<InviteCodeBean>() }
    val inviteRecordBean: MutableLiveData<InviteRecordBean> by lazy { MutableLiveData<InviteRecordBean>() }
    val inviteDetail: MutableLiveData<InviteDetail> by lazy { MutableLiveData<InviteDetail>() }
    val perDataBean: MutableLiveData<List<PerDataBean>> by lazy { MutableLiveData<List<PerDataBean>>() }
    val inviteListBean: MutableLiveData<InviteListBean> by lazy { MutableLiveData<InviteListBean>() }
    val posterBean: MutableLiveData<PosterBean> by lazy { MutableLiveData<PosterBean>() }

    fun getInviteCode() {
        val observer = object : BaseObserver<BaseResponse<InviteCodeBean>>() {
            override fun onRequestStart() {
                // Puts up the full loading view, which onRequestEnd later replaces with the
                // content view.
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<InviteCodeBean>?) {
                // The !! throws a NullPointerException if the observer passes null;
                // getInviteLeaderboard and getPoster use ?. and publish null instead.
                inviteCodeBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Passes the failure's code and message to statusData in a new StatusInfo.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getInviteCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer is handed to the base class only after subscribe has already started the
        // request.
        addSubscribe(observer)
    }

    /**
     * Takes page before per_page, while getPerDetail takes per_page before page; both pass their
     * arguments to the repository in the order received.
     */
    fun getMyFans(page: Int, per_page: Int) {
        // InviteRecordObserver hands onSuccessful the InviteRecordBean itself, not a BaseResponse
        // wrapper, so no .data unwrapping is needed and a null result is published as null.
        val observer = object : InviteRecordObserver<InviteRecordBean>() {
            // Sets no loading view, so the screen keeps its current content while the next page
            // loads.
            override fun onRequestStart() {}
            override fun onRequestEnd() {
                // Reports TYPE_ACTION_LOADED instead of the content-view state used by the
                // full-screen requests, which suits paged lists.
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: InviteRecordBean?) {
                inviteRecordBean.value = data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getMyFans(page, per_page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getMyFansDetail() {
        val observer = object : BaseObserver<BaseResponse<InviteDetail>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<InviteDetail>?) {
                inviteDetail.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getMyFansDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * current_month may be null and is forwarded as is; per_page comes before page here, unlike
     * getMyFans.
     */
    fun getPerDetail(current_month: String?, per_page: Int, page: Int) {
        val observer = object : BaseObserver<BaseResponse<List<PerDataBean>>>() {
            override fun onRequestStart() {}
            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<List<PerDataBean>>?) {
                // Each response replaces the whole list, so any merging of pages must be done by
                // whoever observes perDataBean.
                perDataBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getPerDetail(current_month, per_page, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getInviteLeaderboard() {
        val observer = object : BaseObserver<BaseResponse<InviteListBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<InviteListBean>?) {
                // The safe call publishes null when the response is null, so observers of
                // inviteListBean must accept null.
                inviteListBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getInviteLeaderboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }


    fun getPoster() {
        val observer = object : BaseObserver<BaseResponse<PosterBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<PosterBean>?) {
                // As with the leaderboard, a null response reaches posterBean observers as null
                // rather than throwing.
                posterBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        // Uses the same io-to-main-thread threading and registration as every other request here.
        commonRepository.getPoster()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }
}
