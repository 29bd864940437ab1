/*
 * Collects a WeChat ID in a non-cancelable dialog and passes it to EnterWxListener once the ID
 * passes validation. The only ways out are the cancel button or a successful save, and each logs
 * its own analytics event.
 */
package com.norsarex.exinearn.ui.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.ToastUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.listener.EnterWxListener
import com.norsarex.exinearn.source.umeng.UmengEvent

class EnterWxDialog(context: Context, enterWxListener: EnterWxListener) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_enter_wx)
        val etWx = findViewById<EditText>(R.id.et_wx)
        WidgetUtil.StringWatcher(etWx)
        findViewById<MyTextView>(R.id.btn_cancel).setOnClickListener {
            UmengEvent.onEvent("wechat_id_dialog_cancel")
            dismiss()
        }
        findViewById<MyTextView>(R.id.btn_save).setOnClickListener {
            // Empty text is rejected first, then anything over 20 characters, so a 20-character ID
            // is accepted and a 21-character one is refused with a toast.
            if (StringUtil.isEmpty(StringUtil.getEditText(etWx))) {
                ToastUtil.show(context, R.string.please_input_your_wx)
            } else if (StringUtil.getEditText(etWx).length>20) {
                ToastUtil.show(context,  R.string.please_input_right_wx)
            } else {
                UmengEvent.onEvent("wechat_id_dialog_sure")
                enterWxListener.enterWx(StringUtil.getEditText(etWx))
                dismiss()
            }
        }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With setCancelable(false), the back key cannot close the dialog either.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
