/*
 * Binds each retrieved-order record to one row of a load-more list. It copies the record's fields
 * into text views, then picks the status color and whether the edit button shows from the status
 * text.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.FindOrderList

class FindOrderListAdapter : BaseQuickAdapter<FindOrderList, BaseViewHolder>(R.layout.item_list_find_order_record), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FindOrderList) {
        holder.setText(R.id.tv_time, StringUtil.getString(item.sourceString))
        holder.setText(R.id.tv_order_id, StringUtil.getString(item.tradeParentId))
        holder.setText(R.id.tv_status, StringUtil.getString(item.status))
        holder.setText(R.id.tv_desc, StringUtil.getString(item.remark, "..."))
        // createdAt holds seconds, so it is multiplied by 1000 to get milliseconds before
        // formatting; 1600000000 becomes 1600000000000.
        holder.setText(R.id.tv_created_at, StringUtil.stampToDate(item.createdAt!!.toLong() * 1000, "yyyy-MM-dd HH:mm:ss"))
        // Only a status exactly equal to this literal gets the green color and a hidden edit
        // button; any other status keeps the button visible.
        if (StringUtil.getString(item.status) == "已处理") {
            holder.setTextColorRes(R.id.tv_status, R.color.color_00d694)
            holder.setVisible(R.id.btn_edit, false)
        } else {
            holder.setTextColorRes(R.id.tv_status, R.color.color_ffc825)
            holder.setVisible(R.id.btn_edit, true)
        }
    }

}
