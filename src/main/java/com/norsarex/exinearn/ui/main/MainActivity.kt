/*
 * Hosts the four-tab main screen and runs the chain of startup pop-ups: privacy consent, an
 * upgrade prompt, a festive-event dialog and a coupon dialog. initView builds the pager and tab
 * bar, wires the toolbar buttons, and starts the user-detail and app-version requests. The
 * LiveData observers in dataObserver then chain further requests: a user result leads to the
 * coupon count and messages, and a version result leads to the festive-event frame. The flags
 * showUpdate and showActivity, together with the cached festiveEventBean and appVersionBean, set
 * the order in which these dialogs appear. EventBus subscribers react to tab, unread, logout and
 * link events posted from other screens.
 */
package com.norsarex.exinearn.ui.main

import android.Manifest
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.norsarex.baselib.base.BaseFragment
import com.norsarex.baselib.base.BaseFragmentPagerAdapter
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.constants.LogoutEvent
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.ClipboardUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.tab.BottomTab
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.down.FileAnalysisTask
import com.norsarex.exinearn.down.OnProgressListener
import com.norsarex.exinearn.source.entity.response.AppVersionBean
import com.norsarex.exinearn.source.entity.response.FestiveEventBean
import com.norsarex.exinearn.source.event.ActivityLinkEvent
import com.norsarex.exinearn.source.event.CommonServiceEvent
import com.norsarex.exinearn.source.event.DiscoverEvent
import com.norsarex.exinearn.source.event.MainTabEvent
import com.norsarex.exinearn.source.event.MessageReadEvent
import com.norsarex.exinearn.source.event.ReadMessageEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.PrivacyDialog
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.fragment.DiscoverFragment
import com.norsarex.exinearn.ui.main.fragment.HomeFragment
import com.norsarex.exinearn.ui.main.fragment.LearnFragment
import com.norsarex.exinearn.ui.main.fragment.MineFragment
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.message.MessageCenterActivity
import com.norsarex.exinearn.ui.message.MessageViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : QuickActivity<MainViewModel>() {

    /**
     * Assigned in initView. dataObserver dereferences it with !!, so it must be set before the
     * observers register.
     */
    var messageViewModel: MessageViewModel? = null
    var mineViewModel: MineViewModel? = null

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Each user-detail result is broadcast to listeners. It then refreshes the coupon count
        // and the first page of messages (page 1, size 10).
        mViewModel.userBeanData.observe(this, Observer {
            EventBusUtil.post(UserDetailEvent(it))
            mViewModel.getCouponCount()
            messageViewModel!!.getMyMessage(null, 1, 10)
        })
        mViewModel.couponCountBean.observe(this, Observer {
            couponCount = it.couponCount
            LogUtil.e("showUpdate  showActivity  $showActivity   $festiveEventBean")
            // Shows the coupon dialog only when a festive bean is cached, or the saved frame date
            // equals today, and no festive dialog is open. Otherwise the festive dialog's dismiss
            // callback in showActivityDialog shows it later.
            if ((festiveEventBean != null || SpUtil.get().getString(SpKey.FESTIVE_EVENT_FRAME_DATE, "") == StringUtil.getCurrentDate()) && !showActivity) {
                showCounponDialog()
            }
        })
        mViewModel.pickupCoupon.observe(this, Observer {
            if (it) {
                // A successful pickup changes the coupon dialog that is already open. It hides the
                // count, prompt and pickup button and reveals the success and see-coupon views.
                DialogUtil.getInstance().setVisibility(R.id.tv_coupon_count, false).setVisibility(
                    R.id.tv_prompt, false
                )
                    .setVisibility(R.id.iv_pickup, false)
                    .setVisibility(R.id.tv_pickup_success, true).setVisibility(R.id.tv_see_coupon, true)
            }
        })
        mViewModel.appVersionBean.observe(this, Observer {
            // The festive-event request fires on every version result, including null, so the
            // festive flow goes on even without version data.
            mViewModel.getFestiveEventFrame()
            if (it != null) {
                appVersionBean = it
                if (it.upgrade_popup == 1) {
                    val latestParts = it.latest_version.split(".")
                    val installedParts = AppUtil.getVersionName(this).split(".")
                    val lastIndex = minOf(latestParts.size, installedParts.size) - 1
                    // Compare version segments; prompt as soon as a remote segment is higher, stop at a lower one
                    for (i in 0..lastIndex) {
                        if (latestParts[i].toInt() < installedParts[i].toInt()) break
                        if (latestParts[i].toInt() > installedParts[i].toInt()) {
                            updateDialog = UpdateDialog(this, it, object : OnDialogListener() {
                                override fun onSureClickListener() {
                                    // Request code 200 is matched in onRequestPermissionsResult,
                                    // which starts the download once the permission is granted.
                                    PermissionUtils.requestPermission(
                                        this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        200
                                    )
                                }

                                // Declining clears the update flag so the festive dialog, which
                                // was blocked by it, can now appear.
                                override fun onCancleClickListener() {
                                    showUpdate = false
                                    showActivityDialog()
                                }
                            })
                            updateDialog!!.show()
                            // Set after show so that the showActivityDialog call below returns
                            // without showing anything while the prompt is up.
                            showUpdate = true
                            break
                        }
                    }
                }
            }
            showActivityDialog()
        })
        // Sums un_read over every source entry and swaps the icon on whether the total is above
        // zero. A null source leaves the icon as it was.
        messageViewModel!!.messageBean.observe(this, Observer {
            if (it.source != null) {
                var unreadCount = 0
                it.source.forEach {
                    unreadCount += it.un_read
                }
                if (unreadCount > 0) {
                    ib_message_center.setBackgroundResource(R.mipmap.icon_message_center_unread)
                } else {
                    ib_message_center.setBackgroundResource(R.mipmap.icon_message_center)
                }
            }
        })
        mViewModel.festiveEventBean.observe(this, Observer {
            festiveEventBean = it
            // Waits until the version result has arrived so the upgrade prompt gets the first
            // chance. The version observer covers the opposite arrival order.
            if (appVersionBean != null) {
                showActivityDialog()
            }
        })
        // Completes the re-authentication begun by the lottery button. The token is saved under
        // the SpKey keys and under raw string keys, then the saved activity link opens.
        mViewModel.tokenBean.observe(this, Observer {
            SpUtil.get().putString(SpKey.TOKEN, it.token)
            SpUtil.get().putString(SpKey.TOKEN_TYPE, it.tokenType)
            SpUtil.get().putInt(SpKey.TOKEN_EXPIRESAT, it.expiresAt)
            SpUtil.get().putString("user_token", it.tokenType + "  " + it.token)
            // Stores expiresAt minus 300 (e.g. 5000 becomes 4700). The lottery button compares
            // this value against the current time in seconds.
            SpUtil.get().putInt("user_token_expiresat", it.expiresAt - 300)
            val activityLink = SpUtil.get().getString(SpKey.ACTIVITY_LINK, "")
            val activityTitle = SpUtil.get().getString(SpKey.ACTIVITY_TITLE, "")
            WebViewActivity.intentWeb(activityLink, activityTitle)
        })
    }

    /**
     * Records today's date only when there is something to pick up. The pickup button calls
     * pickupcoupons, whose result updates this dialog through the pickupCoupon observer. With zero
     * coupons it falls back to the contact-service prompt.
     */
    fun showCounponDialog() {
        if (couponCount > 0) {
            SpUtil.get().putString(SpKey.PICKUP_COUPON_DATE, StringUtil.getCurrentDate())
            DialogUtil.getInstance().setContentViewFull(this, R.layout.dialog_coupons)
                .setText(R.id.tv_coupon_count, getString(R.string.coupons_count, couponCount))
                .setOnClickListener(R.id.btn_close, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                }).setOnClickListener(
                    R.id.iv_pickup,
                    View.OnClickListener {
                        mViewModel.pickupcoupons()
                    })
                .setCanceledOnTouchOutside(false).show()
        } else {
            mViewModel.showContactService(this)
        }
    }

    override fun initView() {
        // All three view models are scoped to this activity, so the same instances survive
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        fragmentList.let {
            it.add(HomeFragment())
            it.add(DiscoverFragment())
            it.add(LearnFragment())
            it.add(MineFragment())
        }
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // The limit equals the fragment count (4), so every tab stays loaded instead of being
        // rebuilt on swipe.
        viewPager.offscreenPageLimit = fragmentList.size
        tabLayout.setOnItemClickListener(object : BottomTab.OnclickItemListener {
            override fun onItemClick(view: View, position: Int) {
                // Position 3 is MineFragment, the fourth one added. Its guide launches once, with
                // from=1, and the flag is then stored so it never repeats.
                if (position == 3 && !SpUtil.get().getBoolean(SpKey.SHOW_MINE_NEW_GUIDE, false)) {
                    startActivity(
                        Intent(this@MainActivity, MainNewGuideActivity::class.java)
                            .putExtra("from", 1)
                    )
                    overridePendingTransition(0, 0)
                    SpUtil.get().putBoolean(SpKey.SHOW_MINE_NEW_GUIDE, true)
                }
                viewPager.setCurrentItem(position, false)
                // DiscoverEvent is posted only when entering tab 1 from another tab, not when tab
                // 1 is tapped again. This is why currentPosition is updated last.
                if (currentPosition != 1 && position == 1) {
                    EventBusUtil.post(DiscoverEvent())
                }
                currentPosition = position
            }
        })
        tabLayout.switchTab(0)
        // Starts the user-detail chain that dataObserver continues.
        mViewModel.getUserDetail()
        ib_service.setOnClickListener(View.OnClickListener {
            UmengEvent.onEvent("home_customer_service")
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_service)
                .setOnClickListener(R.id.btn_close,
                    View.OnClickListener { DialogUtil.getInstance().dismiss() })
                .setOnClickListener(R.id.tv_service_account, View.OnClickListener {
                    ClipboardUtil.copy(this, "ExinEarn")
                    DialogUtil.getInstance().dismiss()
                }).show()
        })
        ib_message_center.setOnClickListener(View.OnClickListener {
            UmengEvent.onEvent("home_message_center")
            Constant.loginIntent(MessageCenterActivity::class.java)
        })
        ib_lottery.setOnClickListener {
            if (Constant.isLogin()) {
                UmengEvent.onEvent("home_activity")
                // Both sides are in seconds. Example: a saved expiry of 4700 and a current time of
                // 4701 with a non-empty token call authCurrent, and the tokenBean observer then
                // opens the link. In any other case the link opens at once with its saved colour.
                if (SpUtil.get().getInt("user_token_expiresat", 0) < System.currentTimeMillis() / 1000
                    && StringUtil.isNotEmpty(SpUtil.get().getString("user_token", ""))
                ) {
                    mViewModel.authCurrent()
                } else {
                    val activityLink = SpUtil.get().getString(SpKey.ACTIVITY_LINK, "")
                    val activityTitle = SpUtil.get().getString(SpKey.ACTIVITY_TITLE, "")
                    val activityColor = SpUtil.get().getString(SpKey.ACTIVITY_COLOR, "")
                    WebViewActivity.intentWeb(activityLink, activityTitle, "", activityColor)
                }
            } else {
                ActivitiesManager.intentActivity(LoginActivity::class.java)
            }
        }
        // The version request, and with it the whole dialog chain, runs only after privacy
        // consent. On first launch the consent dialog's confirm button starts it and always shows
        // the guide with from=0.
        if (SpUtil.get().getBoolean(SpKey.AGREE_PRIVACY, false)) {
            if (!SpUtil.get().getBoolean(SpKey.SHOW_MAIN_NEW_GUIDE, false)) {
                startActivity(Intent(this@MainActivity, MainNewGuideActivity::class.java).putExtra("from", 0))
            }
            mViewModel.getAppVersion()
        } else {
            val privacyDialog = PrivacyDialog(this, object : OnDialogListener() {
                override fun onSureClickListener() {
                    startActivity(
                        Intent(this@MainActivity, MainNewGuideActivity::class.java)
                            .putExtra("from", 0)
                    )
                    SpUtil.get().putBoolean(SpKey.AGREE_PRIVACY, true)
                    mViewModel.getAppVersion()
                }
            })
            if (!isFinishing && !privacyDialog.isShowing) {
                privacyDialog.show()
            }
        }
        // The timer emits once after 1500 ms and then completes, so the SDK setup runs in
        // onComplete. By default RxJava's timer runs on its computation scheduler, not the main
        // thread.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object : io.reactivex.Observer<Any> {
            override fun onComplete() {
                initAlibaba()
                WbSdk.install(
                    this@MainActivity, AuthInfo(
                        this@MainActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write," +
                                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                                "follow_app_official_microblog," + "invitation_write"
                    )
                )
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {

            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * Cached results that decide dialog order. festiveEventBean is also read by the coupon
     * observer.
     */
    var festiveEventBean: FestiveEventBean? = null
    var appVersionBean: AppVersionBean? = null

    /**
     * showUpdate stays true while the upgrade prompt is pending. showActivity stays true while the
     * festive dialog is open.
     */
    var showUpdate = false
    var showActivity = false

    /**
     * Does nothing while either flag is set. Otherwise, after consent, it shows the festive dialog
     * when the cached bean has isShow == 1.
     */
    fun showActivityDialog() {
        LogUtil.e("showUpdate  $showUpdate  $showActivity")
        if (! showUpdate && !showActivity) {
            if (SpUtil.get().getBoolean(SpKey.AGREE_PRIVACY, false)) {
                festiveEventBean?.let {
                    if (it.isShow == 1) {
                        mViewModel.showActivityDialog(this, it, object : OnDialogListener() {
                            // Dismissal clears the flag and, for logged-in users, moves on to the
                            // coupon dialog.
                            override fun onDissmissListener(data : Any?) {
                                showActivity = false
                                LogUtil.e("showUpdate 2  $showUpdate  $showActivity")
                                if (Constant.isLogin()) {
                                    showCounponDialog()
                                }
                            }
                        })
                        // Set right after the dialog is requested, so the coupon observer holds
                        // back while it is open.
                        showActivity = true
                    }
                    // Returns whenever a bean is cached, even one with isShow other than 1, so
                    // showActivity keeps its current value in that case.
                    return
                }
            }
        }
        showActivity = false
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_f2f2f2).statusBarDarkFont(true)
            .autoDarkModeEnable(true).navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true).fitsSystemWindows(true).init()
    }

    override fun isRegisterEvent() = true

    var currentPosition = 0
    val fragmentList = ArrayList<BaseFragment>()
    var couponCount = 0
    /**
     * A second press within 1000 ms finishes the activity. Because currentTime starts at 0, the
     * first press always records the time and shows the hint.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - currentTime < 1000) {
            finish()
        } else {
            currentTime = System.currentTimeMillis()
            super.showMessage(getString(R.string.click_exit))
        }
    }

    var currentTime = 0L
    /**
     * Runs the base logout first, then clears the app's login state through Constant.
     */
    override fun logout(msg: String) {
        super.logout(msg)
        Constant.logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getUserDetail(userDetailEvent: UserDetailEvent) {
        if (userDetailEvent.userBean == null) {
            mViewModel.getUserDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTab(mainTabEvent: MainTabEvent) {
        // Out-of-range tab indexes are ignored. The valid range is 0 to 3, matching the four
        // fragments.
        if (mainTabEvent.tab >= 0 && mainTabEvent.tab < fragmentList.size) {
            tabLayout.switchTab(mainTabEvent.tab)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageRead(messageReadEvent: MessageReadEvent) {
        messageReadEvent.unReadBean?.let {
            // Reloads messages only when the unread count reaches zero, so the messageBean
            // observer can reset the icon.
            if (messageReadEvent.unReadBean.unReadSize == 0) {
                messageViewModel!!.getMyMessage(null, 1, 10)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logoutEvent(logoutEvent: LogoutEvent) {
        // Clears the login state, then posts CommonServiceEvent so other listeners can react to
        // the logout.
        Constant.logout()
        EventBusUtil.post(CommonServiceEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readMessage(readMessageEvent: ReadMessageEvent) {
        // Ids of zero or below are ignored.
        if (readMessageEvent.messageId > 0) {
            messageViewModel?.readMessage(readMessageEvent.messageId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityLinkEvent(event: ActivityLinkEvent) {
        // The lottery button's visibility follows whether the posted link is non-empty.
        if (StringUtil.isNotEmpty(event.url)) {
            WidgetUtil.setGone(ib_lottery, true)
        } else {
            WidgetUtil.setGone(ib_lottery, false)
        }
    }

    /**
     * Counts retries after a failed init. With the check below at most two retries run, so there
     * are three attempts in total.
     */
    var initAliCount = 0
    fun initAlibaba() {
        AlibcTradeSDK.asyncInit(App.mInstance, object : AlibcTradeInitCallback {
            override fun onSuccess() {
                LogUtil.e("阿里巴巴初始化成功")
            }

            override fun onFailure(code: Int, msg: String) {
                LogUtil.e("阿里巴巴初始化失败")
                // Each failure calls initAlibaba again until the counter reaches 2. Success only
                // logs.
                if (initAliCount < 2) {
                    initAliCount++
                    initAlibaba()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Guests always see the plain icon. Otherwise an unread icon set before logout would
        // remain.
        if (!Constant.isLogin()) {
            ib_message_center.setBackgroundResource(R.mipmap.icon_message_center)
        }
    }

    var updateDialog: UpdateDialog? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 200 is the request made from the upgrade prompt's confirm button. If the permission
        // was denied, only a hint is shown.
        if (requestCode == 200 && PermissionUtils.hasPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            updateDialog!!.dismiss()
            val progressDialog = ProgressDialog(this, appVersionBean!!.latest_version)
            progressDialog.show()
            FileAnalysisTask(this, object : OnProgressListener {
                override fun onProgress(fileLength: Long, downedLength: Long) {
                    // Percent of the file received, e.g. 512 of 2048 bytes gives 25.
                    val progress = (downedLength * 100 / fileLength).toInt()
                    LogUtil.e("progress  $progress")
                    progressDialog.setProgress(progress)
                    // The progress dialog closes at 100 only for a non-mandatory upgrade, so a
                    // mandatory one keeps the screen covered.
                    if (progress == 100 && appVersionBean!!.mandatory_upgrade != 1) {
                        progressDialog.dismiss()
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, appVersionBean!!.link)
        } else {
            showMessage(getString(R.string.please_open_external_storage_permission))
        }
    }
}
