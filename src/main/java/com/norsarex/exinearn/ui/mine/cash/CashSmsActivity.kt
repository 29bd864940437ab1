/*
 * Collects a six-digit SMS code and submits a wallet transfer or withdrawal through CashviewModel.
 * initParameters fills the fields from intent extras. initView starts the resend timer and wires
 * the input and the buttons, and dataObserver reacts to the view model's LiveData. Requesting a
 * new code replaces the stored WalletSmsBean, whose key is sent with the transfer. A successful
 * transfer posts events and opens CashResultActivity, while showMessage opens the same screen as a
 * failure.
 */
package com.norsarex.exinearn.ui.mine.cash

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.WalletSmsBean
import com.norsarex.exinearn.source.event.CashOutEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent

import kotlinx.android.synthetic.main.activity_sms_code.*

class CashSmsActivity : QuickActivity<CashviewModel>() {

    // Starts as the intent's bean and is replaced by each later sendWalletSms response, so the
    // confirm click sends the newest key.
    var walletSmsBean: WalletSmsBean? = null
    var is_mixin: Boolean = true
    var address_id: Int = 0
    // Raw amount string from the intent; the result screen gets it unchanged, while the transfer
    // request gets the value computed in the confirm click.
    var amount: String? = null

    override fun initParameters() {
        // The cast is non-null, so opening this screen without a WalletSmsBean extra throws here.
        walletSmsBean = intent.getSerializableExtra(WalletSmsBean::class.java.simpleName) as WalletSmsBean
        is_mixin = intent.getBooleanExtra("is_mixin", true)//true 是Mixin钱包转账  false 是提币
        address_id = intent.getIntExtra("address_id", 0)
        amount = intent.getStringExtra("amount")
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.walletSmsBean.observe(this, Observer {
            walletSmsBean = it
        })
        mViewModel.transferWalletBean.observe(this, Observer {
            UmengEvent.onEvent("withdraw_success")
            EventBusUtil.post(CashOutEvent(true))
            EventBusUtil.post(UserDetailEvent())
            CashResultActivity.intentResult(is_mixin, amount!!, it.isIs_sent, true)
        })
    }


    override fun getLayoutId() = R.layout.activity_sms_code
    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(CashviewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.sms_code)
        //开始倒计时
        btn_get_code.startTimer()
        //监听输入框
        et_verify_code.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The confirm button is enabled only at exactly six characters; five or seven
                // leave it grey and disabled.
                if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6) {
                    btn_sure.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                    btn_sure.isEnabled = true
                } else {
                    btn_sure.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                    btn_sure.isEnabled = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        //点击获取验证码
        btn_get_code.setOnClickListener {
            mViewModel.sendWalletSms()
        }
        //点击确定
        btn_sure.setOnClickListener {
            if (StringUtil.isNotEmpty(et_verify_code.content)) {
                mViewModel.transferWallet(
                    is_mixin,
                    address_id,
                    et_verify_code.content,
                    (StringUtil.divide(amount!!.toDouble(), 100000000)).toString(),
                    walletSmsBean!!.key
                )
            } else {
                showMessage(getString(R.string.please_enter_verify_code))
            }
        }
    }

    // Ignores the message text and opens the result screen as not sent and not successful, so the
    // empty-code prompt above also ends here.
    override fun showMessage(message: String) =
        CashResultActivity.intentResult(is_mixin, amount!!, false, false)

    override fun onDestroy() {
        super.onDestroy()
        //清除倒计时
        btn_get_code.clearTimer()
    }
}
