/*
 * Binds each PerDataBean to one invite-summary row: the date with a valid-invite count, the reward
 * ratio, and three money lines. Each row has a collapsible detail section. Its visibility and
 * toggle label follow the item's isClose flag, which ValidInviteActivity flips when stv_operate is
 * tapped and then rebinds. Every branch sets both the visibility and the label, so a recycled view
 * never keeps the previous item's state.
 */
package com.norsarex.exinearn.ui.mine.invite

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.PerDataBean
import com.norsarex.exinearn.utils.FontUtil

/**
 * Implementing LoadMoreModule gives this adapter the loadMoreModule the activity uses for paging.
 */
class ValidInviteAdapter : BaseQuickAdapter<PerDataBean, BaseViewHolder>(R.layout.item_list_validity_invite), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PerDataBean) {
        // The date goes through StringUtil.getStringLine, and the count is formatted into the
        // vaild_invite_person_num string.
        holder.getView<SuperTextView>(R.id.stv_invite_top)
            .setLeftString(StringUtil.getStringLine(item.date))
            .setRightString(context.getString(R.string.vaild_invite_person_num, item.validityDirect))
        holder.getView<SuperTextView>(R.id.stv_reward_rate)
            .setRightString("${item.directRatio}%")
        // Applies the font helper to the right-hand text view of the ratio line only.
        FontUtil.setDinMedium(holder.getView<SuperTextView>(R.id.stv_reward_rate).rightTextView)
        // The label uses the settled wording when isIsSettlement is true and the pending wording
        // otherwise. An amount of exactly 0.0 shows "-". Any other amount, for example 12.5,
        // becomes "12.5" through toString, passes through getStringLine, and fills the
        // couponFinalPrice format.
        holder.getView<SuperTextView>(R.id.stv_pending_reward_amount_detail)
            .setLeftString(if (item.isIsSettlement) context.getString(R.string.pended_reward_amount_detail) else context.getString(R.string.pending_reward_amount_detail))
            .setRightString(
                if (item.direct == 0.0) "-" else context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getStringLine(item.direct.toString())
                )
            )
        // Applies the same rule to reduce: exactly 0.0 shows "-", and any other value goes through
        // the couponFinalPrice format.
        holder.getView<SuperTextView>(R.id.stv_dedude_valid_invitation)
            .setRightString(
                if (item.reduce == 0.0) "-" else context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getStringLine(item.reduce.toString())
                )
            )
        // Applies the same zero-as-dash rule to surplus.
        holder.getView<SuperTextView>(R.id.stv_balance_valid_invitation)
            .setRightString(
                if (item.surplus == 0.0) "-" else context.getString(
                    R.string.couponFinalPrice,
                    StringUtil.getStringLine(item.surplus.toString())
                )
            )

        // When collapsed, the detail layout is hidden and the toggle shows the "see detail" text
        // with the ic_guide_bottom icon.
        if (item.isClose) {
            holder.setGone(R.id.ll_perData, true)
            holder.getView<SuperTextView>(R.id.stv_operate)
                .setCenterString(context.getString(R.string.click_see_detail))
                .setCenterTvDrawableRight(context.resources.getDrawable(R.mipmap.ic_guide_bottom))
        } else {
            // When expanded, the detail layout is shown and the toggle shows the "close detail"
            // text with the ic_guide_top icon.
            holder.setGone(R.id.ll_perData, false)
            holder.getView<SuperTextView>(R.id.stv_operate)
                .setCenterString(context.getString(R.string.click_close_detail))
                .setCenterTvDrawableRight(context.resources.getDrawable(R.mipmap.ic_guide_top))
        }


    }
}
