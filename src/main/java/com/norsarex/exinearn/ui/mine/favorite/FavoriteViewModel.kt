/*
 * Adds a product to favorites, removes a group of favorites and fetches one page of the user's
 * favorites through CommonRepository. Each request runs on the IO scheduler and reports on the
 * main thread. Results go out through three LiveData fields, while progress and errors go through
 * the shared statusData. A failure keeps its own code and message as they are. The add and delete
 * calls show a loading dialog but the page fetch does not, and all three post the loaded state
 * when the request ends.
 */
package com.norsarex.exinearn.ui.mine.favorite

import androidx.lifecycle.MutableLiveData
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.response.FavoriteBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FavoriteViewModel : BaseViewModel() {
    private val commonRepository by lazy { CommonRepository() }

    /**
     * Only ever set to false, after a successful delete, so the change itself is the signal and
     * the value carries no result.
     */
    val collectSuccess by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the bean from the last successful add. It becomes null when the response or its data
     * is null.
     */
    val favoriteBean by lazy { MutableLiveData<FavoriteBean>() }

    /**
     * Each page fetch replaces this value rather than adding to it, so it holds only the latest
     * page.
     */
    val favoriteBeanList by lazy { MutableLiveData<List<FavoriteBean>>() }
    /**
     * 商品收藏
     */
    fun productFavorite(item_id: String, source: String) {
        // When StringUtil.isEmpty reports the id as empty, no request is made and no status is
        // posted.
        if (StringUtil.isEmpty(item_id)) return
        val disposable = commonRepository.productFavorite(item_id, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseResponse<FavoriteBean>>() {
                    override fun onRequestStart() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
                    }

                    override fun onRequestEnd() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                    }

                    override fun onSuccessful(data: BaseResponse<FavoriteBean>?) {
                        favoriteBean.value = data?.data
                    }

                    override fun onFailure(failureInfo: StatusInfo) {
                        // The failure's own code becomes the status type here, whereas
                        // BindEmailViewModel always uses TYPE_ACTION_MESSAGE.
                        statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * 删除收藏
     */
    fun deleteProductFavorite(favout_ids: Array<String>) {
        // All ids in favout_ids go to the repository in one request, and an empty array is passed
        // on as it is.
        val disposable = commonRepository.deleteProductFavorite(favout_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseResponse<Any>>() {
                    override fun onRequestStart() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADING_DIALOG")
                    }

                    override fun onRequestEnd() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                    }

                    override fun onSuccessful(data: BaseResponse<Any>?) {
                        collectSuccess.value = false
                    }

                    override fun onFailure(failureInfo: StatusInfo) {
                        statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                    }
                })
        addSubscribe(disposable)
    }

    /**
     * 获取我的收藏
     */
    fun getMyProductFavorite(page: Int, per_page: Int) {
        // page and per_page reach the repository unchanged.
        val disposable = commonRepository.getMyProductFavorite(page, per_page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseResponse<List<FavoriteBean>>>() {
                    // A page fetch posts no loading dialog, only the loaded state when it ends.
                    override fun onRequestStart() {}

                    override fun onRequestEnd() {
                        statusData.value = StatusInfo("TYPE_ACTION_LOADED")
                    }

                    override fun onSuccessful(data: BaseResponse<List<FavoriteBean>>?) {
                        // A null response or null data posts null, which observers receive like
                        // any other page.
                        favoriteBeanList.value = data?.data
                    }

                    override fun onFailure(failureInfo: StatusInfo) {
                        statusData.value = StatusInfo(failureInfo.code, failureInfo.message)
                    }
                })
        addSubscribe(disposable)
    }
}
