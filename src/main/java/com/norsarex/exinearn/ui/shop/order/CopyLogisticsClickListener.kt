/*
 * Handles the copy button in the logistics dialog by putting the odd value on the clipboard and
 * then closing the shared dialog.
 */
package com.norsarex.exinearn.ui.shop.order

import android.view.View
import com.norsarex.baselib.utils.ClipboardUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.source.entity.response.ShopOrderBean

class CopyLogisticsClickListener(private val orderItemListener: OrderItemClickListener, private val logisticsInfo: ShopOrderBean.LogisticsInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The context comes from the adapter of the item listener, and the text goes through the
        // same StringUtil.getStringLine call the dialog uses to show it.
        ClipboardUtil.copy(orderItemListener.adapter.context, StringUtil.getStringLine(logisticsInfo.odd))
        DialogUtil.getInstance().dismiss()
    }
}
