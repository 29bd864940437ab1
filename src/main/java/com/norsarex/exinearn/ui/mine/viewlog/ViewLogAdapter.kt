/*
 * Binds each ViewLogBean to a row showing image, title, prices, shop name and commission, and it
 * hides the sales and number views. Implementing LoadMoreModule provides the loadMoreModule that
 * the activity configures for paging. The title is set twice: first as plain text, then, when
 * Glide delivers the app logo, as a span with the logo in place of a leading space. A tag on the
 * title view links each asynchronous logo load to the item that started it.
 */
package com.norsarex.exinearn.ui.mine.viewlog

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.constants.CenterAlignImageSpan
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ViewLogBean

class ViewLogAdapter : BaseQuickAdapter<ViewLogBean, BaseViewHolder>(R.layout.item_list_view_log),
    LoadMoreModule {
    /**
     * Runs on every bind, including when a recycled row is reused for a different item.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ViewLogBean) {

        // Falls back to the default goods image while loading or when the picture is unavailable.
        GlideUtil.loadImage(context, item.pic, holder.getView(R.id.ivPic), R.mipmap.ic_default_good)

        // The title shows at once; once the logo has loaded it is drawn inline in front of the
        // title text, unless the row has been rebound to another item by then.
        holder.setText(R.id.tvGoodName, StringUtil.getStringLine(item.title))
        // The tag lets the callback below tell whether this row still shows the same item.
        holder.getView<TextView>(R.id.tvGoodName).tag = item
        // This load is not cancelled when the row is rebound, so a late result can still arrive
        // for a reused row.
        Glide.with(context)
            .load(item.app_logo)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // Compares by reference, so an equal but distinct bean bound later still
                    // counts as a rebind.
                    if (holder.getView<TextView>(R.id.tvGoodName).tag !== item) return
                    // The drawable needs bounds before the span can draw it; this uses its minimum
                    // width and height.
                    resource.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                    // The span draws the logo centred against the title text.
                    val span = CenterAlignImageSpan(resource)
                    //注意标题前面加的是一个空格，替换的时候使用
                    val iconTitle = SpannableString(" ${StringUtil.getStringLine(item.title)}")
                    //0 是你想替换的开始位置 1是你想替换的结束位置
                    iconTitle.setSpan(span, 0, 1, 1)
                    // Replaces the plain title that was set before the logo loaded.
                    holder.setText(R.id.tvGoodName, iconTitle)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })


        // Both branches fill tvCoupon with promotionPrice inside the couponFinalPrice string,
        // passed through formatPrice with 10F.
        if (StringUtil.isNotEmpty(item.promotionPrice)) {
            holder.setText(
                R.id.tvCoupon,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(item.promotionPrice))
                    ), 10F, context
                )
            )
        } else {
            holder.setText(
                R.id.tvCoupon,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(item.promotionPrice))
                    ), 10F, context
                )
            )
        }
        //划线
        holder.setText(
            R.id.tvOriginalPrice,
            StringUtil.getSpan(
                context.getString(
                    R.string.original_price,
                    StringUtil.getStringLine(item.price)
                ), StrikethroughSpan(), 3, StringUtil.getStringLine(item.price).length + 5
            )
        )
        //店铺名称
        holder.setText(R.id.tvShopName, StringUtil.getString(item.shopname))
        //月销
        holder.setGone(R.id.tv_sales, true)

        //佣金
        holder.setText(
            R.id.tvLuckRate, StringUtil.formatPrice(
                context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getPrice(StringUtil.getStringZero(item.coupon_commission))
                ), 10F, context
            )
        )
        // The number view is hidden on every row, and it is still hidden when recycled.
        holder.setVisible(R.id.tv_number, false)
    }
}
