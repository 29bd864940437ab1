/*
 * Binds each LearnVideoBean to an item_list_study row. It loads the cover image through GlideUtil,
 * sets the title and description through StringUtil.getString, and fills a count line from
 * videosCount and playCount.
 */
package com.norsarex.exinearn.ui.main.learn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.LearnVideoBean

class LearnListAdapter : BaseQuickAdapter<LearnVideoBean, BaseViewHolder>(R.layout.item_list_study) {

    override fun convert(holder: BaseViewHolder, item: LearnVideoBean) {
        GlideUtil.loadImage(context, item.logo, holder.getView(R.id.iv_cover))
        holder.setText(R.id.tv_title, StringUtil.getString(item.title))
        holder.setText(R.id.tv_content, StringUtil.getString(item.description))
        // The video_count format string takes two arguments in this order: the video count first,
        // then the play count.
        holder.setText(R.id.tv_count, context.getString(R.string.video_count, item.videosCount, item.playCount))
    }

}
