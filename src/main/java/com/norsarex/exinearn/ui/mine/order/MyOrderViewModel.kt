/*
 * Runs the order-related requests of the "my order" and "retrieve order" screens and exposes each
 * result through its own LiveData, plus a date picker that feeds a LiveData. Every request method
 * follows the same path: build an anonymous observer, subscribe it to a repository call that runs
 * on the io scheduler and delivers on the main thread, then pass the observer to addSubscribe. The
 * observers map the request lifecycle onto the shared statusData from the base class. They post a
 * loading state on start (where the start hook has a body), and a loaded or content state on end.
 * On failure they post a message status, and on success they unwrap the payload into the matching
 * field. Calls are independent of each other; a screen observes statusData for progress and errors
 * and the specific field for data.
 */
package com.norsarex.exinearn.ui.mine.order

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.BindOrder
import com.norsarex.exinearn.source.entity.request.RetrieveOrder
import com.norsarex.exinearn.source.entity.response.ChannelQuestionBean
import com.norsarex.exinearn.source.entity.response.CouponShareBean
import com.norsarex.exinearn.source.entity.response.FindOrderChannelBean
import com.norsarex.exinearn.source.entity.response.FindOrderDetailBean
import com.norsarex.exinearn.source.entity.response.FindOrderEditBean
import com.norsarex.exinearn.source.entity.response.FindOrderList
import com.norsarex.exinearn.source.entity.response.OrderBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

class MyOrderViewModel : BaseViewModel() {

    /**
     * Created on first use and then shared by every request method, so all calls go through one
     * repository instance.
     */
    private val commonRepository by lazy { CommonRepository() }

    /**
     * Each LiveData is created lazily on first access and is written only by the one method that
     * fetches it; because results are delivered on the main thread, plain value assignment is used
     * instead of postValue.
     */
    val orderBean by lazy { MutableLiveData<OrderBean>() }
    val bindOrderBean by lazy { MutableLiveData<Any>() }
    val couponShareBean by lazy { MutableLiveData<CouponShareBean>() }
    val findOrderChannel by lazy { MutableLiveData<List<FindOrderChannelBean>>() }
    val channelQuestionList by lazy { MutableLiveData<List<ChannelQuestionBean>>() }
    /**
     * This and updateRetrieveOrderStatus are only ever set to true; a failed call never writes
     * false here and reports through statusData instead.
     */
    val retrieveOrderStatus by lazy { MutableLiveData<Boolean>() }
    val updateRetrieveOrderStatus by lazy { MutableLiveData<Boolean>() }
    val findOrderList by lazy { MutableLiveData<List<FindOrderList>>() }
    val findOrderDetailBean by lazy { MutableLiveData<FindOrderDetailBean>() }
    val findOrderEditBean by lazy { MutableLiveData<FindOrderEditBean>() }
    val orderDate by lazy { MutableLiveData<Date>() }

    /**
     * Unlike the other requests this uses MyOrderObserver and receives OrderBean directly rather
     * than a BaseResponse wrapper; the empty start hook means no loading indicator is posted, so
     * only the end status appears.
     */
    fun getMyOrder(source: String?, type: String?, page: Int, per_page: Int) {
        val observer = object : MyOrderObserver<OrderBean>() {
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: OrderBean?) {
                // The payload is non-null-asserted before publishing, so a successful call with a
                // null body throws here instead of setting the field.
                orderBean.value = data!!
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // Keeps both the code and the message from the failure, so the screen can branch
                // on the server code.
                statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
            }
        }
        commonRepository.getMyOrder(source, type, page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // Every request method ends by handing its observer to addSubscribe from the base class,
        // after the subscription is already started.
        addSubscribe(observer)
    }

    /**
     * Binds an order identified by the trade parent id and source, wrapping both into a BindOrder
     * request body.
     */
    fun bindorder(tradeParentId: String, source: String) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                // Only the inner data of the response is published; its type is Any, so observers
                // receive whatever the server returned.
                bindOrderBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // This is the only failure branch that uses the business-code error type; the
                // third argument is null and the failure code goes in the fourth position, unlike
                // getMyOrder which passes the code first.
                statusData.value =
                    StatusInfo("TYPE_BUSINESS_CODE_ERROR", failureInfo.message, null, failureInfo.code)
            }
        }

        val order = BindOrder(tradeParentId, source)
        commonRepository.bindOrder(order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Looks up share information for an order by its numeric id and shows a blocking loading
     * dialog while the request runs.
     */
    fun getOrderShareInfo(id: Long) {
        val observer = object : BaseObserver<BaseResponse<CouponShareBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<CouponShareBean>?) {
                couponShareBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                // The server's failure message is discarded and a fixed text is shown for every
                // failure, whatever the cause.
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", "未查询到相应订单")
            }
        }

        commonRepository.getOrderShareInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getRetrieveChannel() {
        val observer = object : BaseObserver<BaseResponse<List<FindOrderChannelBean>>>() {
            // No start status is posted, so the channel list loads without a dialog or loading
            // view, but the end hook still posts LOADED.
            override fun onRequestStart() {
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<List<FindOrderChannelBean>>?) {
                findOrderChannel.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.getRetrieveChannel()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getChannelQuestionnaire(source: String) {
        val observer = object : BaseObserver<BaseResponse<List<ChannelQuestionBean>>>() {
            // Uses the page-level pair LOADING_VIEW then CONTENT_VIEW instead of the dialog pair,
            // so the whole content area shows progress; the same pair is used by
            // getRetrieveOrderShow and getRetrieveOrderEdit.
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<List<ChannelQuestionBean>>?) {
                channelQuestionList.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.getChannelQuestionnaire(source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Submits a new retrieve request; the response body is ignored and success is signalled only
     * by setting retrieveOrderStatus.
     */
    fun retrieveOrder(order: RetrieveOrder) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                retrieveOrderStatus.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.retrieveOrder(order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Same flow as retrieveOrder but targets an existing request by id and signals through its own
     * flag, so a screen can tell a create from an edit.
     */
    fun updateRetrieveOrder(id: String, order: RetrieveOrder) {
        val observer = object : BaseObserver<BaseResponse<Any>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<Any>?) {
                updateRetrieveOrderStatus.value = true
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.updateRetrieveOrder(id, order)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Page and page size are passed through unchanged, and each result replaces the previous list
     * value rather than appending, so any paging accumulation must happen in the observer.
     */
    fun getRetrieveOrders(page: Int, per_page: Int) {
        val observer = object : BaseObserver<BaseResponse<List<FindOrderList>>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onSuccessful(data: BaseResponse<List<FindOrderList>>?) {
                findOrderList.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }
        commonRepository.getRetrieveOrders(page, per_page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Loads one retrieve request for display; getRetrieveOrderEdit below loads the same id into
     * the edit model instead.
     */
    fun getRetrieveOrderShow(id: String){
        val observer = object : BaseObserver<BaseResponse<FindOrderDetailBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<FindOrderDetailBean>?) {
                findOrderDetailBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.getRetrieveOrderShow(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    fun getRetrieveOrderEdit(id: String){
        val observer = object : BaseObserver<BaseResponse<FindOrderEditBean>>() {
            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_VIEW")
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_CONTENT_VIEW")
            }

            override fun onSuccessful(data: BaseResponse<FindOrderEditBean>?) {
                findOrderEditBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }
        }

        commonRepository.getRetrieveOrderEdit(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        addSubscribe(observer)
    }

    /**
     * Opens a wheel picker preselected to selectDate and publishes the chosen value to orderDate;
     * cancelling or tapping outside leaves orderDate unchanged.
     */
    fun showDatePick(context: Context, selectDate: Calendar) {
        val startDate = Calendar.getInstance()
        // The lower bound is fixed by this call; the month argument is zero-based in Calendar, so
        // 0 means January.
        startDate.set(2020, 0, 1, 1, 1)
        // The upper bound is the moment the picker is opened, so future times cannot be chosen.
        val endDate = Calendar.getInstance()
        // The type flags show year, month, day, hour and minute wheels and hide seconds, matching
        // the six labels where the last one is empty; isDialog(false) shows it as a bottom panel
        // rather than a dialog.
        TimePickerBuilder(
            context,
            OnTimeSelectListener { date, _ ->
                orderDate.value = date
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText(context.getString(R.string.cancel))
            .setCancelColor(ColorUtil.getColor(context, R.color.color_b1b1b1))
            .setSubmitColor(ColorUtil.getColor(context, R.color.color_ff5a00))
            .setSubmitText(context.getString(R.string.sure))
            .setOutSideCancelable(true)
            .setLabel("年", "月", "日", "时", "分", "")
            .isDialog(false).setDate(selectDate)
            .setRangDate(startDate, endDate)
            .build()
            .show()
    }
}
