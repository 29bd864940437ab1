/*
 * Binds each shop good to a grid cell, showing its cover, store logo, name, discounted price and,
 * when set, expected reward. Implementing LoadMoreModule gives the adapter the loadMoreModule that
 * ShopActivity configures and drives.
 */
package com.norsarex.exinearn.ui.discover.shop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.ShopIndexBean

class ShopListAdapter : BaseQuickAdapter<ShopIndexBean.DataBean, BaseViewHolder>(R.layout.item_list_shop),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: ShopIndexBean.DataBean) {
        // Loads the cover with corner radius 18, falling back to a default good image.
        GlideUtil.loadImageWithRadius(context,
            item.logo,
            helper.getView(R.id.iv_cover),
            R.mipmap.ic_default_good,
            18)
        // The store logo view is shown only when a store exists with a non-empty logo; otherwise
        // it is set gone, so a recycled holder does not keep an old logo.
        if (item.store != null && StringUtil.isNotEmpty(item.store.logo)) {
            GlideUtil.loadImage(context, item.store.logo, helper.getView(R.id.iv_shop_cover))
            helper.setGone(R.id.iv_shop_cover, false)
        } else {
            helper.setGone(R.id.iv_shop_cover, true)
        }
        helper.setText(R.id.tv_name, StringUtil.getStringLine(item.name))
        helper.setText(R.id.tv_current_price, StringUtil.formatPrice(
            context.getString(
                R.string.couponFinalPrice,
                StringUtil.getPrice(StringUtil.getStringLine(item.discountPrice))
            ),
            10f,
            context
        ))
        // The reward is hidden when commission is "0" either raw or after getStringZero; the
        // reward row and its hint are always hidden or shown together.
        if (StringUtil.getStringZero(item.commission) == "0" || item.commission == "0") {
            helper.setGone(R.id.ll_expected_reward, true)
            helper.setGone(R.id.tv_hint_expected_reward, true)
        } else {
            helper.setText(R.id.tv_expected_reward, StringUtil.formatPrice(
                context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getPrice(StringUtil.getStringZero(item.commission))
                ),
                10f,
                context
            ))
            helper.setGone(R.id.ll_expected_reward, false)
            helper.setGone(R.id.tv_hint_expected_reward, false)
        }
    }

}
