/*
 * Shows learning courses as list rows, each with a cover image loaded through GlideUtil, a title
 * and description passed through StringUtil.getString, and a counts line.
 */
package com.norsarex.exinearn.ui.learn.video

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.LearnVideoBean

class LearnListAdapter : BaseQuickAdapter<LearnVideoBean, BaseViewHolder>(R.layout.item_list_study) {
    override fun convert(holder: BaseViewHolder, item: LearnVideoBean) {
        GlideUtil.loadImage(context, item.logo, holder.getView<ImageView>(R.id.iv_share_line))
        holder.setText(R.id.tv_share_line_name, StringUtil.getString(item.title))
        holder.setText(R.id.tv_company, StringUtil.getString(item.description))
        // The format string gets videosCount first and playCount second, so its placeholders must
        // keep that order.
        holder.setText(R.id.tv_count, context.getString(R.string.video_count, item.videosCount, item.playCount))
    }
}
