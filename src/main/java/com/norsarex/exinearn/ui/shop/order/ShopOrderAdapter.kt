/*
 * Binds mall orders into item_list_shop_order rows and turns each row's two buttons into actions
 * by status. The left button goes to OrderItemClickListener with this adapter and the item; the
 * right one calls the ShopOrderControlListener given to the constructor. Status only decides
 * labels, visibility and which right-hand call runs.
 */
package com.norsarex.exinearn.ui.shop.order

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.listener.ShopOrderControlListener
import com.norsarex.exinearn.source.entity.response.ShopOrderBean

/**
 * 商城订单: a pending order can be cancelled or paid, a shipped one shows its logistics or is
 * confirmed received; other states have no buttons.
 */
class ShopOrderAdapter(val shopOrderControlListener: ShopOrderControlListener) :
    BaseQuickAdapter<ShopOrderBean, BaseViewHolder>(R.layout.item_list_shop_order), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ShopOrderBean) {
        holder.setText(R.id.tv_order_no, context.getString(R.string.order_no) + StringUtil.getString(item.orderNumber))
        holder.setText(R.id.tv_status, StringUtil.getString(item.statusString))
        GlideUtil.loadImage(context, item.productLogo, holder.getView(R.id.iv_logo), R.mipmap.ic_default_good)
        holder.setText(R.id.tv_name, StringUtil.getString(item.productName))
        holder.setText(R.id.tv_spec, StringUtil.getString(item.specification))
        holder.setText(R.id.tv_total, context.getString(R.string.shop_order_total, item.number, StringUtil.getPrice(item.totalPrice)))
        val pending = item.status == "pending"
        // Shown only for pending or shipped; for other states the labels below are still set but
        // the bar is hidden, and setting them on every bind keeps a recycled row from showing old
        // text.
        holder.setGone(R.id.ll_control, !pending && item.status != "shipped")
        holder.setText(R.id.btn_left, if (pending) R.string.shop_cancel_order else R.string.shop_see_logistics)
        holder.setText(R.id.btn_right, if (pending) R.string.shop_go_pay else R.string.sure_receive_good)
        holder.getView<View>(R.id.btn_left).setOnClickListener(OrderItemClickListener(this, item))
        holder.getView<View>(R.id.btn_right).setOnClickListener {
            // pending is captured when the row binds, so a later status change on item needs a
            // rebind before this button switches action.
            if (pending) shopOrderControlListener.wechatPay(item) else shopOrderControlListener.received(item)
        }
    }
}
