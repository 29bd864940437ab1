/*
 * Shows the user's wallet earnings (current, pending and total amounts plus recent flows) and
 * starts cash-out or Mixin wallet binding from them. initView creates the three view models, wires
 * the buttons and requests wallet detail and the user; dataObserver then renders each wallet
 * emission and caches the amounts the cash-out paths pass on. For an unbound user, the bind prompt
 * fetches a Mixin URL, the web page opens and goBindMixin is set; onResume then requests user
 * detail, whose result clears the flag and reloads the user. EventBus events reload the user or
 * the wallet.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.content.Intent
import android.graphics.Paint
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.db.entity.User
import com.norsarex.exinearn.source.event.CashOutEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.MainViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.mine.cash.CashOutActivity
import com.norsarex.exinearn.utils.FontUtil
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_my_earn.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyEarnActivity : QuickActivity<MyEarnViewModel>() {

    /**
     * Wallet balance converted by Constant.btcToCong; null until the first wallet emission, and
     * both cash-out paths read it with !!.
     */
    var currentAmount: String? = null
    var transferFee: String? = null
    var transferMin: String? = null
    var transferMax: String? = null
    /**
     * Raw numeric balance, kept beside the converted text because CashOutActivity receives both.
     */
    var cashAmount: Double? = null


    var mineViewModel: MineViewModel? = null
    var mainViewModel: MainViewModel? = null
    /**
     * True from opening the Mixin bind page until the next user detail arrives; onResume reads it
     * to refresh the user after returning.
     */
    var goBindMixin: Boolean = false
    /**
     * Latest user from mineViewModel; selectMixin does nothing while it is still null.
     */
    var user: User? = null

    override fun dataObserver() {
        // These !! reads require initView to have assigned mineViewModel and mainViewModel before
        // this method runs.
        mViewModel.statusData.observe(this, StatusObserver(this))
        mineViewModel!!.statusData.observe(this, StatusObserver(this))
        mainViewModel!!.statusData.observe(this, StatusObserver(this))

        mViewModel.walletDetailBean.observe(this, Observer {
            //红包金额：btc 转cong
            currentAmount = Constant.btcToCong(it.currentAmount)
            //手续费
            transferFee = Constant.btcToCong(it.transferFee)
            //最小提现
            transferMin = it.transferMin
            //最大提现
            transferMax = it.transferMax
            //当前可提现金额
            cashAmount = it.currentAmount

            // The span runs from 0 to currentAmount's length, so only that many leading characters
            // of the formatted string get the 30sp size.
            tv_rewarded.text = StringUtil.getSpan(
                getString(
                    R.string.coupon_amount,
                    currentAmount
                ), AbsoluteSizeSpan(DensityUtil.sp2px(this, 30f)), 0, currentAmount!!.length
            )
            tv_reward_cny.text = "≈ ${getString(R.string.coupon_amount_cny, it.currentBtc)}"

            //待结算金额
            tv_amount_to_be_settled.text = StringUtil.getSpan(
                getString(
                    R.string.coupon_amount,
                    Constant.btcToCong(it.transferredAmount)
                ),
                AbsoluteSizeSpan(DensityUtil.sp2px(this, 18f)),
                0,
                Constant.btcToCong(it.transferredAmount).length
            )
            //累计奖励
            tv_cumulative_reward.text = StringUtil.getSpan(
                getString(R.string.coupon_amount, Constant.btcToCong(it.allAmount)),
                AbsoluteSizeSpan(DensityUtil.sp2px(this, 18f)),
                0,
                Constant.btcToCong(it.allAmount).length
            )

            FontUtil.setDinMedium(tv_rewarded, tv_amount_to_be_settled, tv_cumulative_reward)
            // A new adapter is built on every emission; the click position indexes the same
            // it.flows list the adapter was given, so the link matches the tapped row.
            if (it.flows.isNotEmpty()) {
                val adapter = RecentEarnAdapter()
                adapter.setList(it.flows)
                adapter.addChildClickViewIds(R.id.tv_block_trans_id)
                adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position ->
                    WebViewActivity.intentWeb(it.flows[position].link)
                }
                recyclerView.adapter = adapter
                WidgetUtil.setGone(recyclerView, true)
                WidgetUtil.setGone(ll_empty, false)
            } else {
                WidgetUtil.setGone(recyclerView, false)
                WidgetUtil.setGone(ll_empty, true)
            }

            // The enabled state follows the raw amount, not the string: 0.0 disables the button
            // and swaps in the grey background, any positive value enables it.
            if (it.currentAmount > 0) {
                btn_cash_out.isEnabled = true
                btn_cash_out.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
            } else {
                btn_cash_out.isEnabled = false
                btn_cash_out.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
            }
        })
        mViewModel.mixinUrlBean.observe(this, Observer {
            // An empty URL is ignored, so goBindMixin stays unchanged and onResume does not
            // refresh.
            if (StringUtil.isNotEmpty(it.url)) {
                // Set before leaving so the return to this screen triggers
                // mainViewModel.getUserDetail in onResume.
                goBindMixin = true
                UmengEvent.onEvent("withdraw_bind_mixin_id")
                WebViewActivity.intentWeb(
                    url = it.url,
                    title = "绑定Mixin",
                    from = IntentFrom.BIND_MIXIN
                )
            }
        })
        mineViewModel!!.user.observe(this, Observer {
            user = it
        })

        // Clearing the flag keeps later resumes from fetching again. The posted UserDetailEvent
        // also reaches getUserDetail below, so loadUser runs a second time.
        mainViewModel!!.userBeanData.observe(this, Observer {
            goBindMixin = false
            mineViewModel!!.loadUser()
            EventBusUtil.post(UserDetailEvent(it))
        })
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_f2f2f2)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUserDetail(userDetailEvent: UserDetailEvent) {
        mineViewModel!!.loadUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEarn(cashOutEvent: CashOutEvent) {
        // The wallet is refetched only when the event reports a completed cash-out.
        if (cashOutEvent.hasCashOut) {
            mViewModel.getWalletDetail()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_earn

    override fun initView() {
        // ViewModelProviders.of(this) scopes all three models to this activity's store, so
        // MainViewModel here is its own instance, separate from one held by MainActivity.
        mViewModel = ViewModelProviders.of(this).get(MyEarnViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        setBack(this) {
            onBackPressed()
        }
        setActivityTitle(this, R.string.my_earnings)
        setRightText(this, R.string.setting, R.mipmap.icon_order_setting) {
            startActivity(Intent(this, EarnSettingActivity::class.java))
        }

        // These two requests fill walletDetailBean and user, which the observers registered in
        // dataObserver consume.
        mViewModel.getWalletDetail()
        mineViewModel!!.loadUser()

        recyclerView.setHasFixedSize(true)

        btn_cash_out.setOnClickListener {
            UmengEvent.onEvent("my_wallet_withdraw")
            //open select type dialog
            val dialog = SelectTypeDialog(this, StringUtil.getStringZero(transferFee))
            dialog.onTypeSelect = object : SelectTypeDialog.OnTypeSelect {
                override fun selectMixin() {
                    // Without a loaded user, the bind state is unknown, so the tap is ignored.
                    user ?: return
                    UmengEvent.onEvent("my_wallet_withdraw_mixin")
                    // An unbound user gets a prompt; confirming requests the bind URL, and the
                    // mixinUrlBean observer opens it.
                    if (!user!!.isBindMixin) {
                        DialogUtil.getInstance()
                            .setContentView(
                                this@MyEarnActivity,
                                R.layout.dialog_promt_bind_wallet
                            )
                            .setOnClickListener(R.id.btn_cancel, View.OnClickListener {
                                UmengEvent.onEvent("bind_mixin_wallet_dialog_cancel")
                                DialogUtil.getInstance().dismiss()
                            })
                            .setOnClickListener(R.id.btn_go_bind, View.OnClickListener {
                                UmengEvent.onEvent("bind_mixin_wallet_dialog_sure")
                                DialogUtil.getInstance().dismiss()
                                mViewModel.getMixinUrl()
                            })
                            .show()
                    } else {
                        // The !! reads on currentAmount and cashAmount hold here because the
                        // button is enabled only inside the wallet observer, after both were
                        // assigned. Type 0 is the Mixin path and type 1 the on-chain one.
                        CashOutActivity.intentCashOut(
                            type = 0,
                            currentAmount = currentAmount!!,
                            cashAmount = cashAmount!!,
                            transferMin = transferMin,
                            transferMax = transferMax
                        )
                    }
                }

                override fun selectOnChain() {
                    UmengEvent.onEvent("my_wallet_withdraw_onchain")
                    CashOutActivity.intentCashOut(
                        type = 1,
                        currentAmount = currentAmount!!,
                        cashAmount = cashAmount!!,
                        transferMin = transferMin,
                        transferMax = transferMax
                    )
                }

            }
            // Shows the type dialog anchored to the bottom of the content view.
            dialog.showAtLocation(content, Gravity.BOTTOM, 0, 0)
        }
        btn_all_record.setOnClickListener {
            UmengEvent.onEvent("my_wallet_all_records")
            startActivity(
                Intent(
                    this,
                    AllEarnRecordActivity::class.java
                )
            )
        }
        btn_how_cash_out.setOnClickListener {
            WebViewActivity.intentWeb(
                H5Config.HOW_CASH_OUT,
                getString(R.string.how_to_cash_out_btc)
            )
        }
        // The flags are assigned, not OR-ed, so underline is the only paint flag left on this
        // text.
        btn_how_cash_out.paint.flags = Paint.UNDERLINE_TEXT_FLAG

    }

    override fun onResume() {
        super.onResume()
        // Only after a bind attempt; the loading dialog stays up until mainViewModel's result or
        // status reaches the observers.
        if (goBindMixin) {
            showLoadingDialog()
            mainViewModel!!.getUserDetail()
        }
    }

    override fun onBackPressed() {
        // When ActivitiesManager tracks only this activity, MainActivity is started first, so
        // finishing does not leave the app with no screen.
        if (ActivitiesManager.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
