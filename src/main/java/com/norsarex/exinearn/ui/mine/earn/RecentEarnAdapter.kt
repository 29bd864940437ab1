/*
 * Binds each wallet flow entry to an item_list_earn row with its time, status, remark, a signed
 * and coloured amount, and optional fee and trace-detail rows.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.WalletDetailBean
import com.norsarex.exinearn.utils.FontUtil

class RecentEarnAdapter: BaseQuickAdapter<WalletDetailBean.FlowsBean, BaseViewHolder>(R.layout.item_list_earn) {

    override fun convert(holder: BaseViewHolder, item: WalletDetailBean.FlowsBean) {
        // createdAt holds seconds, and multiplying by 1000 gives the milliseconds that are
        // formatted, so 1600000000 becomes 1600000000000.
        holder.setText(R.id.tv_time, StringUtil.stampToDate(item.createdAt.toLong() *1000))
        holder.setText(R.id.tv_status, StringUtil.getString(item.status))
        holder.setText(R.id.tv_remark, StringUtil.getStringLine(item.remark))
        var amount :Double =item.allAmount.toDouble()
        // Positive amounts are shown with a plus sign in green, others in orange
        if (amount > 0.0) {
            holder.setText(R.id.tv_liner_earn, context.getString(R.string.coupon_amount, "+" +Constant.btcToCong(item.allAmount.toDouble())))
            holder.setTextColorRes(R.id.tv_liner_earn, R.color.color_00d694)
        }else {
            // Zero falls into this branch as well, so an amount of 0 is shown without a plus sign
            // and in orange.
            holder.setText(R.id.tv_liner_earn, context.getString(R.string.coupon_amount, Constant.btcToCong(item.allAmount.toDouble())))
            holder.setTextColorRes(R.id.tv_liner_earn, R.color.color_ff5a00)
        }
        FontUtil.setDinMedium(holder.getView<TextView>(R.id.tv_liner_earn))
        // Rows are recycled, so each branch sets visibility both ways; the fee is parsed and shown
        // only when it is non-empty.
        if (StringUtil.isNotEmpty(item.fee)){
            holder.setText(R.id.tv_hand_fee, context.getString(R.string.coupon_amount, Constant.btcToCong(item.fee.toDouble())))
            holder.setGone(R.id.fl_hand_fee, false)
        }else{
            holder.setGone(R.id.fl_hand_fee, true)
        }
        // A non-empty traceId shows the see_detail text rendered as HTML, and otherwise the whole
        // row is hidden.
        if(StringUtil.isNotEmpty(item.traceId)){
            holder.setGone(R.id.fl_block_trans_id, false)
            holder.setText(R.id.tv_block_trans_id, StringUtil.getHtmlText(context,R.string.see_detail))
        }else{
            holder.setGone(R.id.fl_block_trans_id, true)
        }
    }
}
