/*
 * Shows a paged list of invite records for the current month, fetched through InviteViewModel and
 * drawn by ValidInviteAdapter. initView wires pull-to-refresh and load-more to getPerDetail, and
 * both share the page counter. dataObserver reads that counter to decide whether a returned batch
 * replaces the list, is appended to it, or switches to the empty layout. Load-more raises the
 * counter before each request, and the observer lowers it again when that page comes back empty.
 */
package com.norsarex.exinearn.ui.mine.invite

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.PerDataBean
import kotlinx.android.synthetic.main.activity_valid_invite.*

class ValidInviteActivity : QuickActivity<InviteViewModel>() {
    var validInviteAdapter: ValidInviteAdapter? = null
    // Set once as year-month when the activity is created, so every request, including refreshes,
    // asks for that same month.
    var current_month: String? = StringUtil.stampToDate(System.currentTimeMillis(), "yyyy-MM")
    var per_page: Int = 10
    // Page index starting at 1, shared by refresh, load-more and the observer.
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_valid_invite
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        mViewModel.perDataBean.observe(this, Observer {
            if (it.isNotEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)

                // The first page replaces all rows, so a refresh drops earlier pages, and the
                // adapter is attached again.
                if (page == 1) {
                    validInviteAdapter!!.setList(it)
                    recyclerView.adapter = validInviteAdapter
                } else {
                    validInviteAdapter!!.addData(it)
                }
                validInviteAdapter!!.loadMoreModule.isEnableLoadMore = true
                validInviteAdapter!!.loadMoreModule.loadMoreComplete()
                // A short batch ends paging; for example, 7 rows with per_page 10 means no further
                // page is requested.
                if (it.size < per_page) { //不足一页，没有更多数据
                    validInviteAdapter!!.loadMoreModule.loadMoreEnd(false)
                }
            } else {
                if (page == 1) { //只有第一页没有数据时才显示空布局
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else {
                    // Undoes the increment made by the load-more listener, so a later attempt asks
                    // for the same page again.
                    page -= 1
                    validInviteAdapter!!.loadMoreModule.loadMoreEnd(false)
                }

            }
        })

    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.valid_invitation)

        validInviteAdapter = ValidInviteAdapter()
        validInviteAdapter!!.loadMoreModule.isAutoLoadMore = true
        validInviteAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false //没有充满屏幕时不会自动加载下一页
        validInviteAdapter!!.addChildClickViewIds(R.id.stv_operate)
        // Flipping isClose and rebinding the row makes convert switch between the collapsed and
        // expanded detail layouts.
        validInviteAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            /** 要收起先获取没改变前的状态 */
            (adapter.getItem(position) as PerDataBean).isClose = !(adapter.getItem(position) as PerDataBean).isClose
            validInviteAdapter!!.notifyItemChanged(position)
        }
        validInviteAdapter!!.loadMoreModule.setOnLoadMoreListener {
            // Raised before the request; dataObserver lowers it again if the page is empty.
            page += 1
            mViewModel.getPerDetail(current_month, per_page, page)
        }

        // Shows the spinner for the first load; dismissLoadingDialog clears it.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getPerDetail(current_month, per_page, page)
        }
        mViewModel.getPerDetail(current_month, per_page, page)
    }

    // Stops the refresh spinner whenever the base class dismisses its loading dialog, which covers
    // both refresh and the first load.
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }
}
