/*
 * Shows the task center. On each resume, TaskViewModel reloads the task groups; the list observer
 * drops groups that have no items and builds a TaskListAdapter, and item clicks come back through
 * TaskListener to onTask. onTask either claims a reward or routes to a screen, a main tab, a
 * dialog or an auth flow, chosen by the item's appRoute. Three extra view models serve the WeChat,
 * Taobao and Mixin flows. Their results return through the observers set up in dataObserver, and
 * some of those observers reload the task list so the button states refresh.
 */
package com.norsarex.exinearn.ui.discover.task

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.TaskBean
import com.norsarex.exinearn.source.event.MainTabEvent
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.discover.shop.ShopActivity
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.message.MessageCenterActivity
import com.norsarex.exinearn.ui.mine.UserInfoActivity
import com.norsarex.exinearn.ui.mine.earn.MyEarnViewModel
import com.norsarex.exinearn.ui.mine.earn.ShareEarnActivity
import com.norsarex.exinearn.ui.mine.invite.InviteActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.norsarex.exinearn.ui.shop.order.ShopOrderActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_task_center.*

/**
 * 任务中心
 */
class TaskCenterActivity : QuickActivity<TaskViewModel>() {
    // Nullable until initView assigns it; it supplies the auth URL for the taobao_auth route.
    var searchViewModel: SearchViewModel? = null
    // Shows the WeChat dialog for put_wechat and reports success through modifyWxResult.
    var mineViewModel: MineViewModel?=null
    // Fetches the Mixin binding URL for the mixin_auth route.
    var myEarnViewModel: MyEarnViewModel?=null
    override fun getLayoutId(): Int = R.layout.activity_task_center
    override fun initView() {
        setBack(this)
        // All four view models are scoped to this activity, so each get returns the same instance
        // for the activity's lifetime.
        mViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        mineViewModel=ViewModelProviders.of(this).get(MineViewModel::class.java)
        myEarnViewModel=ViewModelProviders.of(this).get(MyEarnViewModel::class.java)
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_6a0099)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewModel?.statusData?.observe(this, StatusObserver(this))
        mineViewModel?.statusData?.observe(this, StatusObserver(this))
        // An empty response leaves the previous adapter and list in place.
        mViewModel.taskListBean.observe(this, Observer {
            if (it.isNotEmpty()) {
                val list = arrayListOf<TaskBean>()
                 for (taskBean in it) {
                      // Groups with an empty value list are dropped, so no group shows only its
                      // key. For example, three groups with item counts 2, 0 and 1 give a list of
                      // two.
                      if(taskBean.value.isNotEmpty()){
                          list.add(taskBean)
                      }

                 }
                // A new adapter and a new listener are built on every update instead of updating
                // the existing adapter.
                val taskAdapter = TaskListAdapter()
                taskAdapter.setList(list)
                // Clicks from the nested per-group adapters arrive here and go to onTask.
                taskAdapter.taskListener = object : TaskListener {
                    override fun onItemClick(valueBean: TaskBean.ValueBean) {
                        onTask(valueBean)
                    }
                }
                recyclerView.adapter = taskAdapter

            }
        })
        // After a reward claim succeeds, the list is reloaded so the claimed item shows its new
        // state.
        mViewModel.receiveAaward.observe(this, Observer {
            showMessage(getString(R.string.reward_success))
            mViewModel.getTaskCenter()
        })
        // Once the auth URL arrives, Taobao login runs first, and the URL opens in the web view
        // only on success; failure does nothing.
        searchViewModel?.tbAuthBean?.observe(this,Observer {tbAuthBean->
            Constant.tbLogin(object :TbLoginListener{
                override fun onSuccess() {
                    WebViewActivity.intentWeb(tbAuthBean.url,"", IntentFrom.OPEN_TAOBAO)
                }
                override fun onFailure() {
                }
            })
        })
        // After the WeChat entry succeeds, the task list reloads and a UserDetailEvent is posted
        // for subscribers elsewhere.
        mineViewModel?.modifyWxResult?.observe(this, Observer {
            showMessage(getString(R.string.enter_success))
            mViewModel.getTaskCenter()
            EventBusUtil.post(UserDetailEvent())
        })
        myEarnViewModel?.mixinUrlBean?.observe(this, Observer{mixinUrlBean->
            if(StringUtil.isNotEmpty(mixinUrlBean.url)){
                // Reached only when StringUtil.isNotEmpty accepted the URL just above.
                WebViewActivity.intentWeb(mixinUrlBean.url!!,"绑定Mixin", IntentFrom.BIND_MIXIN)
            }
        })

    }

    // Action 1 is ignored, action 0 claims the reward by id, and any other action dispatches on
    // appRoute. A route with no branch, such as lottery or daily, does nothing.
    fun onTask(valueBean: TaskBean.ValueBean) {
        //0可领取， 1不可领取， 2可操作
        if (valueBean.action == 1) {
            return
        }
        if (valueBean.action == 0) {
            // The result comes back through the receiveAaward observer, which shows the success
            // message and reloads the list.
            mViewModel.receiveAaward(valueBean.id)
        }else{
            val appRoute = valueBean.appRoute
            when (appRoute) {
                // Both invite routes open the same invite screen.
                TaskConfig.invite, TaskConfig.invite_poster -> {
                    //邀请好友
                    startActivity(Intent(this, InviteActivity::class.java))
                }
                TaskConfig.shop -> {
                    //漫画社
                    startActivity(Intent(this, ShopActivity::class.java))
                }
                TaskConfig.income_poster -> {
                    //收益海报
                    startActivity(Intent(this, ShareEarnActivity::class.java))
                }
                // Posts tab index 1 to event subscribers and closes this screen; learn_video posts
                // 2 and super_search posts 0.
                TaskConfig.discover -> {
                    //推荐页
                    EventBusUtil.post(MainTabEvent(1))
                    finish()
                }
                TaskConfig.learn_video -> {
                    EventBusUtil.post(MainTabEvent(2))
                    finish()
                }
                TaskConfig.super_search -> {
                    //搜索页
                    EventBusUtil.post(MainTabEvent(0))
                    finish()
                }
                // The dialog's outcome arrives through the modifyWxResult observer.
                TaskConfig.put_wechat -> {
                    //打卡微信群
                    mineViewModel?.showWxDialog(this,null)
                }
                // Only the URL is requested here; login and navigation happen in the tbAuthBean
                // observer.
                TaskConfig.taobao_auth->{
                    //授权
                    searchViewModel?.getTbAuthUrl()
                }
                // The URL comes back through mixinUrlBean and is opened only if it is non-empty.
                TaskConfig.mixin_auth->{
                    myEarnViewModel?.getMixinUrl()
                }
                // appRouteString carries the page URL, and the task name becomes the page title.
                TaskConfig.web_page->{
                    WebViewActivity.intentWeb(valueBean.appRouteString,valueBean.name)
                }
                TaskConfig.shop_order->{
                    startActivity(Intent(this, ShopOrderActivity::class.java))
                }
                TaskConfig.setting->{  startActivity(Intent(this, UserInfoActivity::class.java))}
                TaskConfig.order->{ startActivity(Intent(this, MyOrderActivity::class.java))}
                TaskConfig.message->{
                    startActivity(Intent(this, MessageCenterActivity::class.java))
                }
                // Shows appRouteString as the dialog text, with only the right button visible;
                // that button closes the dialog.
                TaskConfig.alert->{
                    DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                        .setText(R.id.tv_content, StringUtil.getString(valueBean.appRouteString))
                        .setVisibility(R.id.btn_left,false).setVisibility(R.id.btn_closed,false)
                        .setText(R.id.btn_right,R.string.sure)
                        .setOnClickListener(R.id.btn_right, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                        })
                        .show();
                }
            }
        }
    }

    // Reloading on every resume refreshes task states after the user returns from any screen that
    // onTask opened.
    override fun onResume() {
        super.onResume()
        mViewModel.getTaskCenter()
    }
}
