/*
 * Binds rebate orders into item_list_order rows for BaseQuickAdapter with load-more support.
 * convert sets every text and icon on each bind, so a recycled row never keeps the previous
 * order's values. setOnItemClick wraps the adapter's click callback into the shared
 * OnItemClickListener, passing position and item.
 */
package com.norsarex.exinearn.ui.mine.order

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.OrderBean

//订单状态对应的图标（待结算、已结算、已失效）
val map = mapOf(
        "pending" to R.mipmap.ic_pending_settle,
        "settled" to R.mipmap.ic_settled,
        "invalid" to R.mipmap.ic_expired)

/**
 * 返利订单列表：商品、订单号、下单时间、付款金额、预估奖励和状态图标；有水票可分享时显示 iv_order_coupon
 */
class OrderAdapter : BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder>(R.layout.item_list_order), LoadMoreModule {

    fun setOnItemClick(onItemClickListener: OnItemClickListener<OrderBean.DataBean>) {
        setOnItemClickListener { _, _, position ->
            onItemClickListener.onItemClick(position, getItem(position))
        }
    }

    override fun convert(holder: BaseViewHolder, item: OrderBean.DataBean) {
        GlideUtil.loadImage(context, item.pic, holder.getView<ImageView>(R.id.iv_pic), R.mipmap.ic_default_good)
        holder.setText(R.id.tv_title, StringUtil.getString(item.title))
        holder.setText(R.id.tv_order_no, context.getString(R.string.my_order_no_value, StringUtil.getString(item.tradeParentId)))
        // createdAt is converted to Long before it is scaled by 1000, e.g. 1600000000 becomes
        // 1600000000000; multiplying in Long keeps the product from overflowing Int.
        holder.setText(R.id.tv_time, StringUtil.stampToDate(item.createdAt.toLong() * 1000, "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.tv_price, context.getString(R.string.my_order_pay_price, StringUtil.getStringZero(item.price)))
        holder.setText(R.id.tv_commission, context.getString(R.string.my_order_commission, StringUtil.getStringZero(item.commission)))
        // A status missing from map falls back to resource id 0.
        holder.setImageResource(R.id.iv_status, map[item.status] ?: 0)
        // A positive couponShare shows the icon; zero or below hides it.
        holder.setGone(R.id.iv_order_coupon, item.couponShare <= 0)
    }
}
