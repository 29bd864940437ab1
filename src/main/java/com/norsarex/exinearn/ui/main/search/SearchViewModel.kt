/*
 * A view model for a goods search screen that sends search, link conversion, authorization, share
 * and tip requests through CommonRepository and keeps search history in the app database. Each
 * network method builds an anonymous observer, subscribes on the io scheduler, delivers on the
 * Android main thread and then passes the observer to addSubscribe. Results are written to the
 * LiveData fields below for the screen to observe, while loading and failure states go through
 * statusData from BaseViewModel. History methods hand DAO results to addDisposable with an Action
 * or Consumer callback, and clearing the history reloads it so observers receive the emptied list.
 */
package com.norsarex.exinearn.ui.main.search

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.db.entity.SearchHistory
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.ErrorBean
import com.norsarex.exinearn.source.entity.request.GoodShare
import com.norsarex.exinearn.source.entity.request.GoodsConvert
import com.norsarex.exinearn.source.entity.request.SearchGood
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.GoodBean
import com.norsarex.exinearn.source.entity.response.GoodShareBean
import com.norsarex.exinearn.source.entity.response.PddOauthBean
import com.norsarex.exinearn.source.entity.response.ShoppingTipsBean
import com.norsarex.exinearn.source.entity.response.TbAuthBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SearchViewModel : BaseViewModel() {
    /**
     * Each LiveData is built lazily on first access; results arrive on the main thread because of
     * observeOn, which is where LiveData.value may be set.
     */
    val goodsData by lazy { MutableLiveData<GoodBean>() }
    val searchResponse by lazy { MutableLiveData<SearchResponse>() }
    val convertGoodBean by lazy { MutableLiveData<ConvertGoodBean>() }
    val errorBean by lazy { MutableLiveData<ErrorBean>() }
    val searchHistoryList by lazy { MutableLiveData<List<SearchHistory>>() }
    /**
     * Holds the isMaybe_next flag from the meta of the latest search response, read by whoever
     * decides whether to request another page.
     */
    val maybeNext by lazy { MutableLiveData<Boolean>() }
    val tbAuthBean by lazy { MutableLiveData<TbAuthBean>() }
    val goodShareBean by lazy { MutableLiveData<GoodShareBean>() }
    val pddOauthBean by lazy { MutableLiveData<PddOauthBean>() }
    val shoppingTipsBean by lazy { MutableLiveData<ShoppingTipsBean>() }

    private val commonRepository by lazy { CommonRepository() }

    /**
     * A successful search sets three values in order: goodsData, then searchResponse, then
     * maybeNext, so an observer of maybeNext runs after the goods for that page are already set.
     */
    fun searchGoods(searchGood: SearchGood) {
        val searchResponseObserver = object : SearchObserver<SearchResponse>() {
            override fun onSuccessful(data: SearchResponse?) {
                goodsData.value = data!!.data
                searchResponse.value = data
                maybeNext.value = data.meta.isMaybe_next
            }

            override fun onFailure(failureInfo: StatusInfo) {
                LogUtil.e("code2  ${failureInfo.code} " +
                        "  ${failureInfo.message}")
                // A search failure becomes a business-code error status carrying both the server
                // message and the failure code, not just a message.
                statusData.value = StatusInfo("TYPE_BUSINESS_CODE_ERROR",
                        failureInfo.message, null, failureInfo.code)
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            // The start hook is empty, so a search shows no loading dialog, yet onRequestEnd still
            // sends the loaded status.
            override fun onRequestStart() {
            }

        }
        commonRepository.searchGoods(searchGood)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResponseObserver)
        // The observer is handed to addSubscribe after subscribe has already started the request.
        addSubscribe(searchResponseObserver)
    }

    /**
     * Builds a GoodsConvert request from the key, source and possibly null origin, and shows a
     * loading dialog for its duration.
     */
    fun goodsConvert(convertKey: String, source: String, origin: String?) {
        val goodsConvert = GoodsConvert(convertKey, source, origin)
        val convertGoodObserver = object : BaseObserver<BaseResponse<ConvertGoodBean>>() {
            override fun onSuccessful(data: BaseResponse<ConvertGoodBean>?) {
                convertGoodBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                LogUtil.e("code ${failureInfo.code}  message ${failureInfo.message}")
                // Unlike the other requests, a conversion failure goes to errorBean with its code
                // and message instead of a statusData message, so observers of errorBean can act
                // on the code.
                errorBean.value = ErrorBean(failureInfo.code, failureInfo.message)
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }
        }
        commonRepository.goodsConvert(goodsConvert).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(convertGoodObserver)
        addSubscribe(convertGoodObserver)
    }

    /**
     * Fetches a TbAuthBean with a loading dialog and posts its data to tbAuthBean.
     */
    fun getTbAuthUrl() {
        val tbAuthObserver = object : BaseObserver<BaseResponse<TbAuthBean>>() {
            override fun onSuccessful(data: BaseResponse<TbAuthBean>?) {
                tbAuthBean.value = data!!.data
            }

            // A failure shows its message; onRequestEnd closes the loading dialog.
            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }
        }
        commonRepository.getTbAuthUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tbAuthObserver)
        addSubscribe(tbAuthObserver)
    }

    fun getGoodShare(source: String, convertKey: String?) {
        // A null convertKey returns before any request is built, so neither goodShareBean nor
        // statusData changes.
        if (convertKey == null) return
        val goodShare = GoodShare(convertKey, source)
        // Share requests change no loading status, so they run without a dialog; a failure shows
        // its message.
        val goodShareObserver = object : BaseObserver<BaseResponse<GoodShareBean>>() {
            override fun onSuccessful(data: BaseResponse<GoodShareBean>?) {
                goodShareBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE", failureInfo.message)
            }

            override fun onRequestEnd() {

            }

            override fun onRequestStart() {

            }
        }
        commonRepository.getGoodShare(goodShare)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goodShareObserver)
        addSubscribe(goodShareObserver)
    }

    /**
     * Wraps the text in a SearchHistory entity; the DAO insert is a Completable that addDisposable
     * runs, and its Action only logs the inserted text.
     */
    fun insertSearchHistory(content: String) {
        val searchHistory = SearchHistory(content)
        val completable = AppDatabase.getAppDb().searchHistoryDao()
                .insertSearchHistory(searchHistory)
        addDisposable(completable, Action { LogUtil.e("插入搜索历史成功  $content") })
    }


    /**
     * The DAO query result goes to addDisposable with a Consumer that logs the list size and then
     * replaces searchHistoryList with the list it receives.
     */
    fun loadSearchHistory() {
        val searchHistory = AppDatabase.getAppDb().searchHistoryDao()
                .getSearchHistory()
        addDisposable(searchHistory, Consumer { list ->
            LogUtil.e("查询搜索历史成功  ${list.size}")
            searchHistoryList.value = list
        })
    }

    fun clearSearchHistory() {
        val completable = AppDatabase.getAppDb().searchHistoryDao()
                .deleteAll()
        addDisposable(completable, Action {
            LogUtil.e("全部删除成功")
            // Reloading after the delete pushes the now empty list to searchHistoryList; without
            // it observers would keep showing the old entries.
            loadSearchHistory()
        })
    }

    fun pinduoduoOauth() {
        val pinduoduoObserver = object : BaseObserver<BaseResponse<PddOauthBean>>() {
            override fun onSuccessful(data: BaseResponse<PddOauthBean>?) {
                // This handler uses a safe call, so a null response posts null into pddOauthBean,
                // while the other success handlers use data!! and throw on a null response.
                pddOauthBean.value = data?.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
                statusData.value = StatusInfo("TYPE_ACTION_MESSAGE",
                        failureInfo.message)
            }

            override fun onRequestEnd() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADED")
            }

            override fun onRequestStart() {
                statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
            }
        }
        commonRepository.pinduoduoOauth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pinduoduoObserver)
        addSubscribe(pinduoduoObserver)
    }

    /**
     * All three status hooks are empty: this request shows no dialog, no loaded status and no
     * failure message, and only a success changes shoppingTipsBean.
     */
    fun getShoppingTips() {
        val shoppingTipsObserver = object : BaseObserver<BaseResponse<ShoppingTipsBean>>() {
            override fun onSuccessful(data: BaseResponse<ShoppingTipsBean>?) {
                shoppingTipsBean.value = data!!.data
            }

            override fun onFailure(failureInfo: StatusInfo) {
            }

            override fun onRequestEnd() {
            }

            override fun onRequestStart() {
            }
        }
        commonRepository.getShoppingTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shoppingTipsObserver)
        addSubscribe(shoppingTipsObserver)
    }

}
