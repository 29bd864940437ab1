/*
 * Binds each NewsBean to an item_list_news row: title and source pass through
 * StringUtil.getString, the time gets a prefix, and GlideUtil loads the thumbnail with
 * ic_default_good as its fallback image; LoadMoreModule supplies the loadMoreModule that
 * NewsFragment drives.
 */
package com.norsarex.exinearn.ui.learn.news

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.NewsBean

class NewsAdapter : BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_list_news), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: NewsBean) {
        holder.setText(R.id.tv_title, StringUtil.getString(item.title))
        holder.setText(R.id.tv_source, StringUtil.getString(item.source))
        // published_at is in seconds, so it is multiplied by 1000 into milliseconds before being
        // formatted as month-day hour:minute.
        holder.setText(R.id.tv_time, "发表于" + StringUtil.stampToDate(item.published_at.toLong() * 1000, "MM月dd日 HH:mm"))
        GlideUtil.loadImage(context, item.thumbnail, holder.getView<ImageView>(R.id.iv_thumbnail), R.mipmap.ic_default_good)
    }

}
