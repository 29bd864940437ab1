/*
 * Renders each address entry as a list row showing its label and destination.
 */
package com.norsarex.exinearn.ui.mine.earn.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.AddressBean

class AddressListAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_list_address) {
    /**
     * Runs on every bind, so recycled rows always get both texts overwritten.
     */
    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        holder.setText(R.id.tv_address_name, item.label)
        holder.setText(R.id.tv_receve_address, item.destination)
    }
}
