/*
 * Binds each FavoriteBean to a row of a paged list that supports load-more. A row shows the
 * product image, the title, a final price and a struck-through original price, the shop name, a
 * commission line and a selection icon. The title is set as plain text at once, then replaced with
 * a spanned copy when Glide delivers the source logo. The view tag ties that late result to the
 * item the row shows now. Selection mode, read from isShowChoose, shows the selector and turns off
 * left swipe, so a row can't be swiped while it is being chosen.
 */
package com.norsarex.exinearn.ui.mine.favorite

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.ImageView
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
import com.norsarex.baselib.widget.EasySwipeMenuLayout
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.FavoriteBean

class FavoriteAdapter : BaseQuickAdapter<FavoriteBean, BaseViewHolder>(R.layout.item_list_favorite), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: FavoriteBean) {
        // ic_default_good is passed to GlideUtil as the default image for the product picture.
        GlideUtil.loadImage(context, item.pic, helper.getView<ImageView>(R.id.iv_product_head), R.mipmap.ic_default_good)
        // The title shows at once; the logo loads asynchronously and goes in front of it.
        helper.setText(R.id.tv_product_name, StringUtil.getStringLine(item.title))
        // The tag records which item this row now shows. The check in onResourceReady compares it
        // by reference, so only this same object passes, not an equal copy.
        helper.getView<TextView>(R.id.tv_product_name).tag = item
        Glide.with(context).load(item.app_logo).into(object : CustomTarget<Drawable>() {
            // Left empty, because the target is not stored anywhere and holds nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            // A recycled holder may receive this callback after it has been rebound to another
            // item, because the target is not cleared; that item's title stays.
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (helper.getView<TextView>(R.id.tv_product_name).tag !== item) return
                // 标题前插入来源图标
                resource.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                // setBounds above gives the drawable its minimum size as its drawing area, which
                // the span uses when drawing it.
                val span = CenterAlignImageSpan(resource)
                val iconTitle = SpannableString(" " + StringUtil.getStringLine(item.title))
                // The leading space is a placeholder that the image span replaces, so the span
                // covers exactly index 0 to 1; the raw flag 1 is none of the Spanned SPAN_ constants.
                iconTitle.setSpan(span, 0, 1, 1)
                helper.setText(R.id.tv_product_name, iconTitle)
            }
        })
        if (StringUtil.isNotEmpty(item.promotionPrice)) {
            // The promotion price goes through getStringLine and getPrice before it fills
            // couponFinalPrice, then formatPrice styles the result with 10.0f.
            val text = context.getString(R.string.couponFinalPrice, StringUtil.getPrice(StringUtil.getStringLine(item.promotionPrice)))
            helper.setText(R.id.tv_product_price_final, StringUtil.formatPrice(text, 10.0f, context))
        } else {
            val text = context.getString(R.string.couponFinalPrice, StringUtil.getPrice(StringUtil.getStringLine(item.promotionPrice)))
            helper.setText(R.id.tv_product_price_final, StringUtil.formatPrice(text, 10.0f, context))
        }
        val text1 = context.getString(R.string.original_price, StringUtil.getStringLine(item.price))
        // The strikethrough runs from index 3 to the price length plus 5. For a price of "12.50",
        // which has 5 characters, that is indices 3 to 10 of text1.
        helper.setText(R.id.tv_product_price_original, StringUtil.getSpan(text1, StrikethroughSpan(), 3, StringUtil.getStringLine(item.price).length + 5))
        helper.setText(R.id.tv_shop_name, StringUtil.getString(item.shopname))
        helper.setGone(R.id.tv_sales, true)
        // The commission goes through getStringZero instead of getStringLine. It shares the
        // couponFinalPrice format and the 10.0f styling with the final price.
        val text2=context.getString(R.string.couponFinalPrice,StringUtil.getPrice(StringUtil.getStringZero(item.coupon_commission)))
        helper.setText(R.id.tv_product_commission_remind,StringUtil.formatPrice(text2,10.0f,context))
        // setVisible(false) keeps the space of the tips in the layout, unlike setGone, which
        // removes the sales view above.
        helper.setVisible(R.id.ll_tips, false)
        helper.getView<EasySwipeMenuLayout>(R.id.sl).canLeftSwipe = !item.isShowChoose
        helper.setGone(R.id.ll_favorite_select, !item.isShowChoose)
        // The icon follows isChoose on every bind, so a change to a bean's flag shows once its row
        // is bound again.
        helper.setImageResource(R.id.iv_favorite_select, if (item.isChoose) R.mipmap.icon_favorite_select else R.mipmap.icon_favorite_unselect)
    }
}
