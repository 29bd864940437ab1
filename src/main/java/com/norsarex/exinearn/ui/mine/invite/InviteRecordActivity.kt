/*
 * Shows the current user's invite records as a paged list with pull-to-refresh, an empty-state
 * layout and a prompt to enter a WeChat id. initView sets up InviteViewModel and MineViewModel,
 * loads the user and requests page 1. dataObserver reacts to their LiveData. The page field is
 * shared between the refresh and load-more listeners, which set it before each getMyFans call, and
 * the observers, which read it to decide between replacing or appending rows, or rolling the page
 * back after a failure.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.ui.MyInviterWxDialog
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import kotlinx.android.synthetic.main.activity_invite_record.*

/**
 * Desc: 邀请记录
 */
class InviteRecordActivity : QuickActivity<InviteViewModel>() {

    var mineViewModel: MineViewModel? = null
    private var page = 1
    // Used both as the request size and as the threshold for spotting the last page.
    private var per_page = 10
    private var inviteRecordAdapter: InviteRecordAdapter? = null

    override fun getLayoutId(): Int
        = R.layout.activity_invite_record

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // A failed load-more gives its page back, and the footer offers to try again.
        mViewModel.statusData.observe(this, {
            // The page > 1 check keeps a failed first load or refresh from dropping page to 0.
            if (page > 1 && it.isFailure) {
                page--
                inviteRecordAdapter!!.loadMoreModule.loadMoreFail()
            }
        })
        mineViewModel?.statusData?.observe(this, StatusObserver(this))
        mViewModel.inviteRecordBean.observe(this, {
            // Any rows: the list is shown and the empty layout hidden.
            if (it.data.isNotEmpty()) {
                WidgetUtil.setGone(recyclerView, true)
                WidgetUtil.setGone(ll_empty, false)
                // Page 1 (the first load or a refresh) replaces the list; later pages append to
                // it.
                if (page == 1) {
                    inviteRecordAdapter!!.setList(it.data)
                } else {
                    inviteRecordAdapter!!.addData(it.data)
                }
                inviteRecordAdapter!!.loadMoreModule.isEnableLoadMore = true
                inviteRecordAdapter!!.loadMoreModule.loadMoreComplete()
                // A short page ends paging. For example, 7 rows with per_page 10 calls
                // loadMoreEnd, so no further request is made.
                if (it.data.size < per_page) {
                    inviteRecordAdapter!!.loadMoreModule.loadMoreEnd()
                }
            } else {
                // An empty first page shows the empty layout; an empty later page only marks the
                // end of loading.
                if (page == 1) {
                    WidgetUtil.setGone(recyclerView, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else {
                    inviteRecordAdapter!!.loadMoreModule.loadMoreEnd()
                }
            }
        })
        //当前用户信息
        mineViewModel?.user?.observe(this, {
            //未输入微信号的时候显示录入提示
            LogUtil.e("user  " + it.toString())
            // The prompt and its button listener are set only when a user is present and has no
            // wechatId.
            if (it != null && !StringUtil.isNotEmpty(it.wechatId)) {
                //显示未录入微信号
                WidgetUtil.setGone(ll_enter_wechat_prompt, true)
                btn_enter_now.setOnClickListener {
                    mineViewModel?.showWxDialog(this, null)
                }
            } else {
                WidgetUtil.setGone(ll_enter_wechat_prompt, false)

            }
            // The right title action is added only when an inviter name exists; its dialog
            // receives the current user object.
            if (StringUtil.isNotEmpty(it.inviterName)) {
                this.setRightText(R.string.my_inviter) { _ ->
                    MyInviterWxDialog(this, it).show()
                }
            }

        })
        // On a successful WeChat entry, this posts a UserDetailEvent and hides the prompt directly
        // instead of reloading the user here.
        mineViewModel?.modifyWxResult?.observe(this, {
            showMessage(getString(R.string.enter_success))
            EventBusUtil.post(UserDetailEvent())
            WidgetUtil.setGone(ll_enter_wechat_prompt, false)
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        this.setBack()
        this.setActivityTitle(R.string.inviter)
        //加载个人信息
        mineViewModel?.loadUser()
        // The spinner stays on until the base class calls dismissLoadingDialog.
        swipeRefreshLayout.isRefreshing =true
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes the result replace the list instead of appending.
            page = 1
            mViewModel.getMyFans(page, per_page)
        }
        inviteRecordAdapter = InviteRecordAdapter()
        inviteRecordAdapter!!.loadMoreModule.setOnLoadMoreListener {
            // The page is advanced before the request; the failure observer steps it back if the
            // load fails.
            page++
            mViewModel.getMyFans(page, per_page)
        }
        inviteRecordAdapter!!.loadMoreModule.isAutoLoadMore = true
        // Load-more does not fire on its own while the loaded rows do not fill the screen.
        inviteRecordAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerView.adapter = inviteRecordAdapter
        mViewModel.getMyFans(page, per_page)
        btn_invite.setOnClickListener {
            startActivity(Intent(this,InviteActivity::class.java))
        }
    }

    // Every time the base class hides its loading dialog, the pull-to-refresh indicator stops too.
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing =false
    }
}
