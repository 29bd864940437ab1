/*
 * Binds each search filter condition to an item sized to an equal share of the screen width, with
 * its title darkened when selected and its icon picked by the condition type.
 */
package com.norsarex.exinearn.ui.main.search

import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import me.jessyan.autosize.utils.ScreenUtils

class FilterAdapter : BaseQuickAdapter<SearchResponse.SourceBean.ConditionBean, BaseViewHolder>(R.layout.item_list_filter) {

    override fun convert(holder: BaseViewHolder, item: SearchResponse.SourceBean.ConditionBean) {
        val linearLayout: LinearLayout = holder.getView(R.id.ll_filter)
        val params: ViewGroup.LayoutParams = linearLayout.layoutParams
        // Items share the screen width, at most four per row
        params.width = ScreenUtils.getScreenSize(context)[0] / if (data.size < 4) data.size else 4
        linearLayout.layoutParams = params
        holder.setText(R.id.tv_filter, StringUtil.getString(item.cTitle))
        holder.setTextColorRes(R.id.tv_filter, if (item.isClick) R.color.color_2c2c2c else R.color.color_b1b1b1)
        // Only the sort and boolean types set the icon; for other types it is left as it was.
        if (item.type == "sort") {
            holder.setImageResource(R.id.iv_filter, if (item.defaultX == "desc") R.mipmap.icon_sort_down else R.mipmap.icon_sort_up)
        }
        if (item.type == "boolean") {
            holder.setImageResource(R.id.iv_filter, if (item.defaultX == "false") R.mipmap.icon_unhook else R.mipmap.icon_hook)
        }
    }
}
