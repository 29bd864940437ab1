/*
 * Lets a user who arrived with a wechatId bind a phone number: they pick an area code, request a
 * verification code, then submit that code to log in through LoginViewModel. Two text watchers
 * keep the finish button enabled only while the phone field holds at least 6 characters and the
 * code field exactly 6. A code response saves its key and isNew flag, and a later login sends that
 * key with the typed code and wechatId. A successful login posts user-change events and may open
 * MainActivity or EnterInviteCodeActivity before this screen finishes.
 */
package com.norsarex.exinearn.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.SimpleBottomListDialog
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : QuickActivity<LoginViewModel>() {

    // Read from the launching intent and may be null, so it goes through StringUtil.getString
    // before being sent.
    var wechatId: String? = null

    // Taken from the most recent verify-code response and used after login to decide whether the
    // invite-code screen opens.
    var isNew: Boolean = false

    // One instance is reused across attempts: key is filled by each code response, verifyCode and
    // wechatId on each submit.
    var loginVerify = LoginVerify()

    override fun initParameters() {
        wechatId = intent.getStringExtra("wechatId")
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        // A code response starts the button countdown and keeps its key for the login request.
        mViewModel.verifyCodeData.observe(this, Observer {
            btn_get_code.startTimer()
            loginVerify.key = it.key
            isNew = it.isIsNew
        })

        mViewModel.loginBean.observe(this, Observer {
            UmengEvent.onEvent("login_wechat_bind_mobile")
            EventBusUtil.post(UserDetailEvent())  //通知用户信息发生改变
            EventBusUtil.post(CommonServiceEvent())
            btn_get_code.clearTimer()
            // When this is the only entry in ActivitiesManager.activities, MainActivity is started
            // first so that finishing leaves it behind.
            if (ActivitiesManager.activities.size == 1) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Started without a "from" extra, so EnterInviteCodeActivity opens in its default mode
            // 0 with a Skip action.
            if (isNew) {
                startActivity(Intent(this, EnterInviteCodeActivity::class.java))
            }
            finish()
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.bind_phone)

        // Each watcher checks the other field too, so whichever field changes last decides the
        // button state; e.g. phone "138001" with code "1234" stays disabled until the code reaches
        // 6 digits.
        et_phone_no.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (StringUtil.isNotEmpty(s!!.toString()) && s.length >= 6) {
                    if (StringUtil.isNotEmpty(et_verify_code.content) && et_verify_code.content.length == 6) {
                        btn_finish.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        btn_finish.isEnabled = true
                        return
                    }
                }
                btn_finish.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                btn_finish.isEnabled = false
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Mirror of the phone watcher: the code must be exactly 6 characters and the phone at
        // least 6.
        et_verify_code.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6) {
                    if (StringUtil.isNotEmpty(et_phone_no.content) && et_phone_no.content.length >= 6) {
                        btn_finish.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        btn_finish.isEnabled = true
                        return
                    }
                }
                btn_finish.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                btn_finish.isEnabled = false
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // One listener serves all three views and picks the branch by view identity.
        WidgetUtil.bindViewClick(View.OnClickListener {
            when (it) {
                tv_area_code -> {
                    SimpleBottomListDialog.newBuilder(this@BindPhoneActivity)
                            .setData(Constant.AREA_CODE.asList())
                            .setItemClickListener(object : OnItemClickListener<String> {
                                override fun onItemClick(position: Int, item: String?) {
                                    tv_area_code.text = Constant.AREA_CODE[position]
                                    // "+86" caps input at 11 characters and every other area code
                                    // at 20.
                                    if (Constant.AREA_CODE[position] == "+86") {
                                        et_phone_no.setLength(11)
                                    } else {
                                        et_phone_no.setLength(20)
                                    }
                                }
                            }).show()
                }
                btn_finish -> {  //绑定手机号
                    if (StringUtil.isEmpty(et_phone_no.content)) {
                        showMessage(getString(R.string.please_enter_phone_no))
                        return@OnClickListener
                    }

                    // Only "+86" checks an exact length of 11; other area codes accept any
                    // non-empty number, even one shorter than 6.
                    if (WidgetUtil.getTextView(tv_area_code) == "+86" && et_phone_no.content.length != 11) {
                        showMessage(getString(R.string.please_enter_right_phone_no))
                        return@OnClickListener
                    }

                    if (StringUtil.isEmpty(et_verify_code.content)) {
                        showMessage(getString(R.string.please_enter_verify_code))
                        return@OnClickListener
                    }
                    // Only the code and wechatId are set here; the key comes from the earlier code
                    // response.
                    loginVerify.verifyCode = et_verify_code.content
                    loginVerify.wechatId = StringUtil.getString(wechatId)
                    mViewModel.login(loginVerify)

                }
                btn_get_code -> {  //获取验证码
                    if (StringUtil.isEmpty(et_phone_no.content)) {
                        showMessage(getString(R.string.please_enter_phone_no))
                        return@OnClickListener
                    }

                    if (WidgetUtil.getTextView(tv_area_code) == "+86" && et_phone_no.content.length != 11) {
                        showMessage(getString(R.string.please_enter_right_phone_no))
                        return@OnClickListener
                    }
                    UmengEvent.onEvent("login_wechat_get_verify_code")
                    // The area code is sent as displayed, e.g. "+86", separately from the number.
                    mViewModel.getVerifyCode(WidgetUtil.getTextView(tv_area_code), et_phone_no.content)
                }
            }
        }, tv_area_code, btn_finish, btn_get_code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen goes away.
        btn_get_code.clearTimer()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }
}
