/*
 * Binds each ShipAddressBean to one item_list_receive_address row. Name and phone share one text
 * view, the full address is shown or left blank, and the default button's label and colour both
 * follow isDefault.
 */
package com.norsarex.exinearn.ui.shop.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ShipAddressBean

class ShopShipAdapter : BaseQuickAdapter<ShipAddressBean, BaseViewHolder>(R.layout.item_list_receive_address) {

    override fun convert(holder: BaseViewHolder, item: ShipAddressBean) {
        holder.setText(R.id.tv_name_phone,"${item.name}  ${item.phone}")
        // The address falls back to an empty string whenever StringUtil.isNotEmpty rejects
        // fullAddress.
        holder.setText(R.id.tv_address, if (StringUtil.isNotEmpty(item.fullAddress)) item.fullAddress else "")
        LogUtil.e("is_default  ${item.isDefault}")
        // Only isDefault == 1 counts as default. A value of 0, or any other value, shows
        // set_default_address in color_b1b1b1 instead.
        holder.setText(R.id.btn_set_default_address,if(item.isDefault == 1) R.string.had_set_default_address else R.string.set_default_address)
        holder.setTextColorRes(R.id.btn_set_default_address,if(item.isDefault == 1) R.color.color_ff5a00 else R.color.color_b1b1b1)

    }
}
