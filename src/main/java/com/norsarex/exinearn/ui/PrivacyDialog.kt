/*
 * Shows the privacy text, which back or an outside touch cannot dismiss. The dialog is left only
 * through its two buttons. Disagree dismisses it and closes all activities through
 * ActivitiesManager. Agree dismisses it and calls the listener's onSureClickListener. The content
 * comes from an HTML string resource. handleHtmlClickAndStyle then swaps each link span for a
 * CustomURLSpan, so a tap opens an in-app WebViewActivity page.
 */
package com.norsarex.exinearn.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.ui.browser.WebViewActivity

/**
 * @Description: 隐私政策弹窗
 */
class PrivacyDialog (context: Context, onDialogListener: OnDialogListener) : Dialog(context){

    /**
     * The href only picks the page. The value "service" opens the service agreement, and any other
     * href opens the privacy policy.
     */
    private inner class CustomURLSpan(val context: Context, val url : String): ClickableSpan() {
        override fun onClick(widget: View) {

            if (url == "service") {
                WebViewActivity.intentWeb(H5Config.SHILONGTOU_SERVICE, context.getString(R.string.service_agreemen))
            } else {
                WebViewActivity.intentWeb(H5Config.ABOUT_PRIVACY, context.getString(R.string.privacy_policy))
            }


        }

        /**
         * Runs the default link styling first, then overrides it with the orange color and removes
         * the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            ds.color = Color.parseColor("#FF5A00")
            ds.isUnderlineText = false

        }
    }

    init {
        setContentView(R.layout.dialog_privacy)

        val tvContent = findViewById<TextView>(R.id.tv_content)
        val btnNoAgree = findViewById<MyTextView>(R.id.btn_no_agree)
        val btnAgree = findViewById<MyTextView>(R.id.btn_agree)

        tvContent.text = StringUtil.getHtmlText(context, R.string.privacy)

        // 设置点击事件
        handleHtmlClickAndStyle(context, tvContent)

        // 不同意
        btnNoAgree.setOnClickListener {
            dismiss()
            ActivitiesManager.closeAll()
        }
        // 同意
        btnAgree.setOnClickListener {
            dismiss()
            onDialogListener.onSureClickListener()
        }

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 不可取消
        setCancelable(false)
        // 不可点击外部关闭
        setCanceledOnTouchOutside(false)
    }

    /**
     * Acts only when the text is Spannable, so text without markup is left as it is. Each
     * replacement span reuses the start and end of the URLSpan it replaces, read from the original
     * text. The builder copy keeps the same character positions.
     */
    private fun handleHtmlClickAndStyle(context: Context, textview: TextView) {
        // 需要这一句， 否则不能点击
        textview.movementMethod = LinkMovementMethod.getInstance()
        val text = textview.text
        if (text is Spannable) {
            val spans = text.getSpans(0, text.length, URLSpan::class.java)
            val builder = SpannableStringBuilder(text)
            for (span in spans) {
                // 删除URLSpan
                builder.removeSpan(span)
                // 获取URLSpan的属性
                val url = span.url
                builder.setSpan(
                    CustomURLSpan(context, url), text.getSpanStart(span),
                    text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            textview.text = builder
        }
    }
}
