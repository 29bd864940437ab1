/*
 * A dialog with a transparent window background that shows the contact-service layout and closes
 * from its confirm button.
 */
package com.norsarex.exinearn.ui.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R

class ContactServiceDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_contact_service)
        findViewById<MyTextView>(R.id.btn_sure).setOnClickListener { dismiss() }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }
}
