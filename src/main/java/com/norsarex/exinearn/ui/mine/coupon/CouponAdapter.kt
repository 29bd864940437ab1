/*
 * Binds one coupon row: the amount is enlarged and set in a DIN font, type and status text come
 * straight from the bean, and the validity line shows a date range or a permanent label. The index
 * passed in picks the tab's look: 0 shows no stamp, 1 shows a used stamp and 2 greys the text.
 */
package com.norsarex.exinearn.ui.mine.coupon

import android.text.style.AbsoluteSizeSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.utils.FontUtil

/**
 * 我的优惠券 列表
 */
class CouponAdapter(var index: Int) : BaseQuickAdapter<MyCouponBean.DataBean, BaseViewHolder>(R.layout.item_list_coupon, null), LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: MyCouponBean.DataBean) {
        //金额 字体加大
        helper.setText(R.id.tv_amount,
                StringUtil.getSpan(
                        context.getString(R.string.coupon_amount, StringUtil.getStringZero(item.amount)),
                        AbsoluteSizeSpan(DensityUtil.sp2px(context, 28f)), 0, StringUtil.getStringZero(item.amount).length))
        //设置金额字体
        FontUtil.setDinMedium(helper.getView(R.id.tv_amount))

        helper.setText(R.id.tv_typeString, StringUtil.getString(item.typeString))
        helper.setText(R.id.tv_statusString, StringUtil.getString(item.statusString))

        // With no expiry time the row shows the permanent label and skips the effective time as
        // well.
        if (StringUtil.isNotEmpty(item.expiry_time)) {
            helper.setText(R.id.tv_valid_period, context.getString(R.string.valid_period, "${StringUtil.getString(item.effective_time)} - ${StringUtil.getString(item.expiry_time)}"))
        } else {
            helper.setText(R.id.tv_valid_period, context.getString(R.string.valid_period, "永久"))
        }

        helper.setImageResource(R.id.iv, if (index == 1) R.mipmap.ic_coupon_used else R.mipmap.ic_coupon_expired)
        helper.setVisible(R.id.iv, index != 0)


        if (index == 2) {
            helper.setTextColorRes(R.id.tv_amount, R.color.color_b1b1b1)
            helper.setTextColorRes(R.id.tv_typeString, R.color.color_b1b1b1)
        } else {
            helper.setTextColorRes(R.id.tv_amount, R.color.color_2c2c2c)
            helper.setTextColorRes(R.id.tv_typeString, R.color.color_2c2c2c)
        }
    }
}
