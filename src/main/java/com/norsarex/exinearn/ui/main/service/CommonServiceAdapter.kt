/*
 * Binds each service's logo and name into a grid cell, and picks the cell's action icon from where
 * the item sits relative to userLength: chosen services come first and show a minus, the options
 * after them show a plus. The owner of the list must keep userLength in step with the data.
 */
package com.norsarex.exinearn.ui.main.service

import android.content.Context
import android.widget.ImageView
import com.norsarex.baselib.base.BaseAdapter
import com.norsarex.baselib.base.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.CommonServiceBean

/**
 * @Description 常用服务编辑适配器
 */
class CommonServiceAdapter(context: Context,datas: List<CommonServiceBean.LinkBean>,var userLength:Int) :
    BaseAdapter<CommonServiceBean.LinkBean>(context, datas, R.layout.item_list_edit_common_service) {
    override fun convert(context: Context, holder: BaseViewHolder, bean: CommonServiceBean.LinkBean, position: Int) {
        GlideUtil.loadImage(context,bean.app_logo,holder.getView<ImageView>(R.id.iv_common_service))
        holder.setText(R.id.tv_common_service,bean.name)
        // With userLength 3, positions 0 to 2 get the minus icon and position 3 onward gets the
        // plus icon.
        if(position<userLength) {
            holder.setImageView(R.id.iv_operat,R.mipmap.icon_minus)
        }else  {
            holder.setImageView(R.id.iv_operat,R.mipmap.icon_add)
        }
    }

    /**
     * Only stores the new boundary and redraws nothing, so the caller must notify the adapter
     * afterwards.
     */
    fun setUseLength(userLength:Int){
        this.userLength=userLength
    }
}
