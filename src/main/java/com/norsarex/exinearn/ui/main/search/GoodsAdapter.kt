/*
 * Binds product entries to list cards and supports load-more paging. The constructor's index picks
 * a platform icon from Constant.DRAWABLE, which is drawn before each title; an out-of-range index
 * shows the plain title. The price line prefers the coupon final price and falls back to the
 * promotion price. The original price is struck through, and the sales and coupon labels appear
 * only when their data exists.
 */
package com.norsarex.exinearn.ui.main.search

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.constants.CenterAlignImageSpan
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.GoodBean

class GoodsAdapter(
    datas: MutableList<GoodBean.DataBean>,
    index: Int
) : BaseQuickAdapter<GoodBean.DataBean, BaseViewHolder>(R.layout.item_list_goods, datas),
    LoadMoreModule {
    /**
     * Read on every bind, so a change affects only items bound afterwards; negative or too-large
     * values mean no icon.
     */
    var index:Int
    override fun convert(holder: BaseViewHolder, good: GoodBean.DataBean) {
        GlideUtil.loadImage(context, good.picUrl,holder.getView<ImageView>(R.id.iv_good), R.mipmap.ic_default_good)
        if (index >= 0 && index < Constant.DRAWABLE.size) {
            // Prefix the title with the platform icon
            val drawable = context.resources.getDrawable(Constant.DRAWABLE[index])
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val span = CenterAlignImageSpan(drawable)
            // The leading space is a placeholder: the image span covers only index 0 to 1, so the
            // icon replaces that space and the title follows it.
            val iconTitle = SpannableString(" " + StringUtil.getStringLine(good.title))
            iconTitle.setSpan(span, 0, 1, 1)
            holder.setText(R.id.tv_goods_name, iconTitle)
        } else {
            holder.setText(R.id.tv_goods_name, StringUtil.getStringLine(good.title))
        }
        if (StringUtil.isNotEmpty(good.couponFinalPrice)) {
            holder.setText(
                R.id.tv_price,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(good.couponFinalPrice))
                    ), 10f, context
                )
            )
        } else {
            holder.setText(
                R.id.tv_price,
                StringUtil.formatPrice(
                    context.getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(good.promotionPrice))
                    ), 10f, context
                )
            )
        }
        // The strikethrough runs from character 3 up to the price length plus 5 of the formatted
        // text, so a price of 12.50 gives 3 to 10. It therefore relies on how the original_price
        // string lays out the price.
        holder.setText(
            R.id.tv_original_price, StringUtil.getSpan(
                context.getString(
                    R.string.original_price,
                    StringUtil.getStringLine(good.price)
                ), StrikethroughSpan(), 3,
                StringUtil.getStringLine(good.price).length + 5
            )
        )
        holder.setText(R.id.tv_name, StringUtil.getString(good.shopName))
        if (StringUtil.isNotEmpty(good.salesString)) {
            holder.setText(R.id.tv_sales, good.salesString)
            holder.setGone(R.id.tv_sales, false)
        } else {
            // Gone rather than invisible, so the sales label takes no space when the text is
            // empty.
            holder.setGone(R.id.tv_sales, true)
        }
        holder.setText(
            R.id.tv_earn, StringUtil.formatPrice(
                context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getPrice(StringUtil.getStringZero(good.commission))
                ), 10f, context
            )
        )
        if (good.coupon == null) {
            // setVisible(false) makes the label invisible but keeps its space, unlike the sales
            // label above.
            holder.setVisible(R.id.tv_preferential, false)
        } else {
            holder.setVisible(R.id.tv_preferential, true)
            holder.setText(
                R.id.tv_preferential,
                context.getString(R.string.preferential_price, good.coupon.couponValue)
            )
        }
    }

    /**
     * The property has no initializer, so the constructor argument is stored here.
     */
    init {
        this.index = index
    }
}
