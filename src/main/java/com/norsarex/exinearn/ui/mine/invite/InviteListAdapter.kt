/*
 * Binds leaderboard entries after the top three to rows of item_list_invite_list, one
 * RankingListBean per row. The avatar loads through GlideUtil with a default-avatar fallback. The
 * name, count and amounts are formatted the same way as the three fixed slots in
 * InviteListActivity.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Context
import com.norsarex.baselib.base.BaseAdapter
import com.norsarex.baselib.base.BaseViewHolder
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.InviteListBean

class InviteListAdapter(
    context: Context,
    datas: List<InviteListBean.RankingListBean>
) : BaseAdapter<InviteListBean.RankingListBean>(context, datas, R.layout.item_list_invite_list) {
    override fun convert(
        context: Context,
        holder: BaseViewHolder,
        bean: InviteListBean.RankingListBean,
        position: Int
    ) {
        // InviteListActivity passes only the entries from index 3 onward, so row numbering starts
        // at 4. Position 0 shows "4", and position 5 shows "9".
        holder.setText(R.id.tv_index, "${position + 4}")
        GlideUtil.loadImage(
            context,
            bean.avatarUrl,
            holder.getView(R.id.iv_avatar),
            R.mipmap.ic_default_avatar
        )
        holder.setText(R.id.tv_name, StringUtil.getString(bean.name))
        holder.setText(R.id.tv_valid_num, context.getString(R.string.invite_count,bean.inviteUserCount))
        holder.setText(R.id.tv_amount, context.getString(R.string.coupon_amount,StringUtil.getStringZero(bean.amount)))
        holder.setText(R.id.tv_amount_cny, context.getString(R.string.invite_amount_any,"${bean.cny}"))
    }
}
