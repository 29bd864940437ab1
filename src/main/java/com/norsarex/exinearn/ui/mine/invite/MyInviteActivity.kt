/*
 * Shows the user's invitation summary: the reward rate, pending and settled rewards, invitation
 * counts and at most two per-invite entries. initView gets the InviteViewModel, sets up the title
 * bar, asks for the data through getMyFansDetail and wires the click handlers. dataObserver then
 * fills the views each time inviteDetail emits, and statusData is handed to a StatusObserver.
 * Every button either opens another invite screen or shows a hint dialog through showHintDialog.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.entity.response.InviteDetail
import com.norsarex.exinearn.utils.FontUtil
import com.gyf.immersionbar.ImmersionBar

class MyInviteActivity : QuickActivity<InviteViewModel>() {

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.inviteDetail.observe(this, object : Observer<InviteDetail> {
            override fun onChanged(detail: InviteDetail) {
                // directRebateRatio is joined to the "%" sign as text, so a value of "10" shows as
                // "10%".
                findViewById<TextView>(R.id.tv_current_reward_rate).text = detail.directRebateRatio + "%"
                findViewById<TextView>(R.id.tv_pending_reward_amount).text = getString(R.string.couponFinalPrice, detail.pendingIncentives.toDouble().toString())
                // The settled total is converted to a Double and passed through
                // Constant.btcToCong, and that result fills the coupon_amount string.
                findViewById<TextView>(R.id.tv_sattled_reward).text = getString(R.string.coupon_amount, Constant.btcToCong(detail.totalIncentivesBtc.toDouble()))
                // The same settled reward is shown a second time from totalIncentives, with "≈ "
                // in front to mark it as approximate.
                findViewById<TextView>(R.id.tv_sattled_reward_rmb).text = "≈ " + getString(R.string.couponFinalPrice, detail.totalIncentives)
                findViewById<SuperTextView>(R.id.stv_all_valid_invitation).setRightString(detail.totalValidity.toString())
                findViewById<SuperTextView>(R.id.stv_potentially_valid_invitation).setRightString(detail.totalValidityDirect.toString())
                findViewById<SuperTextView>(R.id.stv_all_invite_register).setRightString(detail.total.toString())
                // The DIN medium font is applied to the rate, the two reward fields and the
                // right-hand text of the first SuperTextView only. The other two counters keep
                // their default font.
                FontUtil.setDinMedium(findViewById<TextView>(R.id.tv_current_reward_rate), findViewById<TextView>(R.id.tv_pending_reward_amount),
                    findViewById<TextView>(R.id.tv_sattled_reward), findViewById<SuperTextView>(R.id.stv_all_valid_invitation).getRightTextView())
                if (detail.perData.isNotEmpty()) {
                    // Only the first two entries are shown on this screen
                    if (detail.perData.size > 2)
                        // The trim replaces detail.perData itself, not just the adapter's copy, so
                        // the click listener below indexes the same two-item list the adapter
                        // shows and positions always match.
                        detail.perData = detail.perData.subList(0, 2)
                    val validInviteAdapter = ValidInviteAdapter()
                    validInviteAdapter.setList(detail.perData)
                    // Only taps on stv_operate inside a row reach the listener below.
                    validInviteAdapter.addChildClickViewIds(R.id.stv_operate)
                    // Tapping stv_operate on row 1 flips perData[1].isClose and redraws only that
                    // row.
                    validInviteAdapter.setOnItemChildClickListener { adapter, view, position ->
                        detail.perData[position].isClose = !detail.perData[position].isClose
                        validInviteAdapter.notifyItemChanged(position)
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = validInviteAdapter
                } else {
                    // If the list is empty, no adapter is attached and the empty-state layout is
                    // passed to WidgetUtil.setGone.
                    WidgetUtil.setGone(findViewById<LinearLayout>(R.id.ll_empty), true)
                }
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_invite
    }

    override fun initView() {
        // dataObserver reads this same mViewModel field when it registers its observers.
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        setBack()
        setActivityTitle(R.string.my_invitation)
        setRightText(R.string.inviter, R.mipmap.ic_inviter, View.OnClickListener {
            startActivity(Intent(this, InviteRecordActivity::class.java))
        })
        // The fetched result reaches the screen only through the inviteDetail observer in
        // dataObserver.
        mViewModel.getMyFansDetail()

        // A single listener serves all six views passed after it. It finds the tapped view by
        // comparing v against each findViewById result in turn, and a view that matches none of
        // them does nothing.
        WidgetUtil.bindViewClick(View.OnClickListener { v ->
            if (v == findViewById<MyTextView>(R.id.btn_invite)) {
                startActivity(Intent(this, InviteActivity::class.java))
            } else if (v == findViewById<MyTextView>(R.id.btn_all_record)) {
                startActivity(Intent(this, ValidInviteActivity::class.java))
            } else if (v == findViewById<ImageButton>(R.id.ib_valid_invitation)) {
                showHintDialog(R.string.valid_invitation_title, R.string.valid_invitation_content)
            } else if (v == findViewById<ImageButton>(R.id.ib_pending_reward_amount)) {
                showHintDialog(R.string.pending_reward_amount_title, R.string.pending_reward_amount_content)
            } else if (v == findViewById<ImageButton>(R.id.ib_invite_all_total)) {
                showHintDialog(R.string.invite_total_title, R.string.invite_total_content)
            } else if (v == findViewById<ImageButton>(R.id.ib_reward_rate)) {
                showHintDialog(R.string.reward_rate_title, R.string.reward_rate_content)
            }
        }, findViewById<MyTextView>(R.id.btn_invite), findViewById<MyTextView>(R.id.btn_all_record)
            , findViewById<ImageButton>(R.id.ib_valid_invitation), findViewById<ImageButton>(R.id.ib_pending_reward_amount)
            , findViewById<ImageButton>(R.id.ib_invite_all_total), findViewById<ImageButton>(R.id.ib_reward_rate))
    }

    override fun initStatusBar() {
        // Sets a light status bar with dark icons, a white navigation bar and system-window
        // fitting so the content does not sit under the bars.
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_f2f2f2)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    /**
     * title and content are string resource ids. The shared dialog hides its left button and image
     * and leaves only a confirm button.
     */
    fun showHintDialog(title: Int, content: Int) {
        DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
            .setText(R.id.dialog_title, title)
            .setText(R.id.dialog_msg, content)
            .setVisibility(R.id.btn_left, false)
            .setVisibility(R.id.iv_pic, false)
            .setText(R.id.btn_right, R.string.sure)
            .setOnClickListener(R.id.btn_right) {
                // Closes the dialog through the same DialogUtil instance that showed it.
                DialogUtil.getInstance().dismiss()
            }
            .show()
    }
}
