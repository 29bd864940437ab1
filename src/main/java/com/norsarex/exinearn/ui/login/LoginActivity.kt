/*
 * Logs a user in with a phone number and a verification code, backed by LoginViewModel. A code
 * request returns a key, and the login button is enabled only when the phone field has at least 6
 * characters, the code field has exactly 6 and that key is set. Clicking login copies the code
 * into the shared loginVerify object and sends it to the view model. A successful login posts bus
 * events and opens MainActivity when no other activity is tracked. It also opens
 * EnterInviteCodeActivity if the code response marked the user as new, then finishes.
 */
package com.norsarex.exinearn.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.CountDownTextView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.SimpleBottomListDialog
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.response.LoginBean
import com.norsarex.exinearn.source.entity.response.VerifyCodeBean
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : QuickActivity<LoginViewModel>() {

    /**
     * Shared request object: its key comes from the verify code response and its verifyCode is
     * filled on the login click, so login only has a key after a code has been requested.
     */
    var loginVerify: LoginVerify =
        LoginVerify()

    /**
     * Copied from the last verify code response and read after login to decide whether the invite
     * code screen follows.
     */
    var isNew: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this)[LoginViewModel::class.java]
        setBack(this, View.OnClickListener { onBackPressed() })
        setActivityTitle(this, R.string.login)
        findViewById<MyTextView>(R.id.tv_login_promt).setText(StringUtil.getHtmlText(this, R.string.login_prompt))
        findViewById<MyEditText>(R.id.et_phone_no).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables login only if the phone has at least 6 characters, the code has exactly
                // 6 and a key exists. For example, phone "13800000000" with code "12345" stays
                // disabled, and typing a sixth digit enables it only after a code request has set
                // the key.
                if (StringUtil.isNotEmpty(s!!.toString()) && s.length >= 6 && StringUtil.isNotEmpty(findViewById<MyEditText>(R.id.et_verify_code).getContent())
                    && findViewById<MyEditText>(R.id.et_verify_code).getContent().length == 6 && StringUtil.isNotEmpty(loginVerify.key)
                ) {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(true)
                } else {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        findViewById<MyEditText>(R.id.et_verify_code).editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as the phone watcher, checked from the code field's side, so editing
                // either field re-evaluates the button.
                if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6 && StringUtil.isNotEmpty(findViewById<MyEditText>(R.id.et_phone_no).getContent())
                    && findViewById<MyEditText>(R.id.et_phone_no).getContent().length >= 6 && StringUtil.isNotEmpty(loginVerify.key)
                ) {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(true)
                } else {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // One listener serves all five views passed after it and branches by comparing the clicked
        // view with each lookup.
        WidgetUtil.bindViewClick(View.OnClickListener {
            if (it == findViewById<TextView>(R.id.tv_area_code)) {
                SimpleBottomListDialog.newBuilder(this).setData(Constant.AREA_CODE.asList())
                    .setItemClickListener(object : OnItemClickListener<String> {
                        override fun onItemClick(position: Int, item: String) {
                            findViewById<TextView>(R.id.tv_area_code).setText(Constant.AREA_CODE[position])
                            // Picking "+86" caps the phone field at 11 characters; any other area
                            // code allows 20.
                            if (Constant.AREA_CODE[position] == "+86") {
                                findViewById<MyEditText>(R.id.et_phone_no).setLength(11)
                            } else {
                                findViewById<MyEditText>(R.id.et_phone_no).setLength(20)
                            }
                        }
                    }).show()
            } else if (it == findViewById<MyTextView>(R.id.btn_login)) {
                if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_phone_no).getContent())) {
                    showMessage(getString(R.string.please_enter_phone_no))
                    return@OnClickListener
                }
                // The exact 11-character check applies only to "+86"; other area codes pass with
                // any non-empty number.
                if (WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)) == "+86") {
                    if (findViewById<MyEditText>(R.id.et_phone_no).getContent().length != 11) {
                        showMessage(getString(R.string.please_enter_right_phone_no))
                        return@OnClickListener
                    }
                }
                if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_verify_code).getContent())) {
                    showMessage(getString(R.string.please_enter_verify_code))
                    return@OnClickListener
                }
                // The code is read at click time rather than kept from the watcher, so loginVerify
                // always carries the field's current text.
                loginVerify.verifyCode = findViewById<MyEditText>(R.id.et_verify_code).getContent()
                mViewModel.login(loginVerify)
            } else if (it == findViewById<CountDownTextView>(R.id.btn_get_code)) {
                if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_phone_no).getContent())) {
                    showMessage(getString(R.string.please_enter_phone_no))
                    return@OnClickListener
                }
                if (WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)) == "+86") {
                    if (findViewById<MyEditText>(R.id.et_phone_no).getContent().length != 11) {
                        showMessage(getString(R.string.please_enter_right_phone_no))
                        return@OnClickListener
                    }
                }
                UmengEvent.onEvent("login_get_verify_code")
                // Sends the area code text and the phone text as separate arguments; the returned
                // key arrives through verifyCodeData.
                mViewModel.getVerifyCode(
                    WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)),
                    findViewById<MyEditText>(R.id.et_phone_no).getContent()
                )
            } else if (it == findViewById<MyTextView>(R.id.tv_login_promt)) {
                WebViewActivity.intentWeb(H5Config.SHILONGTOU_SERVICE, "服务协议")
            } else if (it == findViewById<ImageView>(R.id.iv_wechat)) {
                UmengEvent.onEvent("login_wechat")
                App.wxType = 0
                Constant.wechatLogin()
            }
        }, findViewById<TextView>(R.id.tv_area_code), findViewById<MyTextView>(R.id.btn_login), findViewById<CountDownTextView>(R.id.btn_get_code),
            findViewById<MyTextView>(R.id.tv_login_promt), findViewById<ImageView>(R.id.iv_wechat)
        )
    }

    /**
     * The view model's statusData drives loading dialogs and messages through StatusObserver,
     * while the two other streams drive this screen's flow.
     */
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.verifyCodeData.observe(this, object : Observer<VerifyCodeBean> {
            override fun onChanged(t: VerifyCodeBean) {
                findViewById<CountDownTextView>(R.id.btn_get_code).startTimer()
                // Stores the key before re-checking the button, so a phone and code typed before
                // this response can now enable login.
                loginVerify.key = t.key
                isNew = t.isIsNew
                if (StringUtil.isNotEmpty(findViewById<MyEditText>(R.id.et_phone_no).getContent()) &&
                    findViewById<MyEditText>(R.id.et_phone_no).getContent().length >= 6 && StringUtil.isNotEmpty(findViewById<MyEditText>(R.id.et_verify_code).getContent())
                    && findViewById<MyEditText>(R.id.et_verify_code).getContent().length == 6 && StringUtil.isNotEmpty(loginVerify.key)
                ) {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(true)
                } else {
                    findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                    findViewById<MyTextView>(R.id.btn_login).setEnabled(false)
                }
            }
        })
        // Runs once per login result. Both bus events are posted before finishing, and the timer
        // is cleared so the countdown stops with the screen.
        mViewModel.loginBean.observe(this, object : Observer<LoginBean> {
            override fun onChanged(t: LoginBean?) {
                UmengEvent.onEvent("login_success")
                EventBusUtil.post(UserDetailEvent())
                EventBusUtil.post(CommonServiceEvent())
                findViewById<CountDownTextView>(R.id.btn_get_code).clearTimer()
                // Opening MainActivity when this is the only tracked activity keeps the app from
                // closing once this screen finishes; it is started before the invite code screen
                // so that screen opens above it.
                if (ActivitiesManager.activities.size == 1) {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                }
                if (isNew) {
                    startActivity(Intent(this@LoginActivity, EnterInviteCodeActivity::class.java))
                }
                finish()
            }
        })
    }

    /**
     * Back follows the same rule as a successful login: MainActivity is opened when this is the
     * only tracked activity, and then this screen closes.
     */
    override fun onBackPressed() {
        if (ActivitiesManager.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the timer also cleared on login success, covering exits that do not go through
        // login.
        findViewById<CountDownTextView>(R.id.btn_get_code).clearTimer()
    }

    /**
     * Closes this screen whenever a UserDetailEvent is posted, including the one posted by the
     * login observer above. It is only received because isRegisterEvent returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinish(event: UserDetailEvent?) {
        finish()
    }
}
