/*
 * Sets up process-wide state when the application starts: a static self-reference, preferences,
 * default multi-state layouts, crash reporting, Umeng analytics and push with vendor channels, and
 * an RxJava error handler. It then hooks every activity's lifecycle to track open activities and
 * report sessions. Push notification clicks that carry a custom JSON payload become activity
 * launches, and logged-out users are sent to the login screen instead.
 */
package com.norsarex.exinearn

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.multidex.MultiDex

import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.push.bean.MessageCustomBean
import com.norsarex.exinearn.push.xiaomi.MiRealPushRegistar
import com.norsarex.exinearn.source.event.ReadMessageEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.lindroy.multistatelayout.MultiStateLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

import io.reactivex.plugins.RxJavaPlugins

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister

class App : Application() {

    companion object {
        /**
         * Set in onCreate; getInstance() and instance use !!, so either throws
         * NullPointerException if read before onCreate has run.
         */
        var mInstance: App? = null

        var wxApi: IWXAPI? = null

        var wxType = 0

        fun getInstance(): App {
            return mInstance!!
        }

        // The same instance for Kotlin's App.instance; the JVM name keeps clear of getInstance().
        @get:JvmName("instanceProp")
        val instance: App
            get() = mInstance!!
    }

    override fun onCreate() {
        super.onCreate()
        // Published first so that later code, such as the notification click handler calling
        // getInstance(), finds it.
        mInstance = this
        // Initialized before initUmeng because the push registration callback stores the device
        // token through SpUtil.
        SpUtil.get().init(this)
        setStateLayout()

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)

        initUmeng()
        // With a handler set, RxJava passes it errors that have no subscriber to receive them
        // instead of rethrowing them; LogUtil.e writes nothing, so no trace of these errors is
        // kept.
        RxJavaPlugins.setErrorHandler { throwable: Throwable -> LogUtil.e("error-->${throwable.message}") }

        // Each activity is recorded in ActivitiesManager on creation and removed on destruction,
        // and its resume and pause are reported to MobclickAgent for session statistics.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivitiesManager.createActivity(activity)
                PushAgent.getInstance(activity).onAppStart()
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                MobclickAgent.onResume(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                MobclickAgent.onPause(activity)
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                ActivitiesManager.closeThis(activity)
            }
        })
    }

    fun initUmeng() {
        //友盟统计
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET"
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL) //手动统计页面
        val mPushAgent = PushAgent.getInstance(this)
        // The registration result arrives through this callback; on success the token is kept in
        // preferences under SpKey.DEVICE_TOKEN, and a failure is ignored.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                LogUtil.d("注册的deviceToken  $deviceToken")
                SpUtil.get().putString(SpKey.DEVICE_TOKEN, deviceToken)
            }

            override fun onFailure(code: String, message: String) {}
        })
        val handler: UmengNotificationClickHandler = object : UmengNotificationClickHandler() {
            // Handles a click on a notification with a custom payload: the JSON is parsed into
            // MessageCustomBean and the click is reported. When type is set, the message is marked
            // read via ReadMessageEvent before routing. msg!! throws if the SDK passes null.
            override fun dealWithCustomAction(context: Context?, msg: UMessage?) {
                if (StringUtil.isNotEmpty(msg!!.custom) && context != null) {
                    val bean = JSONObject.parseObject(msg.custom, MessageCustomBean::class.java)
                    UTrack.getInstance(getInstance()).trackMsgClick(msg) //点击消息上报
                    if (StringUtil.isNotEmpty(bean.type)) {
                        EventBusUtil.post(ReadMessageEvent(bean.messageId))
                        val intent = Intent()
                        // NEW_TASK is needed because context need not be an Activity, and starting
                        // an activity from a non-Activity context without it throws.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Logged-out users go to LoginActivity whatever the type. For logged-in
                        // users, {"type":"module","url":"income"} opens MyEarnActivity, while a
                        // module url other than order or income, or any other type, starts
                        // nothing.
                        if (Constant.isLogin()) {
                            when (bean.type) {
                                "url" -> {
                                    intent.setClass(context, WebViewActivity::class.java)
                                    intent.putExtra(WebViewActivity.INTENT_URL, bean.url)
                                    context.startActivity(intent)
                                }
                                "module" -> {
                                    when (bean.url) {
                                        "order" -> {
                                            intent.setClass(context, MyOrderActivity::class.java)
                                            context.startActivity(intent)
                                        }
                                        "income" -> {
                                            intent.setClass(context, MyEarnActivity::class.java)
                                            context.startActivity(intent)
                                        }
                                    }
                                }
                            }
                        } else {
                            intent.setClass(context, LoginActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
        mPushAgent.displayNotificationNumber = 0
        mPushAgent.setNotificationClickHandler(handler)

        // Turns off debug output for both the push agent and UMConfigure.
        PushAgent.DEBUG = false
        UMConfigure.setLogEnabled(false)

        //初始化厂商通道
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        MiRealPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
        VivoRegister.register(this)
        HuaWeiRegister.register(this)
    }

    /**
     * Sets app-wide default views for MultiStateLayout; the loading and empty views put their text
     * into R.id.tv_desc, and the empty view uses R.id.btn_retry as its retry button.
     */
    fun setStateLayout() {
        MultiStateLayout.init()
                .setLoadingView(R.layout.layout_loading, R.id.tv_desc, getString(R.string.loading))
                .setErrorView(R.layout.layout_error)
                .setEmptyView(R.layout.layout_empty, R.id.tv_desc, getString(R.string.empty), R.id.btn_retry)
                .setNoNetworkView(R.layout.layout_network_error)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes from
        // secondary dex files load before any SDK setup.
        MultiDex.install(this)
    }

    /**
     * Reads the Umeng general device id and the MAC address and passes them to LogUtil.e, which
     * writes nothing; any exception from DeviceConfig is ignored.
     */
    fun getTestDeviceInfo(context: Context) {
        val deviceInfo = arrayOfNulls<String>(2)
        try {
            deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
            deviceInfo[1] = DeviceConfig.getMac(context)
            LogUtil.e("Umeng deviceInfo  " + deviceInfo[0] + "   " + deviceInfo[1])
        } catch (e: Exception) {
        }
    }

}
