/*
 * Renders each discover category as a row holding its categoryName and a nested four-column grid
 * of its links, built with a fresh CategoryAdapter on every bind. Taps in any nested grid are
 * forwarded to the one listener stored here, together with the tapped position and link, so
 * callers register a single listener for all rows.
 */
package com.norsarex.exinearn.ui.main.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.DiscoverBean

class DiscoverAdapter : BaseQuickAdapter<DiscoverBean.LinkBean, BaseViewHolder>(R.layout.item_list_discover) {
    /**
     * Shared by every row's nested adapter and read at tap time, so a listener set after the rows
     * are bound still receives taps.
     */
    private var onItemClickListener: OnItemClickListener? = null


    override fun convert(holder: BaseViewHolder, item: DiscoverBean.LinkBean) {
        holder.setText(R.id.tv_discover_name, item.categoryName)
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_category)
        // Layout manager and adapter are replaced on each bind because a recycled row may have
        // shown a different category before.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.setHasFixedSize(true)
        val categoryAdapter = CategoryAdapter()
        // i is the position within this category's links, so the third cell of a row gives i = 2
        // and passes item.links[2].
        categoryAdapter.setOnItemClickListener { _, _, i ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onClick(i, item.links[i])
            }
        }
        categoryAdapter.setList(item.links)
        recyclerView.adapter = categoryAdapter
    }

    // Named apart from the base adapter's getOnItemClickListener(), which returns a different type
    fun getLinkClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
