/*
 * Builds the account screen: a header with the user's profile and reward figures, a six-cell
 * feature grid, shop-order badges and a set of entry links. Profile data arrives two ways: through
 * the view model's user LiveData and through UserDetailEvent on the event bus. Both paths fill the
 * same views, and when the user has shop orders they ask the view model for order counts, which
 * come back through shopOrderCountBean to drive the badges. A pay event requests those counts
 * again, and a CommonServiceEvent clears the header once the user is no longer logged in.
 * invitersCount is shared state: both profile paths write it and the invite grid cell reads it.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.NetworkUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.supe.CircleImageView
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.db.entity.User
import com.norsarex.exinearn.source.entity.MyFeatureBean
import com.norsarex.exinearn.source.entity.response.ShopOrderCountBean
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.ShopPayEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.mine.UserInfoActivity
import com.norsarex.exinearn.ui.mine.about.AboutUsActivity
import com.norsarex.exinearn.ui.mine.coupon.MyCouponActivity
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.earn.ShareEarnActivity
import com.norsarex.exinearn.ui.mine.favorite.MyFavoriteActivity
import com.norsarex.exinearn.ui.mine.invite.InviteRecordActivity
import com.norsarex.exinearn.ui.mine.invite.MyInviteActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.norsarex.exinearn.ui.mine.viewlog.MyViewLogActivity
import com.norsarex.exinearn.ui.shop.order.ShopOrderActivity
import com.norsarex.exinearn.utils.FontUtil
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Icon for each grid cell. Index i here pairs with FEATURES_TITLES[i] and with the branch for
 * position i in initMyFeatures, so reordering one means reordering the other and the when branches
 * too.
 */
val FEATURES_ICONS = arrayOf(
    R.mipmap.icon_my_earnings,
    R.mipmap.icon_my_order,
    R.mipmap.icon_my_invitation,
    R.mipmap.icon_my_water_ticket,
    R.mipmap.icon_my_favorite,
    R.mipmap.icon_my_log
)

/**
 * Title for each grid cell, in the same order as FEATURES_ICONS. initMyFeatures reads indices 0 to
 * 5 of both arrays, so each needs at least six entries.
 */
val FEATURES_TITLES = arrayOf(
    R.string.my_earnings,
    R.string.my_order,
    R.string.my_invitation,
    R.string.my_water_ticket,
    R.string.my_favorite,
    R.string.my_log
)

class MineFragment : QuickFragment<MineViewModel>() {
    // Inviter count from the latest profile. It starts at 0, so before any profile arrives the
    // invite cell opens InviteRecordActivity.
    private var invitersCount = 0
    // Stays true until the end of the first onResume, which lets onResume skip posting a refresh
    // on the first showing.
    private var firstVisibility = true
    // Binds the view model's LiveData to the views with this fragment as lifecycle owner, so
    // values are delivered while the fragment is started or resumed.
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Fills the header from a User. getUserDetail repeats these steps for the event-bus path,
        // so a change to one mapping usually belongs in both.
        mViewModel.user.observe(this, Observer<User> {
            invitersCount = it.invitersCount
            requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            // The ID line is the label string, a full-width colon and the numeric id, joined
            // without spaces.
            requireView().findViewById<TextView>(R.id.tv_id).text = getString(R.string.shuilongtou_id) + "：" + it.id
            // Loads the avatar into the circular view, passing ic_default_avatar as the default
            // image.
            GlideUtil.loadImage(
                activity,
                it.avatarUrl,
                requireView().findViewById<CircleImageView>(R.id.iv_avatar),
                R.mipmap.ic_default_avatar
            )
            WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_join_date), true)
            // createdAt is multiplied by 1000 before formatting, so it is handled as seconds:
            // 86400 becomes 86,400,000 ms. toLong() runs before the multiply, so the product is
            // computed as a Long and cannot overflow an Int.
            requireView().findViewById<TextView>(R.id.tv_join_date).text =
                getString(R.string.days_of_join_slt, StringUtil.getDistanceTime(it.createdAt.toLong() * 1000))

            //领取的btc ，btc_cny ,btc_rate
            //领取的btc
            requireView().findViewById<TextView>(R.id.tv_rewarded).text = Constant.btcToCong(it.hadBtc.toDouble())
            //领取的btc对应的人民币
            requireView().findViewById<TextView>(R.id.tv_reward_cny).text =
                "≈ " + getString(R.string.coupon_amount_cny, "${it.hadBtcCny}")
            //领取的btc对应的收益率
            requireView().findViewById<TextView>(R.id.tv_btc_rate).text =
                "${if (it.hadBtcRate >= 0.0) "+" else ""}${StringUtil.transDouble(it.hadBtcRate)} %"
            //领取的btc对应的收益率字体对应的颜色值
            requireView().findViewById<TextView>(R.id.tv_btc_rate).setTextColor(
                ColorUtil.getColor(activity, if (it.hadBtcRate >= 0.0) R.color.color_00d694 else R.color.color_ff5a00)
            )
            // The rate view is shown only after its text and colour are set, and resetIfLoggedOut
            // hides it with INVISIBLE. Zero counts as non-negative: a rate of 0.0 gets a leading
            // "+" and color_00d694, while -2.5 gets no added sign and color_ff5a00.
            requireView().findViewById<TextView>(R.id.tv_btc_rate).visibility = View.VISIBLE
            //待结算
            requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled).text = it.pendingBalance.toString()
            //累计奖励
            requireView().findViewById<TextView>(R.id.tv_cumulative_reward).text = it.hadBalance.toString()
            // Only users with at least one shop order trigger the count request. The result comes
            // back through the shopOrderCountBean observer below.
            if (it.shoppingOrderCount > 0) {
                mViewModel.getShopOrderCount()
                // setGone gets true here and false in the else branch and in resetIfLoggedOut, so
                // the true flag goes with having orders.
                WidgetUtil.setGone(requireView().findViewById<View>(R.id.cl_shop_order), true)
            } else
                WidgetUtil.setGone(requireView().findViewById<View>(R.id.cl_shop_order), false)
        })
        // Sets each of three badges from one count: a positive value shows the number, and zero or
        // less hides the badge. For example, pending 3, awaiting 0 and shipped 1 shows 3 on the
        // repayment badge, hides the ship badge and shows 1 on the receipt badge.
        mViewModel.shopOrderCountBean.observe(this, Observer<ShopOrderCountBean> {
            if (it.pending > 0) {
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_repayment_num), true)
                requireView().findViewById<TextView>(R.id.tv_pending_repayment_num).text = it.pending.toString()
            } else {
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_repayment_num), false)
            }
            if (it.awaiting > 0) {
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_ship_num), true)
                requireView().findViewById<TextView>(R.id.tv_pending_ship_num).text = it.awaiting.toString()
            } else
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_ship_num), false)
            if (it.shipped > 0) {
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_recepit_num), true)
                requireView().findViewById<TextView>(R.id.tv_pending_recepit_num).text = it.shipped.toString()
            } else
                WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_pending_recepit_num), false)
        })
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_mine
    // Returns true. The @Subscribe handlers below receive events only while the fragment is
    // registered with the event bus.
    override fun isRegisterEvent(): Boolean
        = true

    // Creates the view model and seeds the three reward figures with 0, so a number shows before
    // any profile arrives. Then it builds the feature grid and binds one click listener to sixteen
    // views.
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // dataObserver, lazyLoad and the event handlers all call through mViewModel, so they rely
        // on it being set by the time they run.
        mViewModel =
            ViewModelProviders.of(this)
                .get<MineViewModel>(
                    MineViewModel::class.java
                )
        requireView().findViewById<TextView>(R.id.tv_rewarded).text = "0"//我的财富
        requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled).text = "0"//待结算
        requireView().findViewById<TextView>(R.id.tv_cumulative_reward).text = "0"//累计奖励
        //使用字体
        FontUtil.setDinMedium(
            requireView().findViewById<TextView>(R.id.tv_rewarded),
            requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled),
            requireView().findViewById<TextView>(R.id.tv_cumulative_reward)
        )
        // Runs after the figures are seeded and before the click binding. The grid has its own
        // item listener and does not go through the listener below.
        initMyFeatures()
        // One listener serves every view passed after it. It tells them apart by identity, which
        // works because findViewById returns the same instance for an id each time. tv_rewarded,
        // tv_amount_to_be_settled and tv_cumulative_reward have no branch, so online they fall
        // through the when with no effect, and offline they show the network message.
        WidgetUtil.bindViewClick(
            View.OnClickListener {
                // These first three checks come before the connectivity test, so the guide, help
                // and about entries open even when offline.
                if (it === requireView().findViewById<SuperTextView>(R.id.tv_new_guide)) {
                    UmengEvent.onEvent("mine_new_guide")
                    WebViewActivity.intentWeb(
                        H5Config.NEW_GUIDE,
                        getString(R.string.new_guide)
                    )
                } else if (it === requireView().findViewById<SuperTextView>(R.id.tv_help_center)) {
                    UmengEvent.onEvent("mine_help_center")
                    WebViewActivity.intentWeb(
                        H5Config.HELP_CENTER,
                        getString(R.string.help_center)
                    )
                } else if (it === requireView().findViewById<SuperTextView>(R.id.tv_about)) {
                    UmengEvent.onEvent("mine_about_us")
                    startActivity(
                        Intent(
                            activity,
                            AboutUsActivity::class.java
                        )
                    )
                } else if (NetworkUtil.isConnected(activity))
                    // The entries below need a connection. When offline, any other click shows the
                    // network error message instead.
                    when (it) {
                        // Uses the same analytics event and destination as grid position 0, so the
                        // wallet card and the first grid cell both lead to MyEarnActivity through
                        // Constant.loginIntent.
                        requireView().findViewById<ConstraintLayout>(R.id.cl_my_warn) -> {
                            UmengEvent.onEvent("mine_my_wallet_detail")
                            Constant.loginIntent(
                                MyEarnActivity::class.java
                            )
                        }
                        // Shows the shared dialog_common layout with the left and subtitle buttons
                        // hidden. The remaining right button dismisses it through the same
                        // DialogUtil instance that built it.
                        requireView().findViewById<ImageButton>(R.id.ib_btc_question) -> {
                            DialogUtil.getInstance()
                                .setContentView(activity, R.layout.dialog_common)
                                .setText(R.id.tv_title, getString(R.string.what_is_cong))
                                .setText(
                                    R.id.tv_message,
                                    getString(R.string.detail_of_cong)
                                )
                                .setText(R.id.btn_right, R.string.I_know)
                                .setVisibility(R.id.btn_subtitle, false)
                                .setVisibility(R.id.btn_left, false)
                                .setOnClickListener(
                                    R.id.btn_right,
                                    View.OnClickListener { DialogUtil.getInstance().dismiss() }).show()
                        }
                        // Opens the profile screen when logged in, otherwise the login screen.
                        // This entry sends no analytics event.
                        requireView().findViewById<ConstraintLayout>(R.id.ll_info) -> {
                            if (Constant.isLogin())
                                startActivity(
                                    Intent(
                                        activity,
                                        UserInfoActivity::class.java
                                    )
                                )
                            else
                                startActivity(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    )
                                )
                        }
                        // Only the logged-in path sends the analytics event and opens the KOL
                        // application page. Logged-out users go to the login screen.
                        requireView().findViewById<SuperTextView>(R.id.tv_apply_kol) -> {
                            if (Constant.isLogin()) {
                                UmengEvent.onEvent("mine_apply_kol")
                                WebViewActivity.intentWeb(
                                    H5Config.KOL_APPLY,
                                    getString(R.string.apply_to_become_a_KOL)
                                )
                            } else
                                startActivity(
                                    Intent(
                                        activity,
                                        LoginActivity::class.java
                                    )
                                )
                        }
                        // Same pattern as the wallet card: log the event, then leave the login
                        // handling to Constant.loginIntent.
                        requireView().findViewById<ImageButton>(R.id.ib_share) -> {
                            UmengEvent.onEvent("mine_share_my_wallet")
                            Constant.loginIntent(
                                ShareEarnActivity::class.java
                            )
                        }
                        // Opens the order screen without a position extra. The four status tiles
                        // below pass position 1 to 4, in the order pending repayment, pending
                        // ship, pending receipt and completed.
                        requireView().findViewById<MyTextView>(R.id.tv_see_all) -> startActivity(
                            Intent(
                                activity,
                                ShopOrderActivity::class.java
                            )
                        )
                        requireView().findViewById<ConstraintLayout>(R.id.cl_pending_repayment) -> startActivity(
                            Intent(
                                activity,
                                ShopOrderActivity::class.java
                            ).putExtra("position", 1)
                        )
                        requireView().findViewById<ConstraintLayout>(R.id.cl_pending_ship) -> startActivity(
                            Intent(
                                activity,
                                ShopOrderActivity::class.java
                            ).putExtra("position", 2)
                        )
                        requireView().findViewById<ConstraintLayout>(R.id.cl_pending_recepit) -> startActivity(
                            Intent(
                                activity,
                                ShopOrderActivity::class.java
                            ).putExtra("position", 3)
                        )
                        requireView().findViewById<ConstraintLayout>(R.id.cl_comleted) -> startActivity(
                            Intent(
                                activity,
                                ShopOrderActivity::class.java
                            ).putExtra("position", 4)
                        )
                    }
                else
                    showMessage(getString(R.string.aliuser_network_error))
            },
            requireView().findViewById<ConstraintLayout>(R.id.cl_my_warn),
            requireView().findViewById<TextView>(R.id.tv_rewarded),
            requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled),
            requireView().findViewById<TextView>(R.id.tv_cumulative_reward),
            requireView().findViewById<ImageButton>(R.id.ib_btc_question),
            requireView().findViewById<ConstraintLayout>(R.id.ll_info),
            requireView().findViewById<SuperTextView>(R.id.tv_apply_kol),
            requireView().findViewById<SuperTextView>(R.id.tv_help_center),
            requireView().findViewById<SuperTextView>(R.id.tv_new_guide),
            requireView().findViewById<SuperTextView>(R.id.tv_about),
            requireView().findViewById<ImageButton>(R.id.ib_share),
            requireView().findViewById<MyTextView>(R.id.tv_see_all),
            requireView().findViewById<ConstraintLayout>(R.id.cl_pending_repayment),
            requireView().findViewById<ConstraintLayout>(R.id.cl_pending_ship),
            requireView().findViewById<ConstraintLayout>(R.id.cl_pending_recepit),
            requireView().findViewById<ConstraintLayout>(R.id.cl_comleted)
        )
    }

    // Starts the profile request. Its result reaches the screen through the user observer set up
    // in dataObserver.
    override fun lazyLoad() {
        mViewModel.loadUser()
    }

    // Lays out six feature cells in a four-column grid, so they fill one row of four and a second
    // row of two. A tap checks login first, then connectivity, and only then picks a destination
    // by position.
    fun initMyFeatures() {
        // The grid's size does not depend on its contents, which lets RecyclerView skip relayout
        // when items change.
        requireView().findViewById<RecyclerView>(R.id.rv_mine_features).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_mine_features).layoutManager =
            GridLayoutManager(activity, 4)
        val adapter =
            MineFeatureAdapter()
        val list = ArrayList<MyFeatureBean>()
        // 0..5 is inclusive, which gives six items, one per array entry. Adding a cell means
        // extending both arrays, this range and the when below.
        for (i in 0..5) {
            list.add(
                MyFeatureBean(
                    FEATURES_ICONS[i],
                    FEATURES_TITLES[i]
                )
            )
        }
        adapter.setList(list)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Logged-out users go straight to the login screen. Logged-in users who are
                // offline get the network error message.
                if (Constant.isLogin()) {
                    if (NetworkUtil.isConnected(activity)) {
                        when (position) {
                            0 -> {
                                UmengEvent.onEvent("mine_my_wallet_detail")
                                Constant.loginIntent(
                                    MyEarnActivity::class.java
                                )
                            }
                            1 -> {
                                UmengEvent.onEvent("mine_my_orders")
                                Constant.loginIntent(
                                    MyOrderActivity::class.java
                                )
                            }
                            2 -> {
                                if (Constant.isLogin()) {
                                    UmengEvent.onEvent("mine_my_inviters")
                                    // Users with at least one inviter go to MyInviteActivity and
                                    // the rest to InviteRecordActivity, using the count from the
                                    // most recent profile.
                                    if (invitersCount > 0)
                                        startActivity(
                                            Intent(
                                                activity,
                                                MyInviteActivity::class.java
                                            )
                                        )
                                    else
                                        startActivity(
                                            Intent(
                                                activity,
                                                InviteRecordActivity::class.java
                                            )
                                        )
                                } else
                                    startActivity(
                                        Intent(
                                            activity,
                                            LoginActivity::class.java
                                        )
                                    )
                            }
                            3 -> {
                                UmengEvent.onEvent("mine_my_coupons")
                                Constant.loginIntent(
                                    MyCouponActivity::class.java
                                )
                            }
                            4 -> {
                                UmengEvent.onEvent("mine_my_favorites")
                                Constant.loginIntent(
                                    MyFavoriteActivity::class.java
                                )
                            }
                            5 -> {
                                UmengEvent.onEvent("mine_view_log")
                                Constant.loginIntent(
                                    MyViewLogActivity::class.java
                                )
                            }
                        }
                    } else
                        showMessage(getString(R.string.aliuser_network_error))
                } else
                    startActivity(
                        Intent(
                            activity,
                            LoginActivity::class.java
                        )
                    )
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rv_mine_features).adapter =
            adapter
    }

    // Event-bus counterpart of the user observer, run on the main thread. Besides the fields the
    // observer sets, it also configures the KOL row. requireView() throws IllegalStateException if
    // an event arrives while the fragment has no view.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUserDetail(userDetailEvent: UserDetailEvent) {
        // A null userBean, such as the one onResume posts, leaves the screen unchanged.
        if (userDetailEvent.userBean != null) {
            // Keeps the invite cell's choice in step with this profile, the same way the observer
            // does.
            invitersCount = userDetailEvent.userBean.invitersCount
            requireView().findViewById<TextView>(R.id.tv_name).text = userDetailEvent.userBean.nickname
            requireView().findViewById<TextView>(R.id.tv_id).text =
                getString(R.string.shuilongtou_id) + "：" + userDetailEvent.userBean.id
            GlideUtil.loadImage(
                activity,
                userDetailEvent.userBean.avatarUrl,
                requireView().findViewById<CircleImageView>(R.id.iv_avatar),
                R.mipmap.ic_default_avatar
            )
            requireView().findViewById<TextView>(R.id.tv_rewarded).text = Constant.btcToCong(userDetailEvent.userBean.hadBtc.toDouble())
            requireView().findViewById<TextView>(R.id.tv_reward_cny).text = "≈ " + getString(
                R.string.coupon_amount_cny,
                "" + userDetailEvent.userBean.hadBtcCny
            )
            // Makes the join date visible again, since resetIfLoggedOut hides it.
            WidgetUtil.setVisible(requireView().findViewById<TextView>(R.id.tv_join_date), true)
            requireView().findViewById<TextView>(R.id.tv_join_date).text =
                getString(
                    R.string.days_of_join_slt,
                    StringUtil.getDistanceTime(userDetailEvent.userBean.createdAt.toLong() * 1000)
                )
            // Unlike the observer path, this string puts a space between the sign and the number.
            // A positive rate shows "+", a space, then the formatted value and " %", and a
            // negative rate starts with the space.
            requireView().findViewById<TextView>(R.id.tv_btc_rate).text = (if (userDetailEvent.userBean.hadBtcRate >= 0.0) "+" else "") + " " +
                    StringUtil.transDouble(userDetailEvent.userBean.hadBtcRate) + " %"
            requireView().findViewById<TextView>(R.id.tv_btc_rate).setTextColor(
                ColorUtil.getColor(
                    activity,
                    if (userDetailEvent.userBean.hadBtcRate >= 0.0) R.color.color_00d694 else R.color.color_ff5a00
                )
            )
            // Undoes the INVISIBLE state that resetIfLoggedOut leaves on the rate view.
            requireView().findViewById<TextView>(R.id.tv_btc_rate).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled).text =
                userDetailEvent.userBean.pendingBalance.toString()
            requireView().findViewById<TextView>(R.id.tv_cumulative_reward).text =
                userDetailEvent.userBean.hadBalance.toString()
            // Like the LiveData observer, this path requests the order counts for the badges.
            if (userDetailEvent.userBean.shoppingOrderCount > 0) {
                mViewModel.getShopOrderCount()
                WidgetUtil.setGone(
                    requireView().findViewById<View>(R.id.cl_shop_order), true
                )
            } else
                WidgetUtil.setGone(
                    requireView().findViewById<View>(R.id.cl_shop_order), false
                )
            //是否显示KOL带奖励的的状态
            if (userDetailEvent.userBean.kol == 0) {
                // kol 0 hides the row. A value of 1 shows it with the fixed right-hand text and no
                // right drawable. Any other value shows it with the reward icon and empty
                // right-hand strings.
                requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).visibility = View.GONE
            } else {
                requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).visibility = View.VISIBLE
                if (userDetailEvent.userBean.kol == 1) {
                    // Clears the icon that the else branch may have set on an earlier event, so
                    // the row does not keep a stale drawable.
                    requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).setRightTvDrawableRight(null)
                    requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).setRightString("已开通");
                } else {
                    // context!! throws if the fragment is detached when this event is handled.
                    requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).setRightTvDrawableRight(
                        ContextCompat.getDrawable(
                            this.context!!,
                            R.mipmap.ic_apply_kol_reward
                        )
                    )
                    // Both right-hand strings are blanked so text from an earlier kol 1 event does
                    // not remain next to the icon.
                    requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).setRightTopString("");
                    requireView().findViewById<SuperTextView>(R.id.tv_apply_kol).setRightString("")
                }
            }
        }
    }

    // Any ShopPayEvent requests the order counts again without reloading the profile. The event's
    // contents are not read.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payEvent(shopPayEvent: ShopPayEvent) {
        mViewModel.getShopOrderCount()
    }

    // Reacts to every CommonServiceEvent but acts only when Constant.isLogin() is false. It clears
    // the profile fields, zeroes the three figures, and hides the rate, the order section and the
    // join date. invitersCount and the KOL row are not touched, so they keep their last values.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetIfLoggedOut(commonServiceEvent: CommonServiceEvent) {
        if (!Constant.isLogin()) {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).setImageResource(R.mipmap.ic_default_avatar)
            requireView().findViewById<TextView>(R.id.tv_id).text = ""
            requireView().findViewById<TextView>(R.id.tv_name).text = getString(R.string.please_login)
            requireView().findViewById<TextView>(R.id.tv_rewarded).text = "0"//我的财富
            requireView().findViewById<TextView>(R.id.tv_amount_to_be_settled).text = "0"//待结算
            requireView().findViewById<TextView>(R.id.tv_cumulative_reward).text = "0"//累计奖励
            // INVISIBLE rather than GONE keeps the rate's space in the layout. The profile paths
            // set it back to VISIBLE.
            requireView().findViewById<TextView>(R.id.tv_btc_rate).visibility = View.INVISIBLE//收益率
            requireView().findViewById<TextView>(R.id.tv_reward_cny).text = ""//领取的btc对应的人民币
            // false is the same flag the observer uses for users without orders.
            WidgetUtil.setGone(requireView().findViewById<View>(R.id.cl_shop_order), false)
            WidgetUtil.setGone(requireView().findViewById<View>(R.id.tv_join_date), false)
        }
    }

    // Reports the page start to analytics on every resume. From the second resume on, it also
    // posts a UserDetailEvent.
    override fun onResume() {
        super.onResume()
        // Logs the class name at error level each time the fragment resumes.
        LogUtil.e("fragmnet   " + javaClass.simpleName)
        // Page start and end use the same javaClass.simpleName, so each onPageStart here pairs
        // with the onPageEnd in onPause.
        MobclickAgent.onPageStart(javaClass.simpleName)
        // The first resume posts nothing; only later returns to the screen do.
        if (!firstVisibility)
            // getUserDetail in this fragment ignores the null userBean, so the post changes
            // nothing on this screen directly.
            EventBusUtil.post(UserDetailEvent(null))
        firstVisibility = false
    }

    override fun onPause() {
        super.onPause()
        // Closes the analytics page that onResume opened, under the same name.
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }
}
