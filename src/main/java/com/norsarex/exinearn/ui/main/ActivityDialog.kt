/*
 * Shows a festive-event image in a dialog. Tapping the image opens the event's web page when the
 * user is logged in and otherwise opens the login screen. The close button and the logged-in tap
 * each log an analytics event before dismissing.
 */
package com.norsarex.exinearn.ui.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageButton
import android.widget.ImageView
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.FestiveEventBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity

class ActivityDialog(context: Context, festiveEventBean: FestiveEventBean) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_activity)
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            UmengEvent.onEvent("activity_dialog_close")
            dismiss() }
        val ivActivity = findViewById<ImageView>(R.id.iv_activity)
        GlideUtil.loadImage(context, festiveEventBean.image, ivActivity)
        ivActivity.setOnClickListener {
            if (Constant.isLogin()) {
                UmengEvent.onEvent("activity_dialog_enter")
                WebViewActivity.intentWeb(festiveEventBean.url, festiveEventBean.title)
                dismiss()
            } else {
                // The dialog is not dismissed on this path, so it stays open behind the login
                // screen.
                ActivitiesManager.intentActivity(LoginActivity::class.java)
            }
        }
        // The transparent window background lets the layout's own shape show. Outside taps do not
        // close the dialog, but the back key still cancels it because setCancelable is left at its
        // default.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }
}
