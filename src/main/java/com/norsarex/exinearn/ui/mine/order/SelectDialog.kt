/*
 * Shows SourceBean entries in a full-width drop-down popup and reports which row was tapped. The
 * constructor routes the adapter's clicks to whatever listener setOnItemClick has stored at click
 * time, so that listener may be set after construction. Any dismissal, including a tap on the mask
 * view, is passed on to the OnDialogListener with null.
 */
package com.norsarex.exinearn.ui.mine.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.base.BaseAdapter
import com.norsarex.baselib.base.BaseViewHolder
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.exinearn.R

class SelectDialog : PopupWindow {
    private var adapter: Adapter? = null
    private var onItemClickListener: OnItemClickListener<SourceBean>? = null
    fun setOnItemClick(onItemClickListener: OnItemClickListener<SourceBean>) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Non-null after construction, because the constructor always creates the adapter.
     */
    fun getAdapter(): Adapter {
        return adapter!!
    }

    constructor(context: Context, datas: List<SourceBean>, onDialogListener: OnDialogListener) : super(context) {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_select, null)
        val recyclerview = view.findViewById<RecyclerView>(R.id.rvList)
        val maskView = view.findViewById<FrameLayout>(R.id.maskView)
        recyclerview.setHasFixedSize(true)
        adapter = Adapter(context, datas)
        adapter!!.setOnItemClickListener(object : OnItemClickListener<SourceBean> {
            override fun onItemClick(i: Int, bean: SourceBean) {
                // Read at click time, so clicks made before setOnItemClick is called are dropped.
                if (null != onItemClickListener) {
                    onItemClickListener!!.onItemClick(i, bean)
                }
            }
        })
        recyclerview.setAdapter(adapter)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes input while shown and the back key dismisses it.
        isFocusable = true
        setBackgroundDrawable(null)
        // The mask area around the list closes the popup, which then fires the dismiss listener
        // below.
        maskView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                onDialogListener.onDissmissListener(null)
            }
        })
    }

    inner class Adapter(context: Context, list: List<SourceBean>) : BaseAdapter<SourceBean>(context, list, R.layout.item_list_select) {
        override fun convert(context: Context, holder: BaseViewHolder, bean: SourceBean, position: Int) {
            holder.setText(R.id.tvName, bean.content)
            // The colour depends on isSelect, so the selected entry gets one colour resource and
            // every other row the other.
            holder.setTextAndColor(R.id.tvName, bean.content, ColorUtil.getColor(context,
                    if (bean.isSelect) R.color.color_ff5a00 else R.color.color_2c2c2c))
        }
    }
}
