/*
 * Shows the invite leaderboard screen. initView requests the data from InviteViewModel, and each
 * inviteListBean emission rebuilds the screen in three parts: a header for the user's own entry,
 * three fixed slots for ranks one to three, and a RecyclerView for every later rank. The own entry
 * is also kept in mineBean, and the share button passes it to ShareMyInviteActivity. Loading and
 * error status goes to a StatusObserver bound to this activity.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.InviteListBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.gyf.immersionbar.ImmersionBar

class InviteListActivity : QuickActivity<InviteViewModel>() {
    /**
     * Holds the user's own entry from the most recent emission that had one. It stays null until
     * such data arrives, and the share click checks it before opening the share screen.
     */
    var mineBean: InviteListBean.MineBean? = null

    override fun getLayoutId(): Int = R.layout.activity_invite_list

    /**
     * The status bar is transparent with light icons, since statusBarDarkFont is false, and the
     * navigation bar is white.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    /**
     * This runs on every inviteListBean emission. Each run rewrites the header, the slots and the
     * list from that one bean, so the views follow the latest data.
     */
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this@InviteListActivity))
        mViewModel.inviteListBean.observe(this, Observer {
            // mineBean only changes when mine is non-null. A later emission without mine leaves
            // the earlier value in place, so the share click can still use it.
            if (it.mine != null) {
                mineBean = it.mine
                GlideUtil.loadImage(
                    this,
                    it.mine.avatarUrl,
                    findViewById(R.id.iv_avatar),
                    R.mipmap.ic_default_avatar
                )
                findViewById<TextView>(R.id.tv_name).setText(StringUtil.getString(it.mine.name))
                // The rank is placed into the invite_rank resource first, and the result is then
                // parsed by StringUtil.getHtmlText. This means the resource text can carry markup.
                findViewById<TextView>(R.id.tv_rank).setText(StringUtil.getHtmlText(this,getString(R.string.invite_rank,it.mine.rank)))
            } else {
                WidgetUtil.setGone(findViewById(R.id.btn_share), false)
            }
            // Indices 0, 1 and 2 fill the first, second and third fixed slots. Each later index is
            // checked against the list size first. With a list of two, the first two slots are
            // filled and the third slot's views keep whatever they showed before.
            if (it.ranking_list.isNotEmpty()) {
                if (it.ranking_list[0] != null) {
                    GlideUtil.loadImage(
                        this,
                        it.ranking_list[0].avatarUrl,
                        findViewById(R.id.iv_avatar_first),
                        R.mipmap.ic_default_avatar
                    )
                    findViewById<TextView>(R.id.tv_name_first).setText(StringUtil.getString(it.ranking_list[0].name))
                    // The amount passes through StringUtil.getStringZero before it goes into
                    // coupon_amount. The cny value becomes text through a string template, and
                    // inviteUserCount is a format argument to invite_count. The other two slots
                    // and the adapter rows use the same formatting.
                    findViewById<TextView>(R.id.tv_amount_first).setText(
                        getString(
                            R.string.coupon_amount,
                            StringUtil.getStringZero(it.ranking_list[0].amount)
                        )
                    )
                    findViewById<TextView>(R.id.tv_amount_cny_first).setText(
                        getString(
                            R.string.invite_amount_any,
                            "${it.ranking_list[0].cny}"
                        )
                    )
                    findViewById<TextView>(R.id.tv_valid_num_first).setText(
                        getString(
                            R.string.invite_count,
                            it.ranking_list[0].inviteUserCount
                        )
                    )
                }
                if (it.ranking_list.size > 1 && it.ranking_list[1] != null) {
                    GlideUtil.loadImage(
                        this,
                        it.ranking_list[1].avatarUrl,
                        findViewById(R.id.iv_avatar_second),
                        R.mipmap.ic_default_avatar
                    )
                    findViewById<TextView>(R.id.tv_name_second).setText(StringUtil.getString(it.ranking_list[1].name))
                    findViewById<TextView>(R.id.tv_amount_second).setText(
                        getString(
                            R.string.coupon_amount,
                            StringUtil.getStringZero(it.ranking_list[1].amount)
                        )
                    )
                    findViewById<TextView>(R.id.tv_amount_cny_second).setText(
                        getString(
                            R.string.invite_amount_any,
                            "${it.ranking_list[1].cny}"
                        )
                    )
                    findViewById<TextView>(R.id.tv_valid_num_second).setText(
                        getString(
                            R.string.invite_count,
                            it.ranking_list[1].inviteUserCount
                        )
                    )
                }
                if (it.ranking_list.size > 2 && it.ranking_list[2] != null) {
                    GlideUtil.loadImage(
                        this,
                        it.ranking_list[2].avatarUrl,
                        findViewById(R.id.iv_avatar_third),
                        R.mipmap.ic_default_avatar
                    )
                    findViewById<TextView>(R.id.tv_name_third).setText(StringUtil.getString(it.ranking_list[2].name))
                    findViewById<TextView>(R.id.tv_amount_third).setText(
                        getString(
                            R.string.coupon_amount,
                            StringUtil.getStringZero(it.ranking_list[2].amount)
                        )
                    )
                    findViewById<TextView>(R.id.tv_amount_cny_third).setText(
                        getString(
                            R.string.invite_amount_any,
                            "${it.ranking_list[2].cny}"
                        )
                    )
                    findViewById<TextView>(R.id.tv_valid_num_third).setText(
                        getString(
                            R.string.invite_count,
                            it.ranking_list[2].inviteUserCount
                        )
                    )
                }
                // Entries from index 3 onward go to the RecyclerView. For a list of 10, subList(3,
                // 10) yields 7 rows, shown as ranks 4 to 10. With three or fewer entries this
                // block is skipped, so an adapter set by an earlier emission remains.
                if (it.ranking_list.size > 3) {
                    val adapter = InviteListAdapter(
                        this,
                        it.ranking_list.subList(3, it.ranking_list.size)
                    )
                    // Each emission with more than three entries sets a new adapter and layout
                    // manager. These replace whatever the previous emission had bound.
                    findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
                    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
            }
        })
    }

    override fun initView() {
        // mViewModel is assigned before getInviteLeaderboard is called. That call feeds
        // inviteListBean, which dataObserver watches.
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        setBack()
        mViewModel.getInviteLeaderboard()
        findViewById<MyTextView>(R.id.btn_share).setOnClickListener {
            // mineBean is still null before the data loads, or when no own entry has arrived. In
            // that case the tap does nothing.
            if (mineBean != null) {
                //友盟统计
                UmengEvent.onEvent("invite_list_show")
                // The extra key is the MineBean simple class name; the receiving screen must read
                // the same key.
                startActivity(
                    Intent(this, ShareMyInviteActivity::class.java).putExtra(InviteListBean.MineBean::class.java.simpleName, mineBean))
            }
        }
    }
}
