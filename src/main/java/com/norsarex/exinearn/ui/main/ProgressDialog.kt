/*
 * Shows a download-progress dialog for an update, with a transparent window background. The
 * constructor binds the views, sets the text to 0 % and fills the prompt with the version.
 * setProgress then keeps the text and the bar in step.
 */
package com.norsarex.exinearn.ui.main

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import android.widget.TextView
import com.norsarex.exinearn.R

class ProgressDialog(context: Context, version: String) : Dialog(context) {

    var tv_progress: TextView? = null
    var progressBar: ProgressBar? = null

    init {
        setContentView(R.layout.dialog_progress)
        tv_progress = findViewById(R.id.tv_progress)
        progressBar = findViewById(R.id.progressBar)
        val tv_prompt = findViewById<TextView>(R.id.tv_prompt)

        tv_progress!!.text = "0 %"
        tv_prompt.text = context.getString(R.string.update_prompt, version)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither the back button nor an outside touch closes the dialog, so its owner must
        // dismiss it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Writes one value to both views, so 42 shows "42 %" and sets the bar to 42.
     */
    fun setProgress(progress: Int) {
        tv_progress!!.text = "$progress %"
        progressBar!!.progress = progress
    }

}
