/*
 * Shows the user's viewed goods as a paged list with pull-to-refresh and automatic load-more.
 * initView creates both view models, sets up the adapter and its listeners, and requests page 1;
 * dataObserver relies on those view models and feeds each returned page into the adapter. The
 * mutable page counter is shared between the request side and the observer, which reads it to
 * decide whether a result replaces or extends the list. Tapping a row asks SearchViewModel to
 * convert the item, and the converted result then opens GoodDetailActivity.
 */
package com.norsarex.exinearn.ui.mine.viewlog

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.ViewLogBean
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import kotlinx.android.synthetic.main.activity_my_favorite.*

class MyViewLogActivity : QuickActivity<MyViewLogViewModel>() {
    private var viewLogAdapter: ViewLogAdapter? = null
    // One-based index of the page last requested; it must still match the request whose result
    // arrives, because the observer branches on it.
    private var page = 1
    private val per_page = 10
    private var searchViewModel: SearchViewModel? = null
    // item_id of the last tapped row, kept so it can be forwarded once the conversion result
    // arrives; with two quick taps, the later id is sent.
    private var convertKey = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_my_favorite
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this)[MyViewLogViewModel::class.java]
        searchViewModel = ViewModelProviders.of(this)[SearchViewModel::class.java]
        setBack(this)
        setActivityTitle(this, R.string.my_log)

        viewLogAdapter = ViewLogAdapter()
        viewLogAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Load-more does not fire while the first page does not fill the screen.
        viewLogAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        viewLogAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // Increments before requesting; if the page comes back empty the observer steps it
            // back.
            page++
            mViewModel.getMyViewLog(page, per_page)
        }

        viewLogAdapter?.setOnItemClickListener { adapter, view, i ->
            if (adapter.getItem(i) != null) {
                val item = adapter.getItem(i) as ViewLogBean
                if (StringUtil.isNotEmpty(item.item_id)) {
                    // Safe to force-unwrap here, since isNotEmpty was just checked on the same
                    // field.
                    convertKey = item.item_id!!
                    searchViewModel?.goodsConvert(item.item_id!!, item.source!!, "${item.origin}")
                } else {
                    Constant.nullConverKeyDialog(this)
                }
            } else {
                Constant.nullConverKeyDialog(this)
            }
        }
        // Shows the spinner for the initial load; dismissLoadingDialog clears it.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh restarts at page 1 so the result replaces the list instead of appending.
            page = 1
            mViewModel.getMyViewLog(page, per_page)
        }


        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = viewLogAdapter

        mViewModel.getMyViewLog(page, per_page)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewModel?.statusData?.observe(this, StatusObserver(this))
        mViewModel.viewLogList.observe(this, Observer {
            // A non-empty page switches the empty view and the refresh layout into the opposite
            // states from the empty case.
            if (!it.isNullOrEmpty()) {
                WidgetUtil.setGone(ll_empty, false)
                WidgetUtil.setGone(swipeRefreshLayout, true)
                // Page 1 replaces the list (also after a refresh from page 3); later pages append.
                if (page == 1) {
                    viewLogAdapter?.setList(it)
                } else {
                    viewLogAdapter?.addData(it)
                }
                viewLogAdapter?.loadMoreModule?.loadMoreEnd()
                viewLogAdapter?.loadMoreModule?.isEnableLoadMore = true
                viewLogAdapter?.loadMoreModule?.loadMoreComplete()
                // A short page means no more data: 7 items with per_page 10 ends load-more.
                if (it.size < per_page) {
                    viewLogAdapter?.loadMoreModule?.loadMoreEnd()
                }
            } else {
                if (page == 1) {
                    WidgetUtil.setGone(ll_empty, true)
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                } else {
                    // Rolls back so the next load asks for the same page again: an empty page 4
                    // sets page to 3, and the next load requests 4.
                    page -= 1
                    viewLogAdapter?.loadMoreModule?.loadMoreEnd()
                }
            }
        })

        searchViewModel?.convertGoodBean?.observe(this, Observer {
            // Passes the converted bean, the saved convertKey and the bean's source to the detail
            // screen.
            startActivity(
                Intent(
                    this,
                    GoodDetailActivity::class.java
                ).putExtra(ConvertGoodBean::class.java.simpleName, it).putExtra("convertKey", convertKey).putExtra("source", it.source)
            )
        })

    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Finishing a request also stops the pull-to-refresh spinner.
        swipeRefreshLayout.isRefreshing = false
    }

}
