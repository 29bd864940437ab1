/*
 * Shows the result of a cash-out from four intent extras. intentResult packs the extras and starts
 * this screen from the current activity through ActivitiesManager. initParameters reads them back,
 * with true as the default for each missing boolean. initView picks the icon and texts from them,
 * so it relies on those fields already being set.
 */
package com.norsarex.exinearn.ui.mine.cash

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R

class CashResultActivity : QuickActivity<CashviewModel>() {

    var is_mixin: Boolean? = null
    var amount: String? = null
    var is_sent: Boolean? = null//是否成功发送
    var is_success: Boolean? = null


    override fun dataObserver() {
    }

    override fun initParameters() {
        is_mixin = intent.getBooleanExtra("is_mixin", true)
        amount = intent.getStringExtra("amount")
        is_sent = intent.getBooleanExtra("is_sent", true)
        is_success = intent.getBooleanExtra("is_success", true)

    }

    override fun initView() {
        // On success, sent chooses between cash_out_success and pending. The type line is
        // had_cash_out_mixin or cash_out_mixin for mixin, otherwise on_chain_long_time whatever
        // sent is. On failure, the fail texts are shown regardless of the other flags.
        if (is_success!!) {
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.icon_cash_success)
            findViewById<TextView>(R.id.tv_status).text = (
                    if (is_sent!!)
                        getString(R.string.cash_out_success)
                    else getString(R.string.pending))
            findViewById<TextView>(R.id.tv_type).text = getString(if (is_mixin!!)
                (if (is_sent!!)
                    R.string.had_cash_out_mixin else R.string.cash_out_mixin)
            else
                R.string.on_chain_long_time)
        } else {
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.icon_cash_fail)
            findViewById<TextView>(R.id.tv_status).text = getString(R.string.cash_out_fail)
            findViewById<TextView>(R.id.tv_type).text = getString(R.string.account_error)
        }
        // amount is null if the extra was absent, and it is formatted into coupon_amount either
        // way.
        findViewById<TextView>(R.id.tv_amount).text = getString(R.string.coupon_amount, amount)
        findViewById<MyTextView>(R.id.btn_finish).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_result
    }

    companion object {
        /**
         * The extra keys must match those read in initParameters.
         */
        fun intentResult(is_mixin: Boolean, amount: String, is_sent: Boolean, is_success: Boolean) {
            val intent = Intent(ActivitiesManager.currentActivity(), CashResultActivity::class.java)
            intent.putExtra("is_mixin", is_mixin)
            intent.putExtra("amount", amount)
            intent.putExtra("is_sent", is_sent)
            intent.putExtra("is_success", is_success)
            ActivitiesManager.intentActivity(intent, true)
        }
    }
}
