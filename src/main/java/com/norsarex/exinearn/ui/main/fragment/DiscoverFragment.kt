/*
 * Shows the discover tab: a list of link items under a banner header. The list is rebuilt each
 * time DiscoverViewModel publishes discover data, and every tap is routed by its type string to a
 * web page, a list, a shop, a task or invite screen, or a server round trip. Taps by users who are
 * not logged in go to LoginActivity instead. Three fields park a pending target between a tap and
 * the observer that later opens it. SearchViewModel handles the authorisation flow offered by the
 * error dialog, and firstTime decides how failures before the first load are shown.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.NetworkUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.DiscoverBean
import com.norsarex.exinearn.source.event.DiscoverEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.discover.list.PracticeAreaActivity
import com.norsarex.exinearn.ui.discover.shop.ShopActivity
import com.norsarex.exinearn.ui.discover.task.TaskCenterActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.mine.invite.InviteActivity
import com.norsarex.exinearn.ui.mine.invite.InviteListActivity
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.fragment_discover.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页发现
 */
class DiscoverFragment : QuickFragment<DiscoverViewModel>() {
    /**
     * Assigned in initView; dataObserver dereferences it with !!, so dataObserver must run after
     * initView.
     */
    private var searchViewModel: SearchViewModel? = null

    override fun dataObserver() {

        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewModel!!.statusData.observe(this, StatusObserver(this))
        // Each emission builds a fresh adapter and header, so a refresh replaces the list rather
        // than appending to it. It also clears firstTime, so later messages take the normal path
        // in showMessage.
        mViewModel.discoverBean.observe(this, Observer {
            firstTime = false
            // Reverses the visibility pair that showMessage sets while firstTime is true.
            WidgetUtil.setGone(recyclerView, true)
            WidgetUtil.setGone(ll_no_network, false)
            val discoverAdapter = DiscoverAdapter()
            discoverAdapter.setList(it.link)
            val bannerList = ArrayList<DiscoverBean.BannersBean>()
            it.banners.forEach {
                LogUtil.e("bannerid  " + it.id + "   " + it.name)
                // Banners whose is_mixin equals 1 are dropped; only the rest reach the banner
                // adapter and count toward the size checks below.
                if (it.is_mixin != 1) {
                    bannerList.add(it)
                }
            }

            //添加banner
            val headerView = layoutInflater.inflate(R.layout.header_list_discover, recyclerView, false)
            // With one banner or none, auto-loop is off and the indicator is hidden; with two or
            // more, the banner loops every 5000 ms. The corner radius is 14 dp converted to pixels
            // for the current screen.
            headerView.findViewById<Banner<DiscoverBean.BannersBean, ImageAdapter>>(R.id.banner)
                .addBannerLifecycleObserver(this) //添加生命周期观察者
                .isAutoLoop(bannerList.size > 1)
                .setLoopTime(5 * 1000L)
                .setIndicator(CircleIndicator(activity), if (bannerList.size > 1) true else false)
                .setBannerRound(DensityUtil.dp2px(activity, 14f).toFloat())
                .setAdapter(ImageAdapter(activity, bannerList, object : ImageAdapter.onItemClickListener {
                    override fun click(data: DiscoverBean.BannersBean, position: Int) {
                        // Login gate: logged-out users go to LoginActivity, and no analytics event
                        // is sent.
                        if (Constant.isLogin()) {
                            UmengEvent.onEvent("discover_banner_" + data.id)
                            when (data.url_type) {
                                "link" -> {
                                    WebViewActivity.intentWeb(data.url, StringUtil.getString(data.title))
                                }
                                "list" -> {
                                    // The "jianxing" url opens PracticeAreaActivity; any other
                                    // list url opens ListActivity with url and id extras.
                                    if (data.url == "jianxing") {
                                        startActivity(Intent(activity, PracticeAreaActivity::class.java).putExtra("url", data.url))
                                    } else {
                                        startActivity(Intent(activity, ListActivity::class.java).putExtra("url", data.url).putExtra("id", data.id))
                                    }
                                }
                                "duomai" -> { //多麦
                                    // A refresh comes first only when the stored expiry, in
                                    // seconds, is earlier than now and user_token is non-empty. In
                                    // that case the target is parked in the fields and the
                                    // tokenBean observer opens it later. Otherwise a non-empty url
                                    // goes through Constant.splicUrl with its type and opens at
                                    // once. An empty user_token skips the refresh even when the
                                    // expiry has passed.
                                    if ((SpUtil.get().getInt("user_token_expiresat", 0) < System.currentTimeMillis() / 1000) && StringUtil.isNotEmpty(SpUtil.get().getString("user_token", ""))) {//多麦token 已过期，重新获取
                                        activityUrl = data.url //要跳转的地址
                                        activityTitle = StringUtil.getString(data.title)
                                        duomaiType = data.url_type
                                        mViewModel.authCurrent()
                                    } else {
                                        if (StringUtil.isNotEmpty(data.url)) { //搜索商品链接
                                            WebViewActivity.intentWeb(Constant.splicUrl(data.url, data.url_type), StringUtil.getString(data.title))
                                        }
                                    }


                                }
                                "appRoute" -> {
                                    if (StringUtil.isNotEmpty(data.url)) {
                                        // Routes not listed here do nothing; both share routes
                                        // open InviteActivity.
                                        when (data.url) {
                                            "/activities/task-center" -> {
                                                startActivity(Intent(activity, TaskCenterActivity::class.java))
                                            }
                                            "self-managed-mall" -> {
                                                startActivity(Intent(activity, ShopActivity::class.java).putExtra("title", data.title))
                                            }
                                            "/discover/share" -> { //分享
                                                startActivity(Intent(activity, InviteActivity::class.java))
                                            }
                                            "invite-ranking-list" -> { //邀请龙虎榜
                                                startActivity(Intent(activity, InviteListActivity::class.java))
                                            }
                                            "/reward/share" -> { //分享
                                                startActivity(Intent(activity, InviteActivity::class.java))
                                            }
                                        }
                                    }
                                }
                                "activity" -> {
                                    if (data.url_type == "activity") {
                                        if (StringUtil.isNotEmpty(data.url)) {
                                            // 取最后一个 "=" 之后的部分
                                            activityUrl = data.url.substring(data.url.lastIndexOf("=") + 1)
                                            activityTitle = StringUtil.getString(data.title)
                                            mViewModel.getActivity(activityUrl!!)
                                        }
                                    }

                                }
                            }
                        } else {
                            startActivity(Intent(activity, LoginActivity::class.java))
                        }
                    }

                }))
            discoverAdapter.addHeaderView(headerView)
            discoverAdapter.setOnItemClickListener(object : OnItemClickListener {
                // Same routing as the banner handler, with three differences: link items pass
                // h5_color to the web view, the shop title comes from name rather than title, and
                // the analytics event is "discover_" plus the id.
                override fun onClick(position: Int, bean: DiscoverBean.LinkBean.LinksBean) {
                    if (Constant.isLogin()) {
                        UmengEvent.onEvent("discover_" + bean.id)
                        when (bean.type) {
                            "link" -> {

                                WebViewActivity.intentWeb(bean.url, StringUtil.getString(bean.title), "", StringUtil.getString(bean.h5_color))

                            }
                            "list" -> {
                                if (bean.url == "jianxing") {
                                    startActivity(Intent(activity, PracticeAreaActivity::class.java).putExtra("url", bean.url))
                                } else {

                                    startActivity(Intent(activity, ListActivity::class.java).putExtra("url", bean.url).putExtra("id", bean.id))
                                }
                            }
                            "duomai" -> { //多麦
                                // Same expiry check and parking as the banner path, except that
                                // duomaiType is taken from type instead of url_type.
                                if ((SpUtil.get().getInt("user_token_expiresat", 0) < System.currentTimeMillis() / 1000) && StringUtil.isNotEmpty(
                                        SpUtil.get().getString("user_token", "")
                                    )
                                ) {//多麦token 已过期，重新获取
                                    activityUrl = bean.url //要跳转的地址
                                    activityTitle = StringUtil.getString(bean.title)
                                    duomaiType = bean.type
                                    mViewModel.authCurrent()
                                } else {
                                    if (StringUtil.isNotEmpty(bean.url)) { //搜索商品链接
                                        WebViewActivity.intentWeb(Constant.splicUrl(bean.url, bean.type), StringUtil.getString(bean.title))
                                    }
                                }

                            }
                            "appRoute" -> {
                                if (StringUtil.isNotEmpty(bean.url)) {
                                    when (bean.url) {
                                        "/activities/task-center" -> {
                                            startActivity(Intent(activity, TaskCenterActivity::class.java))
                                        }
                                        "self-managed-mall" -> {
                                            startActivity(Intent(activity, ShopActivity::class.java).putExtra("title", bean.name))
                                        }
                                        "/discover/share" -> { //分享
                                            startActivity(Intent(activity, InviteActivity::class.java))
                                        }
                                        "/reward/share" -> { //分享
                                            startActivity(Intent(activity, InviteActivity::class.java))
                                        }
                                        "invite-ranking-list" -> {
                                            startActivity(Intent(activity, InviteListActivity::class.java))
                                        }


                                    }
                                }
                            }
                            "activity" -> {
                                if (bean.type == "activity") {
                                    if (StringUtil.isNotEmpty(bean.url)) {
                                        // 取最后一个 "=" 之后的部分，与 banner 相同
                                        activityUrl = bean.url.substring(bean.url.lastIndexOf("=") + 1)
                                        activityTitle = StringUtil.getString(bean.title)
                                        // activityUrl now holds only the extracted suffix, which
                                        // the discoverActivityBean observer reads back.
                                        mViewModel.getActivity(activityUrl!!)
                                    }
                                }

                            }
                        }
                    } else {
                        startActivity(Intent(activity, LoginActivity::class.java))
                    }
                }

            })
            recyclerView.adapter = discoverAdapter
        })
        // Fires after getActivity delivers. It ignores the emitted value and opens the activityUrl
        // and activityTitle parked by the last activity tap.
        mViewModel.discoverActivityBean.observe(this, Observer {
            WebViewActivity.intentWeb(Constant.splicUrl(activityUrl, "activity"), StringUtil.getString(activityTitle))
        })
        mViewModel.errorBean.observe(this, Observer {
            LogUtil.e("code " + it.code + "  message " + it.message)
            // Code "1070" gets a two-button dialog whose right button closes it and asks
            // searchViewModel for an auth URL. Any other code gets a single confirm button, with
            // btn_left and imageView3 hidden.
            if (it.code == "1070") {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "申请授权提示")
                    .setText(R.id.tv_message, it.message)
                    .setText(R.id.btn_left, "关闭提示")
                    .setText(R.id.btn_right, "去绑定")
                    .setOnClickListener(R.id.btn_left, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        searchViewModel!!.getTbAuthUrl()
                    })
                    .show()
            } else {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "提示")
                    .setText(R.id.tv_message, it.message)
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.imageView3, false)
                    .setText(R.id.btn_right, "确定")
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .show()
            }
        })
        // Receives the auth URL requested from the error dialog. It is opened in the web view only
        // after Constant.tbLogin reports success; a failure is ignored.
        searchViewModel!!.tbAuthBean.observe(this, Observer {
            Constant.tbLogin(object : TbLoginListener {
                override fun onSuccess() {
                    WebViewActivity.intentWeb(it.url, "", IntentFrom.OPEN_TAOBAO)
                }

                override fun onFailure() {

                }


            })
        })
        // Stores the refreshed token twice: under the SpKey keys as issued, and under the
        // user_token keys that the duomai checks read. If a duomai tap parked a target, it is
        // opened now with duomaiType.
        mViewModel.tokenBean.observe(this, Observer {
            SpUtil.get().putString(SpKey.TOKEN, it.token)
            SpUtil.get().putString(SpKey.TOKEN_TYPE, it.tokenType)
            SpUtil.get().putInt(SpKey.TOKEN_EXPIRESAT, it.expiresAt)
            // Token type and token, joined by two spaces.
            SpUtil.get().putString("user_token", it.tokenType + "  " + it.token)
            // The expiry is shortened by 300 s, so a token issued with expiresAt 10000 counts as
            // expired from second 9700 on.
            SpUtil.get().putInt("user_token_expiresat", it.expiresAt - 60 * 5)

            if (StringUtil.isNotEmpty(activityUrl)) {
                WebViewActivity.intentWeb(Constant.splicUrl(activityUrl, duomaiType), StringUtil.getString(activityTitle))

            }
        })
    }

    /**
     * True until the first discover data arrives; showMessage and onRefresh read it.
     */
    var firstTime = true
    override fun initView() {
        // ViewModelProviders.of(this) scopes both view models to this fragment's ViewModelStore.
        mViewModel = ViewModelProviders.of(this).get(DiscoverViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // The button on the no-network layout opens the system network settings.
        btn_set_network.setOnClickListener {
            NetworkUtil.openNetSetting(activity)
        }


    }


    /**
     * Pending target shared by the click handlers and the tokenBean and discoverActivityBean
     * observers. Each qualifying tap overwrites it, and nothing here clears it after use.
     */
    private var activityUrl: String? = null
    private var activityTitle: String? = null
    /**
     * Type passed to splicUrl when the token refresh finishes; only duomai taps set it.
     */
    private var duomaiType: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }


    override fun logout(message: String) {
        super.logout(message)
        Constant.logout()
    }

    override fun showMessage(message: String) {
        // Before the first successful load, a message swaps the list for the no-network layout
        // instead of showing text. After that, messages fall back to the base behaviour.
        if (firstTime) {
            WidgetUtil.setGone(recyclerView, false)
            WidgetUtil.setGone(ll_no_network, true)

        } else {
            super.showMessage(message)
        }
    }

    /**
     * Opts in to event registration; onRefresh is the subscriber that depends on it.
     */
    override fun isRegisterEvent(): Boolean {
        return true

    }

    /**
     * Runs on the main thread for each DiscoverEvent and reloads, passing whether data has not yet
     * arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(discoverEvent: DiscoverEvent) {
        mViewModel.getDiscover(firstTime)

    }

    /**
     * The page is logged on the class simple name.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.e("fragmnet   " + javaClass.simpleName)
        //友盟统计 自定义页面名称 页面统计
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }
}
