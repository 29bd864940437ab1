/*
 * Builds a popup in which the user chooses between a Mixin wallet and an on-chain option, shows
 * the given transfer fee and links to a help page. Each choice closes the popup and is then
 * reported through OnTypeSelect. The host Activity's window is dimmed while the popup exists, and
 * its dismiss listener restores it.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.ui.browser.WebViewActivity

/**
 * context must be an Activity, because darkenBackground casts it to one.
 */
class SelectTypeDialog(context: Context, transferFee :String) : PopupWindow(context) {
    interface OnTypeSelect {
        fun selectMixin()
        fun selectOnChain()
    }

    /**
     * While this is null, the choice buttons only dismiss the popup; set it before the user can
     * tap a choice.
     */
    var onTypeSelect:OnTypeSelect? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView: View = inflater.inflate(R.layout.dialog_select_type, null)
        var ivClose = contentView.findViewById<ImageButton>(R.id.ib_close)
        val btnMixin: LinearLayout = contentView.findViewById(R.id.btn_mixin_wallet)
        val btnOnChain: LinearLayout = contentView.findViewById(R.id.btn_onchain)
        var tvTransFee: TextView = contentView.findViewById(R.id.tv_transferFee)
        var tvHowBindMixin: MyTextView = contentView.findViewById(R.id.tv_how_bind_mixin)
        tvTransFee.text = context.getString(R.string.handing_fee_detail, transferFee)

        ivClose.setOnClickListener {
            dismiss()
        }

        // The popup is dismissed before the callback runs, whether or not a callback is set.
        btnMixin.setOnClickListener {
            dismiss()
            onTypeSelect?.let {
                it.selectMixin()
            }

        }
        btnOnChain.setOnClickListener {
            dismiss()
            onTypeSelect?.let {
                it.selectOnChain()
            }
        }

        tvHowBindMixin.setOnClickListener {
            WebViewActivity.intentWeb(H5Config.HOW_BIND_MIXIN2, "如何绑定Mixin钱包")

        }

        // Being focusable lets the popup take key and touch focus, and the null background leaves
        // drawing to the inflated layout.
        contentView.apply {
            this@SelectTypeDialog.contentView = this
            this@SelectTypeDialog.width = LinearLayout.LayoutParams.MATCH_PARENT
            this@SelectTypeDialog.height = LinearLayout.LayoutParams.WRAP_CONTENT
            this@SelectTypeDialog.isFocusable = true
            this@SelectTypeDialog.setBackgroundDrawable(null)
            this@SelectTypeDialog.animationStyle = R.style.dialog_animation
        }

        // Dimming starts as soon as the object is constructed, and the dismiss listener sets alpha
        // back to 1 so the Activity is fully opaque again.
        darkenBackground(context, 0.5f)
        setOnDismissListener {
            darkenBackground(context, 1f)
        }
    }

    /**
     * Writes bgAlpha into the Activity window's layout attributes, adds FLAG_DIM_BEHIND and
     * applies the attributes back to the window.
     */
    private fun darkenBackground(context: Context, bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = (context as Activity).window.getAttributes()
        lp.alpha = bgAlpha
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.getWindow().setAttributes(lp)
    }
}
