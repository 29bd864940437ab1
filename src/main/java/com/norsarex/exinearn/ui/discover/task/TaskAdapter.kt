/*
 * Binds one task row per TaskBean.ValueBean: the name, the logo image, the reward texts, and a
 * button whose label, background and text colour follow the item's action code.
 */
package com.norsarex.exinearn.ui.discover.task

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.TaskBean

class TaskAdapter : BaseQuickAdapter<TaskBean.ValueBean, BaseViewHolder>(R.layout.item_list_task) {
    override fun convert(holder: BaseViewHolder, item: TaskBean.ValueBean) {
        holder.setText(R.id.tv_task_name, StringUtil.getString(item.name))
        GlideUtil.loadImage(context,item.logo,holder.getView(R.id.iv_task_image))
        holder.setText(R.id.tv_reward, StringUtil.getString(item.awardContent))
        holder.setText(R.id.tv_votes, StringUtil.getString(item.awardString))
        holder.setText(R.id.btn_control,StringUtil.getString(item.bottonString))
        // Action 0 gets the green-filled background and action 1 the grey one; every other value,
        // such as 2, gets the amber one.
        holder.setBackgroundResource(R.id.btn_control,if(item.action==0)R.drawable.solid_00d694_stroke_000000_2dp_6dp else if(item.action==1)R.drawable.solid_f2f2f2_stroke_b1b1b1_2dp_6dp else R.drawable.solid_ffba00_stroke_000000_2dp_6dp)
        // Only action 1 greys the button text, and all other actions keep black text.
        holder.setTextColorRes(R.id.btn_control,if(item.action==1)R.color.color_b1b1b1 else R.color.color_black)
    }
}
