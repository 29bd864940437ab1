/*
 * Binds each link of a discover category to one grid cell, loading its app_logo through GlideUtil
 * with ic_default_good as the fallback image and showing its name below it.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.DiscoverBean

/**
 * DiscoverAdapter creates one of these per category row as the nested grid adapter.
 */
class CategoryAdapter : BaseQuickAdapter<DiscoverBean.LinkBean.LinksBean, BaseViewHolder>(R.layout.item_list_discover_category) {

    override fun convert(holder: BaseViewHolder, item: DiscoverBean.LinkBean.LinksBean) {
        GlideUtil.loadImage(context, item.app_logo, holder.getView<ImageView>(R.id.iv_category_logo),
                R.mipmap.ic_default_good)
        holder.setText(R.id.tv_category_name, item.name)
    }
}
