/*
 * Binds one product entry per list row for a discover list, loading its images with GlideUtil and
 * writing price, original price, shop, commission and coupon text through StringUtil helpers.
 * BaseQuickAdapter calls convert for each row it shows, and LoadMoreModule adds that library's
 * load-more support to the adapter.
 */
package com.norsarex.exinearn.ui.discover.list

import android.text.style.StrikethroughSpan
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ListProductBean

class ListAdapter : BaseQuickAdapter<ListProductBean.ProductsBean, BaseViewHolder>(R.layout.item_list_product),
    LoadMoreModule {

    /**
     * Called by BaseQuickAdapter for each row being bound; row views are reused, so every view
     * here is written on each call to avoid showing a previous item's data.
     */
    override fun convert(holder: BaseViewHolder, item: ListProductBean.ProductsBean) {

        GlideUtil.loadImageWithRadius(
            context, item.pic, holder.getView<ImageView>(R.id.iv_item_list_pic),
            R.mipmap.ic_default_good, 18
        )

        GlideUtil.loadImage(context, item.logo, holder.getView<ImageView>(R.id.iv_item_list_shop_logo))

        holder.setText(R.id.tv_item_list_title, StringUtil.getStringLine(item.title))

        // couponFinalPrice takes precedence when not empty, otherwise promotionPrice is used; both
        // go through the same couponFinalPrice template and formatPrice with 10f, so the price
        // view always gets fresh text.
        if (StringUtil.isNotEmpty(item.couponFinalPrice)) {
            holder.setText(
                R.id.tv_item_list_price,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(item.couponFinalPrice))
                    ),
                    10f,
                    context
                )
            )
        } else {
            holder.setText(
                R.id.tv_item_list_price,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(item.promotionPrice))
                    ),
                    10f,
                    context
                )
            )
        }

        // The strikethrough spans from offset 3 to the price length plus 5; for a price of "19.9"
        // that is 3 to 9, so the range depends on where the original_price template places the
        // price.
        holder.setText(
            R.id.tv_item_list_original, StringUtil.getSpan(
                context.getString(R.string.original_price, StringUtil.getStringLine(item.price))
                , StrikethroughSpan(),
                3, StringUtil.getStringLine(item.price).length + 5
            )
        )
        holder.setText(R.id.tv_item_list_shop_name, StringUtil.getString(item.shopname))
        holder.setText(
            R.id.tv_item_list_coin,
            StringUtil.formatPrice(
                context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getPrice(StringUtil.getStringZero(item.commission))
                ),
                10f,
                context
            )
        )

        // Both branches set visibility so a reused row does not keep the coupon shown or hidden
        // from its last item.
        if (StringUtil.isEmpty(item.couponmoney)) {
            holder.setVisible(R.id.cl_item_list_coupon, false)
        } else {
            holder.setVisible(R.id.cl_item_list_coupon, true)
            holder.setText(
                R.id.cl_item_list_coupon,
                context.getString(R.string.preferential_price, item.couponmoney)
            )
        }
    }
}
