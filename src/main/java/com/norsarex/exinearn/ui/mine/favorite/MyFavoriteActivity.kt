/*
 * Shows the user's favorite goods in a paged list, with a manage mode for selecting and deleting
 * them and a convert button that opens a good's detail screen. initView builds the adapter and its
 * load-more, refresh and button handlers, then requests page 1. dataObserver reacts to
 * FavoriteViewModel list, status and delete results and to SearchViewModel convert results. The
 * page counter is shared: handlers move it before a request, and observers read it to choose
 * between replacing and appending, or to roll it back. Selected ids live in hash_favout_ids keyed
 * by adapter position; item taps and select-all fill it, and setManage clears it.
 */
package com.norsarex.exinearn.ui.mine.favorite

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.FavoriteBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import kotlinx.android.synthetic.main.activity_my_favorite.*

class MyFavoriteActivity : QuickActivity<FavoriteViewModel>() {
    // True while manage mode is on; the title's right button toggles it and setManage resets it.
    var has_control: Boolean = false
    // Maps adapter position to favorite id; its size drives the selected-count text and the
    // select-all check, and its values become the bulk delete request.
    var hash_favout_ids: HashMap<Int, String>? = null
    var is_all_select = false
    var favoriteAdapter: FavoriteAdapter? = null
    private var searchViewModel: SearchViewModel? = null
    private var page = 1
    // A returned page shorter than this ends load-more, e.g. 7 items for page 2 means page 3 is
    // never requested.
    private val per_page = 10
    // Holds the item_id sent for conversion so the convert result observer, which only receives
    // the bean, can forward it.
    private var convertKey: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_my_favorite
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // A failed load-more gives its page back, and the footer offers to try again.
        mViewModel.statusData.observe(this, Observer {
            if (page > 1 && it.isFailure) {
                page--
                favoriteAdapter?.loadMoreModule?.loadMoreFail()
            }
        })
        searchViewModel?.statusData?.observe(this, StatusObserver(this))
        // A non-empty page 1 replaces the adapter data and later pages are appended; an empty page
        // 1 shows the empty view, while an empty later page rolls the counter back and ends
        // load-more.
        mViewModel.favoriteBeanList.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                WidgetUtil.setGone(ll_empty, false)
                WidgetUtil.setGone(swipeRefreshLayout, true)
                if (page == 1) {
                    favoriteAdapter?.setList(it)
                } else {
                    favoriteAdapter?.addData(it)
                }
                favoriteAdapter?.loadMoreModule?.loadMoreEnd()
                favoriteAdapter?.addChildClickViewIds(R.id.btn_delete, R.id.ll_favorite_select, R.id.btn_convert)
                // The child click listener is set again on every list delivery and handles select,
                // single delete and convert.
                favoriteAdapter?.setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.ll_favorite_select -> {
                            (adapter.getItem(position) as FavoriteBean).isChoose = !(adapter.getItem(position) as FavoriteBean).isChoose
                            if ((adapter.getItem(position) as FavoriteBean).isChoose) {
                                // Keyed by position, so tapping the same row twice removes its
                                // entry again.
                                hash_favout_ids?.put(position, (adapter.getItem(position) as FavoriteBean).id)
                            } else {
                                hash_favout_ids?.remove(position)
                            }
                            adapter.notifyItemChanged(position)
                            // True only when every loaded row is selected, e.g. 10 rows with 10
                            // map entries.
                            is_all_select = hash_favout_ids?.size == adapter.itemCount
                            iv_all_select_status.setImageResource(if (is_all_select) R.mipmap.icon_all_select else R.mipmap.icon_all_unselect)
                            tv_num_selected.text = StringUtil.getHtmlText(this, getString(R.string.num_selected, hash_favout_ids?.size.toString()))
                        }
                        R.id.btn_delete -> {
                            UmengEvent.onEvent("my_favorites_delete")
                            // Sends a one-element array; the list reload after removal happens in
                            // the collectSuccess observer.
                            mViewModel.deleteProductFavorite(arrayOf((adapter.getItem(position) as FavoriteBean).id))
                        }
                        R.id.btn_convert -> {
                            if (adapter.getItem(position) == null) {
                                Constant.nullConverKeyDialog(this@MyFavoriteActivity)
                            } else {
                                val item = adapter.getItem(position) as FavoriteBean
                                if (StringUtil.isNotEmpty(item.item_id)) {
                                    // Saved before the request so the detail screen gets the key
                                    // that produced the result.
                                    convertKey = item.item_id
                                    searchViewModel?.goodsConvert(item.item_id, item.source, item.origin.toString())
                                } else {
                                    Constant.nullConverKeyDialog(this@MyFavoriteActivity)
                                }
                            }
                        }
                    }
                }
                // Re-enabling and completing after the earlier end reopens load-more, so only a
                // page shorter than per_page ends it again below.
                favoriteAdapter?.loadMoreModule?.isEnableLoadMore = true
                favoriteAdapter?.loadMoreModule?.loadMoreComplete()
                if (it.size < per_page) {
                    favoriteAdapter?.loadMoreModule?.loadMoreEnd()
                }
            } else {
                if (page == 1) {
                    WidgetUtil.setGone(ll_empty, true)
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                } else {
                    page--
                    favoriteAdapter?.loadMoreModule?.loadMoreEnd()
                }
            }
        })
        // A false value is treated as a completed removal: it shows a message, leaves manage mode,
        // reloads from page 1 and scrolls to the top.
        mViewModel.collectSuccess.observe(this, Observer {
            if (!it) {
                showMessage(getString(R.string.cancel_favorite))
                setManage()
                page = 1
                mViewModel.getMyProductFavorite(page, per_page)
                recyclerView.scrollToPosition(0)
            }
        })
        // Each convert result opens the detail screen with the bean, the saved convertKey and the
        // bean's source.
        searchViewModel?.convertGoodBean?.observe(this, Observer {
            startActivity(
                Intent(this@MyFavoriteActivity, GoodDetailActivity::class.java)
                    .putExtra(ConvertGoodBean::class.java.simpleName, it)
                    .putExtra("convertKey", convertKey)
                    .putExtra("source", it.source)
            )
        })
    }

    override fun initView() {
        // Both view models are scoped to this activity.
        mViewModel = ViewModelProviders.of(this).get(FavoriteViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.my_favorite)
        // Entering manage mode turns off load-more and pull-to-refresh so the list holds still
        // while positions are selected; leaving restores both.
        setRightText(this, R.string.manage, R.mipmap.icon_order_setting, View.OnClickListener {
            UmengEvent.onEvent("my_favorites_manage")
            if (has_control) {
                setManage()
                favoriteAdapter?.loadMoreModule?.isEnableLoadMore = true
            } else {
                setRightText(this, R.string.finish, R.mipmap.icon_finish)
                WidgetUtil.setGone(cl_control, true)
                has_control = true
                favoriteAdapter?.loadMoreModule?.isEnableLoadMore = false
                swipeRefreshLayout.isEnabled = false
            }
            // Every row's selector visibility follows the mode, and all row selections are cleared
            // in both directions.
            favoriteAdapter?.data?.forEach {
                it.isShowChoose = has_control
                it.isChoose = false
            }
            favoriteAdapter?.notifyDataSetChanged()
        })
        hash_favout_ids = HashMap()
        favoriteAdapter = FavoriteAdapter()
        favoriteAdapter?.loadMoreModule?.isAutoLoadMore = true
        // No load-more is triggered when the first page does not fill the screen.
        favoriteAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        favoriteAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Incremented before the request; a failed or empty response decrements it again.
            page++
            mViewModel.getMyProductFavorite(page, per_page)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = favoriteAdapter
        tv_num_selected.text = StringUtil.getHtmlText(this, getString(R.string.num_selected, hash_favout_ids?.size.toString()))
        // The spinner for the first request is hidden in dismissLoadingDialog.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getMyProductFavorite(page, per_page)
        }
        mViewModel.getMyProductFavorite(page, per_page)
        ll_all_select.setOnClickListener {
            // Toggle every item's selection and keep the selected ids keyed by position
            for (i in 0..favoriteAdapter?.itemCount!! - 1) {
                favoriteAdapter?.data?.get(i)?.isChoose = !is_all_select
                // The flag is read before it is flipped below, so it picks remove or put; e.g. 3
                // rows with none selected puts keys 0, 1 and 2.
                if (is_all_select) {
                    hash_favout_ids?.remove(i)
                } else {
                    hash_favout_ids?.put(i, favoriteAdapter?.data?.get(i)?.id!!)
                }
            }
            is_all_select = !is_all_select
            favoriteAdapter?.notifyDataSetChanged()
            iv_all_select_status.setImageResource(if (is_all_select) R.mipmap.icon_all_select else R.mipmap.icon_all_unselect)
            tv_num_selected.text = StringUtil.getHtmlText(this, getString(R.string.num_selected, hash_favout_ids?.size.toString()))
        }
        btn_delete_all.setOnClickListener {
            // An empty selection only shows a hint and sends no request.
            if (hash_favout_ids?.size == 0) {
                showMessage(getString(R.string.please_select_good))
            } else {
                UmengEvent.onEvent("my_favorites_delete")
                var favoutIds = arrayOf<String>()
                // Only the ids are sent; the position keys are dropped.
                hash_favout_ids?.forEach { (_, id) ->
                    LogUtil.e("hash_favout_ids   " + id)
                    favoutIds += id
                }
                LogUtil.e("favoutIds  " + favoutIds.size)
                mViewModel.deleteProductFavorite(favoutIds)
            }
        }
    }

    fun setManage() {
        // Clearing the map and the select-all flag here keeps the selected count at zero after a
        // delete or after leaving manage mode.
        hash_favout_ids?.clear()
        is_all_select = false
        // Restores the manage title, hides the control bar and re-enables refresh; load-more is
        // left for the caller to re-enable.
        setRightText(this, R.string.manage, R.mipmap.icon_order_setting)
        WidgetUtil.setGone(cl_control, false)
        has_control = false
        swipeRefreshLayout.isEnabled = true
        iv_all_select_status.setImageResource(R.mipmap.icon_all_unselect)
        tv_num_selected.text = StringUtil.getHtmlText(this, getString(R.string.num_selected, hash_favout_ids?.size.toString()))
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Stops the refresh spinner whenever the base class dismisses its loading dialog, which
        // covers both the first load and pull-to-refresh.
        swipeRefreshLayout.isRefreshing = false
    }
}
