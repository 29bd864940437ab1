/*
 * Binds each VideoDetailBean.VideosBean to an item_list_study_video row showing the title, the
 * duration formatted from seconds by StringUtil.secondToTime, and a border and status icon for
 * play state. The green border and the playing icon both follow isPlaying, so the row being played
 * stands out from the rest.
 */
package com.norsarex.exinearn.ui.main.learn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.VideoDetailBean

class VideoListAdapter :
    BaseQuickAdapter<VideoDetailBean.VideosBean, BaseViewHolder>(R.layout.item_list_study_video) {
    override fun convert(holder: BaseViewHolder, item: VideoDetailBean.VideosBean) {
        holder.setText(R.id.tv_title, StringUtil.getString(item.title))
        //是否播放中
        holder.setBackgroundResource(
            R.id.cl_item,
            if (item.isPlaying) R.drawable.stroke_00d694_18dp else R.drawable.stroke_f2f2f2_18dp
        )
        //时长，秒转成时间
        holder.setText(R.id.tv_duration, StringUtil.secondToTime(item.duration))
        //标记是否在播放，播放过
        holder.setImageResource(
            R.id.iv_status,
            when {
                // isPlaying is checked first, so a playing video that was also viewed shows the
                // playing icon; isView must equal 1 for the played icon, and any other value shows
                // unplayed.
                item.isPlaying -> R.mipmap.icon_playing
                item.isView == 1 -> R.mipmap.icon_played
                else -> R.mipmap.icon_unplay
            }
        )

    }
}
