package com.norsarex.exinearn.ui.message

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.MessageBean

class MessageAdapter(var source: String) : BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder>(R.layout.item_list_message), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MessageBean.DataBean) {

        GlideUtil.loadImage(context, item.logo, holder.getView<ImageView>(R.id.logo_icon), R.mipmap.ic_default_good)
        holder.setText(R.id.name, StringUtil.getString(item.source))
        // created_at is treated as Unix seconds and scaled to milliseconds, so 1700000000 becomes
        // 1700000000000 ms before formatting.
        holder.setText(R.id.tv_time, StringUtil.stampToDate(item.created_at.toLong() * 1000, "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.tv_content, StringUtil.getString(item.content))
        // The unread dot shows only when is_read is exactly 0; any other value hides it.
        holder.setVisible(R.id.new_message,item.is_read == 0)
        // The detail button is hidden for the "system" source and shown for every other source.
        holder.setGone(R.id.btn_look_detail, source == "system")

    }

}
