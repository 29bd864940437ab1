/*
 * Binds each video of a video detail to a list row, showing its title and its duration formatted
 * from seconds. The row's outline and status icon mark the video that is playing and whether it
 * has been viewed.
 */
package com.norsarex.exinearn.ui.learn.video

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.VideoDetailBean

/**
 * MARK: 学习视频_视频列表
 */
class VideoListAdapter : BaseQuickAdapter<VideoDetailBean.VideosBean, BaseViewHolder>(R.layout.item_list_study_video) {

    override fun convert(holder: BaseViewHolder, item: VideoDetailBean.VideosBean) {
        holder.setText(R.id.tv_video_name, StringUtil.getString(item.title))
        //条目背景
        holder.setBackgroundResource(R.id.cl_item , if (item.isPlaying) R.drawable.stroke_00d694_18dp else R.drawable.stroke_f2f2f2_18dp)

        holder.setText(R.id.tv_duration,StringUtil.secondToTime(item.duration))
        //播放状态图标
        holder.setImageResource(R.id.ic_play_status,
            if (item.isPlaying) R.mipmap.icon_playing
                else if (item.isView == 1) R.mipmap.icon_played else R.mipmap.icon_unplay )
    }
}
