/*
 * Binds common-service links into the same cell layout the discover categories use, with one
 * special entry: a link whose name and app_logo are both null is drawn as a more cell from the
 * more string and icon_more image.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.CommonServiceBean

class CommonServiceAdapter : BaseQuickAdapter<CommonServiceBean.LinkBean, BaseViewHolder>(R.layout.item_list_discover_category) {


    override fun convert(holder: BaseViewHolder, item: CommonServiceBean.LinkBean) {

        // Both fields must be null; a link missing only one of them still takes the normal branch.
        if (item.name==null&&item.app_logo==null){
            holder.setText(R.id.tv_category_name, context.getString(R.string.more))
            holder.getView<ImageView>(R.id.iv_category_logo).setImageResource(R.mipmap.icon_more)
        }else{
            // Regular links load app_logo with ic_default_good as the fallback and then show their
            // name.
            GlideUtil.loadImage(context, item.app_logo, holder.getView<ImageView>(R.id.iv_category_logo),
                R.mipmap.ic_default_good)
        holder.setText(R.id.tv_category_name, item.name)
    }
}
}
