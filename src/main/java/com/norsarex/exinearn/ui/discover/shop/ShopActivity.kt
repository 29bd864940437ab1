/*
 * Shows shop goods in a two-column grid, loaded page by page through ShopViewModel, with an
 * optional banner header and pull-to-refresh. initView sets up the adapter and the load-more and
 * refresh listeners, then starts the first banner and page requests. dataObserver reacts to the
 * LiveData that those requests fill. The page counter is shared state: refresh sets it to 1, and
 * load-more increments it before each request. The page observer then either replaces the list
 * (page 1) or appends to it, and steps the counter back when a later page comes back empty or
 * null.
 */
package com.norsarex.exinearn.ui.discover.shop

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.ShopBannerBean
import com.norsarex.exinearn.source.entity.response.ShopIndexBean
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.shop.ShopDetailActivity
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.activity_shop.*

class ShopActivity : QuickActivity<ShopViewModel>() {
    var shopListAdapter: ShopListAdapter? = null
    // 1-based index of the last page requested; refresh, load-more and the page observer all
    // change it.
    var page: Int = 1
    // Page size sent with every request; a page shorter than this counts as the last page.
    val per_page: Int = 10
    var title = ""
    override fun initParameters() {
        if (intent != null) {
            title = intent.getStringExtra("title") ?: ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.shopBannerList
            .observe(this, Observer<List<ShopBannerBean>> { bannerList ->
                if (bannerList.isNotEmpty()) {
                    val view = layoutInflater.inflate(R.layout.header_list_discover,
                        recyclerView,
                        false)
                    // Auto-looping is enabled only when there is more than one banner, so a single
                    // banner stays still; loops run every 5000 ms with 14dp rounded corners
                    // converted to pixels.
                    val banner = view.findViewById<Banner<*, *>>(R.id.banner)
                        .addBannerLifecycleObserver(this)
                        .isAutoLoop(bannerList.size > 1)
                        .setLoopTime(5000)
                        .setBannerRound(DensityUtil.dp2px(this@ShopActivity, 14f).toFloat())
                    banner.setAdapter(ShopBannerAdapter(this@ShopActivity,
                        bannerList,
                        object : ShopBannerAdapter.onItemClickListener {
                            override fun click(bean: ShopBannerBean, position: Int) {
                                // Banner taps require login; a logged-in tap acts only on url_type
                                // "link" and ignores other types.
                                if (Constant.isLogin()) {
                                    when (bean.url_type) {
                                        "link" -> WebViewActivity.intentWeb(bean.url,
                                            bean.title)
                                    }
                                } else {
                                    startActivity(Intent(this@ShopActivity, LoginActivity::class.java))
                                }
                            }
                        }))
                    // The header is added only for a non-empty banner list, so an empty list
                    // leaves the grid without a banner.
                    shopListAdapter?.addHeaderView(view)
                }
            })
        mViewModel.shopIndexBean.observe(this, Observer<ShopIndexBean> { shopIndexBean: ShopIndexBean? ->
            if (shopIndexBean != null) {
                if (shopIndexBean.data.isNotEmpty()) {
                    // Page 1 (the first load or a refresh) replaces the list; any later page is
                    // appended.
                    if (page == 1) {
                        shopListAdapter?.setList(shopIndexBean.data)
                    } else {
                        shopListAdapter?.addData(shopIndexBean.data)
                    }
                    // Re-enables load-more and closes the pending load, so the next scroll to the
                    // end can request another page.
                    shopListAdapter!!.loadMoreModule.isEnableLoadMore = true
                    shopListAdapter!!.loadMoreModule.loadMoreComplete()
                    // A short page ends load-more: for example, 7 items with per_page 10 stops
                    // further requests.
                    if (shopIndexBean.data.size < per_page) {
                        shopListAdapter?.loadMoreModule?.loadMoreEnd()
                    }
                } else if (page == 1) {
                    // An empty first page (a refresh) clears what was shown.
                    shopListAdapter?.setList(shopIndexBean.data)
                } else {
                    // An empty later page is past the last one: load-more ends and the page
                    // counter is stepped back.
                    shopListAdapter?.loadMoreModule?.loadMoreEnd()
                    page--
                }
            } else {
                if (page > 1) {
                    shopListAdapter?.loadMoreModule?.loadMoreEnd()
                    page--
                }
            }
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
        setBack()
        setActivityTitle(StringUtil.getString(title, getString(R.string.shop)))
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        shopListAdapter = ShopListAdapter()
        // Loads the next page automatically near the end of the list, but not when the first page
        // does not fill the screen.
        shopListAdapter?.loadMoreModule?.isAutoLoadMore = true
        shopListAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        shopListAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Incremented before the request; the observer undoes this when the page returns
                // nothing.
                page++
                mViewModel.getShopIndex(page, per_page)
            }
        })
        shopListAdapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val intent = Intent(this@ShopActivity, ShopDetailActivity::class.java)
            // The clicked item's id is passed to the detail screen as "good_id".
            val bean = adapter.getItem(position) as ShopIndexBean.DataBean
            intent.putExtra("good_id", bean.id)
            startActivity(intent)
        }
        recyclerView.adapter = shopListAdapter
        //下拉刷新视图
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the observer replace the list instead of appending.
                page = 1
                mViewModel.getShopIndex(page, per_page)
            }
        })
        // Shows the spinner for the initial load; dismissLoadingDialog clears it.
        swipeRefreshLayout.isRefreshing = true
        mViewModel.getShopBanner()
        mViewModel.getShopIndex(page, per_page)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Clears the refresh indicator whenever the loading dialog is dismissed, which ends both
        // the initial spinner and a pull-to-refresh.
        swipeRefreshLayout.isRefreshing = false
    }
}
