/*
 * Acts on a tap by order status. A pending order goes to the adapter's cancel callback. A shipped
 * order opens the logistics dialog, which shows company and odd and is wired to
 * DismissClickListener and CopyLogisticsClickListener.
 */
package com.norsarex.exinearn.ui.shop.order

import android.view.View
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ShopOrderBean

class OrderItemClickListener(val adapter: ShopOrderAdapter, val item: ShopOrderBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any status other than pending or shipped does nothing.
        if (item.status == "pending") {
            adapter.shopOrderControlListener.cancel(item)
        } else if (item.status == "shipped") {
            // A shipped order whose logisticsInfo is null shows no dialog.
            item.logisticsInfo?.let { logisticsInfo ->
                DialogUtil.getInstance().setContentView(adapter.context, R.layout.dialog_copy_order_no)
                        .setText(R.id.tv_company, StringUtil.getStringLine(logisticsInfo.company))
                        .setText(R.id.tv_odd, StringUtil.getStringLine(logisticsInfo.odd))
                        .setOnClickListener(R.id.ib_close, DismissClickListener)
                        .setOnClickListener(R.id.iv_button, CopyLogisticsClickListener(this, logisticsInfo))
                        .show()
            }
        }
    }
}
