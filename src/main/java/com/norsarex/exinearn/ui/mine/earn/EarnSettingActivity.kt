/*
 * Shows whether the user has a Mixin ID bound and lets them start binding it. Tapping the bind row
 * sets goBindMixin and asks MyEarnViewModel for a URL, which opens in a web view when non-empty.
 * On returning, onResume sees the flag and fetches user details through MainViewModel; that result
 * clears the flag, reloads the user through MineViewModel and posts a UserDetailEvent. The user
 * observer switches the rows between the bound and unbound layouts.
 */
package com.norsarex.exinearn.ui.mine.earn

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel

class EarnSettingActivity: QuickActivity<MyEarnViewModel>() {

    /**
     * Stays true from the bind tap until userBeanData delivers, so every resume in between repeats
     * the user-detail fetch.
     */
    var goBindMixin = false

    var mineViewModel: MineViewModel? = null
    var mainViewModel: MainViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_earn_setting
    }

    /**
     * Dereferences mineViewModel and mainViewModel with !!, so initView must have assigned them
     * before this runs.
     */
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mainViewModel!!.statusData.observe(this, StatusObserver(this))
        mViewModel.mixinUrlBean.observe(this, Observer { mixinUrlBean ->
            if (StringUtil.isNotEmpty(mixinUrlBean.url)) {
                //友盟事件统计
                UmengEvent.onEvent("withdraw_bind_mixin_id")
                WebViewActivity.intentWeb(mixinUrlBean.url, "绑定Mixin", IntentFrom.BIND_MIXIN)
            }
        })
        mineViewModel!!.user.observe(this, Observer { user ->
            //已绑定Mixin ID
            if (user.isBindMixin) {
                // When bound, the info row shows the Mixin ID and setGone gets true for it and
                // false for the bind row and how-to button; the other branch flips all three
                // flags.
                findViewById<SuperTextView>(R.id.stv_mixin_info).setLeftString(getString(R.string.mixin_id, user.mixinId))
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_mixin_info), true)
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_bind_mixin), false)
                WidgetUtil.setGone(findViewById<MyTextView>(R.id.btn_how_bind_mixin), false)
            }
            else {
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_mixin_info), false)
                WidgetUtil.setGone(findViewById<SuperTextView>(R.id.stv_bind_mixin), true)
                WidgetUtil.setGone(findViewById<MyTextView>(R.id.btn_how_bind_mixin), true)
            }
        })
        mainViewModel!!.userBeanData.observe(this, Observer { userBean ->
            goBindMixin = false
            mineViewModel!!.loadUser()
            // The fetched bean is also posted on the event bus as a UserDetailEvent for any
            // subscriber.
            EventBusUtil.post(UserDetailEvent(userBean))
        })

    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyEarnViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.setting)

        findViewById<MyTextView>(R.id.btn_how_bind_mixin).text = StringUtil.getHtmlText(this, R.string.how_bind_mixin_wallet_html)

        mineViewModel!!.loadUser()

        // One click handler serves both views, dispatching on which view was tapped.
        WidgetUtil.bindViewClick({
            when (it) {
                findViewById<SuperTextView>(R.id.stv_bind_mixin) -> {
                    // The flag is set before the URL request, so the next resume refreshes the
                    // user even if no page was opened.
                    goBindMixin = true
                    mViewModel.getMixinUrl()
                }
                findViewById<MyTextView>(R.id.btn_how_bind_mixin) -> {
                    WebViewActivity.intentWeb(H5Config.HOW_BIND_MIXIN, "如何绑定Mixin钱包")
                }
            }
        }, findViewById(R.id.stv_bind_mixin), findViewById(R.id.btn_how_bind_mixin))
    }

    override fun onResume() {
        super.onResume()
        if (goBindMixin) {
            showLoadingDialog()
            mainViewModel!!.getUserDetail()
        }
    }
}
