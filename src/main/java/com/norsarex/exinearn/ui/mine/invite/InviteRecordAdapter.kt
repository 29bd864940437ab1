/*
 * Binds each invite record row for the load-more list on the invite record screen: avatar,
 * nickname, registration time, phone and a validity badge. A validity of 0 selects the invalid
 * label, grey colours and the order prompt. Any other value selects the effective label and green
 * styling.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.InviteRecordBean

class InviteRecordAdapter : BaseQuickAdapter<InviteRecordBean.DataBean, BaseViewHolder>(R.layout.item_list_invite_record),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: InviteRecordBean.DataBean) {
        GlideUtil.loadImage(context, item.avatarUrl, holder.getView<ImageView>(R.id.iv_avatar), R.mipmap.ic_default_avatar)
        holder.setText(R.id.tv_name, StringUtil.getStringLine(item.nickname))
        holder.setText(
            R.id.tv_time,
            "注册时间：" + StringUtil.stampToDate(item.createdAt.toLong() * 1000)
        )

        // Only validity 0 counts as invalid; every other value gets the effective label.
        holder.setText(R.id.tv_type, context.getString(if (item.validity == 0) R.string.invalid_user else R.string.effective_user))
        holder.setTextColorRes(R.id.tv_type, if (item.validity == 0) R.color.color_b1b1b1 else R.color.color_00d694)
        holder.setBackgroundResource(R.id.tv_type, if (item.validity == 0) R.drawable.solid_f9f9f9_10dp else R.drawable.solid_00d694_10dp)

        // This text is then overridden below. For validity 0 the same prompt is set again and
        // shown; otherwise the view is hidden.
        holder.setText(R.id.tv_reward, if(item.validity == 0) context.getString(R.string.effective_order_prompt) else  StringUtil.getHtmlText(
            context,
            context.getString(R.string.reward_rate, "${item.rate}%")
        ))
        if (item.validity == 0) {
            holder.setText(R.id.tv_reward, context.getString(R.string.effective_order_prompt))
            holder.setVisible(R.id.tv_reward, true)
        } else {
            holder.setVisible(R.id.tv_reward, false)
        }

        // The phone goes through getStringLine before it is inserted into the register_no format.
        holder.setText(R.id.tv_phone, context.getString(R.string.register_no,StringUtil.getStringLine(item.phone)))
    }
}
