/*
 * Binds each earn record row: time, status, remark, a signed and coloured amount, and optional fee
 * and transaction rows. Load-more paging is driven by the owning fragment, which also handles
 * clicks on the transaction view.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.EarnRecordBean
import com.norsarex.exinearn.utils.FontUtil

class EarnRecordAdapter: BaseQuickAdapter<EarnRecordBean.DataBean, BaseViewHolder>(R.layout.item_list_earn), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EarnRecordBean.DataBean) {
        // createdAt is in seconds and is scaled to milliseconds, so 120 becomes 120000 before
        // formatting.
        holder.setText(R.id.tv_time, StringUtil.stampToDate(item.createdAt.toLong() * 1000))
        holder.setText(R.id.tv_message, StringUtil.getString(item.status))
        holder.setText(R.id.tv_from, StringUtil.getStringLine(item.remark))

        // Only a strictly positive amount gets the plus sign and the first colour; zero and
        // negative amounts take the else branch with no added prefix.
        if (item.allAmount.toDouble() > 0) {
            holder.setText(R.id.tv_amount, context.getString(R.string.coupon_amount, "+" + Constant.btcToCong(item.allAmount.toDouble())))
            holder.setTextColorRes(R.id.tv_amount, R.color.color_00d694)
        } else {
            holder.setText(R.id.tv_amount, context.getString(R.string.coupon_amount, Constant.btcToCong(item.allAmount.toDouble())))
            holder.setTextColorRes(R.id.tv_amount, R.color.color_ff5a00)
        }
        FontUtil.setDinMedium(holder.getView<TextView>(R.id.tv_amount))

        // The fee row is shown only when the fee string is non-empty, and the transaction row only
        // when traceId is non-empty; setGone(id, false) shows a row and true hides it.
        if (StringUtil.isNotEmpty(item.fee)) {
            holder.setText(R.id.tv_hand_fee, context.getString(R.string.coupon_amount, Constant.btcToCong(item.fee.toDouble())))
            holder.setGone(R.id.fl_hand_fee, false)
        } else {
            holder.setGone(R.id.fl_hand_fee, true)
        }

        if (StringUtil.isNotEmpty(item.traceId)) {
            holder.setGone(R.id.fl_block_trans_id, false)
            holder.setText(R.id.tv_block_trans_id, StringUtil.getHtmlText(context, R.string.see_detail))
        } else {
            holder.setGone(R.id.fl_block_trans_id, true)
        }
    }
}
