/*
 * Binds each MyFeatureBean to an item_list_mine_features row by setting its icon and title;
 * item.icon must be a drawable resource id.
 */
package com.norsarex.exinearn.ui.main.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.MyFeatureBean

class MineFeatureAdapter : BaseQuickAdapter<MyFeatureBean, BaseViewHolder>(R.layout.item_list_mine_features) {

    override fun convert(holder: BaseViewHolder, item: MyFeatureBean) {
        holder.setImageResource(R.id.iv_feature,item.icon)
        holder.setText(R.id.tv_features,item.title)
    }
}
