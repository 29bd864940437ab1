/*
 * Shows a paged news list with sticky date headers, pull to refresh, load more, empty and
 * no-network views, and a share action. Every request goes through getLearnLiveList(page,
 * per_page). The learnLiveList observer replaces or appends rows depending on page, and mirrors
 * them into fastNewsArray, which the headers and sharing read by position. A share click stores
 * clickPos and, when logged in, requests an invite code; the code observer then opens the share
 * screen for that item. inviteViewModel is assigned in initView and reached through safe calls in
 * dataObserver, so its observers attach only if initView ran first.
 */
package com.norsarex.exinearn.ui.learn.fastnews

import android.content.Intent
import android.graphics.Typeface

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.NetworkUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil.setGone
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.FastNewsBean
import com.norsarex.exinearn.source.entity.response.InviteCodeBean
import com.norsarex.exinearn.ui.learn.LearnViewModel
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.mine.invite.InviteViewModel
import com.gavin.com.library.StickyDecoration
import com.gavin.com.library.listener.GroupListener

import kotlinx.android.synthetic.main.fragment_news.*

/**
 *    desc   : 快讯
 */
class FastNewsFragment : QuickFragment<LearnViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    // Stays null until initView assigns it.
    var inviteViewModel: InviteViewModel? = null
    // Incremented by load more, reset to 1 by refresh, resume and the no-network retry, and
    // decremented when a later page comes back empty.
    var page = 1
    // Page size; a response shorter than this ends load more.
    var per_page = 10
    var fastNewsAdapter = FastNewsAdapter()
    // Holds the same rows as the adapter, with dateTime filled in, so adapter positions index into
    // it for headers and sharing.
    val fastNewsArray = arrayListOf<FastNewsBean>()

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        inviteViewModel?.statusData?.observe(this, StatusObserver(this))
        mViewModel.learnLiveList.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                setGone(swipeRefreshLayout, true)
                setGone(recyclerView, true)
                setGone(ll_empty, false)
                setGone(ll_no_network, false)
                // Page 1 starts over, so a refresh does not keep the rows it replaces.
                if (page == 1) {
                    fastNewsArray.clear()
                }
                for (fastNewsBean in list) {
                    // Each day's yyyy/MM/dd string is the sticky group key, so items from the same
                    // day share one header.
                    fastNewsBean.dateTime = StringUtil.stampToDate(
                            (fastNewsBean.published_at.toLong() * 1000),
                            "yyyy/MM/dd")
                    fastNewsArray.add(fastNewsBean)
                }
                // setList replaces and addData appends, which keeps the adapter aligned with
                // fastNewsArray.
                if (page == 1) {
                    fastNewsAdapter.setList(list)
                } else {
                    fastNewsAdapter.addData(list)
                }
                fastNewsAdapter.loadMoreModule.isEnableLoadMore = true
                fastNewsAdapter.loadMoreModule.loadMoreComplete()
                // With per_page 10, a page of 7 items means no further page is requested.
                if (list.size < per_page) {
                    fastNewsAdapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                fastNewsAdapter.loadMoreModule.loadMoreComplete()
                if (page == 1) {
                    setGone(swipeRefreshLayout, false)
                    setGone(ll_empty, true)
                    setGone(ll_no_network, false)
                } else {
                    // This undoes the ++page from the load-more listener, so page stays at the
                    // last page that had data.
                    page--
                    fastNewsAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        })
        inviteViewModel?.inviteCodeBean?.observe(this, Observer<InviteCodeBean> { inviteCodeBean ->
            if (StringUtil.isNotEmpty(inviteCodeBean.code) && clickPos != -1) {
                startActivity(Intent(activity,
                        ShareFastNewsActivity::class.java).putExtra(FastNewsBean::class.java.simpleName,
                        fastNewsArray[clickPos]))
            }
        })
    }

    // -1 means no share has been clicked; the child click listener sets it.
    var clickPos = -1

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(LearnViewModel::class.java)
        inviteViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        val decoration = StickyDecoration.Builder
                .init(GroupListener {
                    // Positions outside fastNewsArray, such as a load-more footer, yield null
                    // instead of throwing.
                    if (fastNewsArray.size > it && it > -1) fastNewsArray[it].dateTime else null
                })
                .setGroupBackground(ColorUtil.getColor(activity, R.color.color_f2f2f2)) //背景色
                .setGroupHeight(DensityUtil.dp2px(activity, 30f)) //高度
                .setGroupTextColor(ColorUtil.getColor(activity, R.color.color_b1b1b1)) //字体颜色
                .setGroupTextSize(DensityUtil.sp2px(activity, 13f)) //字体大小
                .setGroupTextStyle(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                .setTextSideMargin(DensityUtil.dp2px(activity, 18f)) //靠左边的距离
                .build()
        fastNewsAdapter.loadMoreModule.isAutoLoadMore = true
        // Automatic loading fires at the list end, but not while the first page is too short to
        // fill the screen.
        fastNewsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        // page is raised before the request so the observer sees which page arrived.
        fastNewsAdapter.loadMoreModule.setOnLoadMoreListener { ++page;mViewModel.getLearnLiveList(page, per_page) }
        fastNewsAdapter.addChildClickViewIds(R.id.ll_share)
        fastNewsAdapter.setOnItemChildClickListener { _, _, position ->
            clickPos = position
            if (Constant.isLogin()) {
                inviteViewModel?.getInviteCode()
            } else startActivity(Intent(activity, LoginActivity::class.java))
        }
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = fastNewsAdapter
        // The spinner is cleared by dismissLoadingDialog or showMessage.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getLearnLiveList(page, per_page)
        }
        btn_set_network.setOnClickListener { NetworkUtil.openNetSetting(activity) }
        iv_no_network.setOnClickListener {
            // The retry icon reloads from the first page.
            page = 1
            mViewModel.getLearnLiveList(page, per_page)
        }
    }

    override fun showLoadingView() {
        showLoadingDialog()
    }

    override fun showContentView() {
        dismissLoadingDialog()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Hiding the loading dialog also stops the pull-to-refresh spinner.
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        swipeRefreshLayout.isRefreshing = false
        // Any message is shown as a network failure: the list and empty views are hidden and the
        // no-network view is shown.
        setGone(recyclerView, false)
        setGone(ll_empty, false)
        setGone(ll_no_network, true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, which replaces the list.
        page = 1
        mViewModel.getLearnLiveList(page, per_page)
    }
}
