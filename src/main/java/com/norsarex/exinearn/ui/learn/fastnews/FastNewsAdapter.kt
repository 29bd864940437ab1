/*
 * Binds each news item into a row: its title, content, source, and publish time as HH:mm. Once the
 * content has been laid out, text longer than five lines is cut to five. A toggle below it then
 * switches between the full text and five lines.
 */
package com.norsarex.exinearn.ui.learn.fastnews

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.FastNewsBean

/**
 *    desc   : 快讯适配器
 */
class FastNewsAdapter : BaseQuickAdapter<FastNewsBean, BaseViewHolder>(
        R.layout.item_list_fast_new), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: FastNewsBean) {
        holder.setText(R.id.tv_title, StringUtil.getString(item.title))
        val tvContent: TextView = holder.getView(R.id.tv_content)
        tvContent.text = StringUtil.getString(item.content)
        // A recycled holder may carry the 5-line limit of an earlier item; the whole text is laid
        // out first, so lineCount counts all its lines.
        tvContent.maxLines = Integer.MAX_VALUE
        // published_at holds seconds and is scaled to milliseconds, so 1700000000 becomes
        // 1700000000000 before formatting.
        holder.setText(R.id.tv_time, StringUtil.stampToDate((item.published_at.toLong() * 1000),
                "HH:mm"))
        holder.setText(R.id.tv_source, StringUtil.getString(item.source))
        val tvSeeAll: TextView = holder.getView(R.id.tv_see_all)
        // This is deferred until after layout, because lineCount stays 0 while the TextView has no
        // layout yet.
        tvContent.post {
            if (tvContent.lineCount <= 5) {
                tvSeeAll.visibility = View.GONE
                tvContent.maxLines = Integer.MAX_VALUE
            } else {
                tvSeeAll.visibility = View.VISIBLE
                tvContent.maxLines = 5
                holder.setText(R.id.tv_see_all, "查看全文")
            }
        }
        holder.getView<TextView>(R.id.tv_see_all).setOnClickListener {
            // A limit of exactly 5 marks the collapsed state, so each click flips between 5 lines
            // and no limit.
            if (tvContent.maxLines == 5) {
                tvContent.maxLines = Integer.MAX_VALUE
                holder.setText(R.id.tv_see_all, "收起全文")
            } else {
                tvContent.maxLines = 5
                holder.setText(R.id.tv_see_all, "查看全文")
            }
        }
    }
}
