/*
 * Shows a product's specification groups as rows, each holding a four-column grid of options, and
 * keeps option availability consistent with the product's SKUs. The canChoose flag on each option
 * moves from 0 (not yet decided) to 1 (available) or 2 (greyed out). Both adapters share the same
 * option objects, so flag changes show up when a row or grid is redrawn. Row 0 gets its first
 * availability pass when it is bound. Each click on an option recomputes the flags of the other
 * groups, redraws those rows and then reports the pick.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.base.BaseAdapter
import com.norsarex.baselib.base.BaseViewHolder
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ShopDetailBean

/**
 * 商品详情--规格网格列表
 */
class SpecificateAdapter(context: Context, datas: List<ShopDetailBean.SpecificationsBean>,
                         skus:List<ShopDetailBean.SkusBean>) : BaseAdapter<ShopDetailBean.SpecificationsBean>(
        context, datas, R.layout.item_list_specification) {

    /**
     * Kept so the click handler can walk every group, not only the row being bound.
     */
    val datas: List<ShopDetailBean.SpecificationsBean> = datas

    /**
     * Each SKU's indexes are tested with contains against an option id turned into a string.
     */
    var skus:List<ShopDetailBean.SkusBean> = skus

    override fun convert(context: Context, holder: BaseViewHolder, bean: ShopDetailBean.SpecificationsBean, position: Int) {
        holder.setText(R.id.tv_spec_name, bean.name)
        val rvChild = holder.getView(R.id.rv_spec) as RecyclerView
        rvChild.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, 4)
        rvChild.layoutManager = gridLayoutManager
        // Only applies to the first row, and again on every rebind of it; only options still at 0
        // change, so flags set earlier stay.
        if (position==0){
            //第一组规格:在任一SKU中出现的可选,其余置为不可选
            skus.forEach { sku ->
                bean.child.forEach { child ->
                    if (child.canChoose == 0 && sku.indexes.contains(child.id.toString())) {
                        child.canChoose = 1
                    }
                }
            }
            // Options found in no SKU end up at 2, for example an option whose id appears in no
            // SKU's indexes.
            bean.child.forEach {
                if (it.canChoose==0)
                    it.canChoose = 2
            }
        }
        // The grid gets the group's own option list, so flags changed below are what it draws.
        val childAdapter = ChildAdapter(context, bean.child, position, skus)
        childAdapter.setOnItemClickListener(object : OnItemClickListener<ShopDetailBean.SpecificationsBean.ChildBean> {
            override fun onItemClick(i: Int, item: ShopDetailBean.SpecificationsBean.ChildBean) {
                // Greyed-out options ignore clicks entirely.
                if (item.canChoose == 2) {
                    return
                }
                bean.child.forEach {
                    it.isSelect=false
                }
                // Only one option per group can be selected at a time.
                bean.child[i].isSelect = true
                childAdapter.notifyDataSetChanged()
                val lastGroup = datas.size - 1
                // 重置状态:其他组全部重置,当前组保留不可选项
                for (k in 0..lastGroup) {
                    val lastChild = datas[k].child.size-1
                    for (m in 0..lastChild) {
                        // Greyed options in the clicked group keep value 2; all other options go
                        // back to 0 before they are recomputed.
                        if (position == k && datas[k].child[m].canChoose == 2) {
                            continue
                        }
                        datas[k].child[m].canChoose = 0
                    }
                }
                // For each SKU that contains the picked option, options in other groups that
                // appear in that same SKU become 1. For example, picking id 5 with an SKU listing
                // 5 and 12 marks option 12 in another group as available.
                skus.forEach {
                    if (!it.indexes.contains(bean.child[i].id.toString())){
                        return@forEach
                    }
                    for (k in 0..lastGroup){
                        if (k == position) continue
                        val lastChild = datas[k].child.size-1
                        for (j in 0..lastChild){
                            datas[k].child[j].apply {
                                if (this.canChoose==0 && it.indexes.contains(this.id.toString())) {
                                    this.canChoose = 1
                                }
                            }
                        }
                    }
                }
                // Options in other groups still at 0 share no SKU with the pick, so they turn grey
                // and lose any selection.
                for (k in 0..lastGroup){
                    if (k==position){
                        continue
                    }
                    datas[k].child.forEachIndexed { index, child ->
                        if (child.canChoose==0){
                            datas[k].child[index].apply {
                                canChoose = 2
                                if (isSelect)
                                    isSelect = false
                            }
                        }
                    }
                    // Rebinding row k builds a new grid from the updated flags.
                    notifyItemChanged(k)
                }
               // Runs after all flags are updated, so the listener sees the final state.
               onSpecSelect?.select(position, bean, bean.child[i])
            }
        })
        rvChild.adapter = childAdapter
    }


    /**
     * Optional listener; when it is null, clicks still update the flags.
     */
    var onSpecSelect: OnSpecSelect? = null

    interface OnSpecSelect {
        fun select(position: Int, bean: ShopDetailBean.SpecificationsBean, child: ShopDetailBean.SpecificationsBean.ChildBean)
    }

    inner class ChildAdapter(context: Context, datas: List<ShopDetailBean.SpecificationsBean.ChildBean>,
                             val index: Int,
    skus: List<ShopDetailBean.SkusBean>) : BaseAdapter<ShopDetailBean.SpecificationsBean.ChildBean>(context, datas, R.layout.item_list_specifite_child) {
        var skus:List<ShopDetailBean.SkusBean> = skus
        override fun convert(context: Context, holder: BaseViewHolder, bean: ShopDetailBean.SpecificationsBean.ChildBean, position: Int) {
            holder.setText(R.id.tv_child_name, bean.name)
            // The selected state drives the border drawable, and canChoose 2 drives the grey text
            // colour.
            holder.setBackground(R.id.tv_child_name, if (bean.isSelect) R.drawable.solid_fafafa_stroke_ff5a00_4dp else R.drawable.solid_fafafa_4dp)
            holder.setTextColor(R.id.tv_child_name, ColorUtil.getColor(context, if (bean.canChoose == 2) R.color.color_b1b1b1 else R.color.color_2c2c2c))
        }
    }

}
