/*
 * Shows a modal tips dialog built from a ShoppingTipsBean, with the title in a text view, each
 * content string as one list row and a countdown button whose timer starts as soon as the dialog
 * is built. Tapping the hook row flips a local flag and its icon. A button click saves
 * BUY_NO_REMIND if the flag is set, clears the timer, dismisses the dialog and then calls
 * onSureClickListener.
 */
package com.norsarex.exinearn.ui.main.good

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.CountDownTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.source.entity.response.ShoppingTipsBean

class BuyGoodTipstDialog(context: Context, shoppingTipsBean: ShoppingTipsBean, onDialogListener: OnDialogListener) : Dialog(context) {
    /**
     * Each string item becomes one row, with its text passed through StringUtil.getString into
     * tv_content.
     */
    inner class StringAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_bug_good_tips){

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_content, StringUtil.getString(item))
        }
    }

    init {
        setContentView(R.layout.dialog_buy_good_tips)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val llHook = findViewById<LinearLayout>(R.id.ll_hook)
        val ivHook = findViewById<ImageView>(R.id.iv_hook)
        val btnCountDown = findViewById<CountDownTextView>(R.id.btn_count_down)

        tvTitle.text = StringUtil.getString(shoppingTipsBean.title)
        recyclerView.setHasFixedSize(true)
        val stringAdapter = StringAdapter()
        // With an empty content list no adapter is attached, so the list shows no rows.
        if (shoppingTipsBean.content.isNotEmpty()){
            stringAdapter.setList(shoppingTipsBean.content)
            recyclerView.adapter = stringAdapter
        }
        // Both states use the same label, so the text does not change while the timer runs.
        btnCountDown.setTextBefore("我知道了")
        btnCountDown.setTextDowning("我知道了")
        btnCountDown.setTextBeforeColor(R.color.color_white)
        btnCountDown.setTextDowningColor(R.color.color_white)
        btnCountDown.setLenght(3L)
        btnCountDown.startTimer()

        // Toggles the "don't remind me again" checkbox
        var choosePrompt = false
        llHook.setOnClickListener {
            choosePrompt = !choosePrompt
            ivHook.setImageResource(if (choosePrompt) R.mipmap.icon_hook else R.mipmap.icon_unhook)
        }
        btnCountDown.setOnClickListener {
            // Only true is ever written, so leaving the box unticked does not clear a true value
            // saved earlier.
            if (choosePrompt) SpUtil.get().putBoolean(SpKey.BUY_NO_REMIND, true)
            btnCountDown.clearTimer()
            dismiss()
            onDialogListener.onSureClickListener()
        }
        // Back press and outside touches cannot close the dialog, so this code closes it only from
        // the button click.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
