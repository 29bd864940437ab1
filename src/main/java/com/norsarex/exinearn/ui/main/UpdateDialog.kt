/*
 * Shows an app-update prompt built from an AppVersionBean: the init block fills the version label
 * and release notes, decides whether the later button may appear, and wires both buttons to
 * analytics events and the caller's OnDialogListener. Back press and outside taps cannot close it,
 * so the later button is the only path here that dismisses the dialog; the update-now button
 * reports to the listener but leaves the dialog open.
 */
package com.norsarex.exinearn.ui.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.AppVersionBean
import com.norsarex.exinearn.source.umeng.UmengEvent

class UpdateDialog(context: Context, appVersionBean: AppVersionBean, onDialogListener: OnDialogListener,) : Dialog(context) {


    init {
        setContentView(R.layout.dialog_update_app)

        val tvVersion = this.findViewById<TextView>(R.id.tv_version)
        val tvContent = this.findViewById<TextView>(R.id.tv_content)
        val btnUpdateLater = this.findViewById<MyTextView>(R.id.btn_update_later)
        val btnUpdateNow = this.findViewById<MyTextView>(R.id.btn_update_now)

        tvVersion.text  = "V "+appVersionBean.latest_version
        tvContent.text = appVersionBean.content

        // A mandatory_upgrade of 1 always hides the later button; otherwise it is hidden only when
        // the installed version name is listed in unavailable, so that version is forced to update
        // just as a mandatory one is.
        if (appVersionBean.mandatory_upgrade == 1) {
            btnUpdateLater.visibility = View.GONE
        } else {
            if (appVersionBean.unavailable.contains(AppUtil.getVersionName(context))) {
                btnUpdateLater.visibility = View.GONE
            }
        }
        btnUpdateLater.setOnClickListener {

            UmengEvent.onEvent("update_app_dailog_cancel")
            onDialogListener.onCancleClickListener()
            dismiss()
        }
        btnUpdateNow.setOnClickListener {
            UmengEvent.onEvent("update_app_dialog_sure")
            onDialogListener.onSureClickListener()
        }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Together with setCanceledOnTouchOutside(false) this means a hidden later button leaves
        // no way to skip the update from the dialog itself.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }


}
