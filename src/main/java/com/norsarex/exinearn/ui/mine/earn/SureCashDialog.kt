/*
 * Shows a bottom popup that confirms a cash-out. From the amount string and the optional fee it
 * displays the fee, the total to be spent and the amount that arrives. On confirm it passes the
 * total to the listener. While open it dims the host window, and it restores the window on
 * dismiss.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.AddressFeeBean

/**
 * The context must be an Activity, because darkenBackground casts it.
 */
class SureCashDialog(
    context: Context,
    amount: String,
    addressFeeBean: AddressFeeBean?, onDialogListener: OnDialogListener?
) : PopupWindow() {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val v = inflater.inflate(R.layout.dialog_sure_cash_out, null)
        v.findViewById<ImageButton>(R.id.btn_close).setOnClickListener { dismiss() }

        // A null bean or null fee counts as a fee of 0.0.
        val fee = addressFeeBean?.fee ?: 0.0
        v.findViewById<TextView>(R.id.tv_fee).text =
            context.getString(R.string.coupon_amount, Constant.btcToCong(fee))

        // The fee is scaled by 100000000 and rounded, then added to the amount. For example,
        // amount "1000" with fee 0.0005 gives 1000 + 50000 = 51000. A non-integer amount string
        // throws NumberFormatException here.
        val totalSpend = amount.toInt() + Math.round(fee * 100000000).toInt()
        v.findViewById<TextView>(R.id.tv_amount).text =
            context.getString(R.string.coupon_amount, totalSpend.toString())

        v.findViewById<TextView>(R.id.tv_actually_arrived).text =
            context.getString(R.string.coupon_amount, amount)

        v.findViewById<MyTextView>(R.id.btn_ok)
            .setOnClickListener {
                // The listener receives the total including the fee, not the amount entered; the
                // popup is not dismissed here.
                onDialogListener?.onSureClickListener(totalSpend)
            }

        contentView = v

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置PopupWindow可获得焦点
        isFocusable = true

        // 设置PopupWindow的背景
        setBackgroundDrawable(null)

        animationStyle = R.style.dialog_animation

        // Dimming is applied when the popup is built, and the dismiss listener resets alpha to 1,
        // so every show should end in dismiss.
        darkenBackground(context, 0.5f)

        setOnDismissListener {
            darkenBackground(context, 1f)
        }
    }

    private fun darkenBackground(context: Context, bgAlpha: Float) {
        val activity = context as Activity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = bgAlpha
        // The flag is added on both calls, so the alpha written to the window attributes is what
        // changes the dim level.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

}
