/*
 * Shows the launch screen, registers the WeChat API and then opens the next screen after a 1500 ms
 * delay. When the launch intent carries a push payload in the "body" extra, the payload is parsed
 * as a MiPushBean, and its custom field is parsed again as a CustomBean. The message is then
 * marked read, and its type and url choose the target: a web page, the order screen, the earnings
 * screen, or the login screen when no user is logged in. Any missing or empty step falls back to
 * toMain, which picks MainActivity or GuideActivity from the stored guide flag. Both delay paths
 * store their subscription in timer so that onDestroy can cancel it.
 */
package com.norsarex.exinearn.ui.guide

import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.push.bean.MiPushBean
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.message.MessageViewModel
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashActivity : QuickActivity<MessageViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun dataObserver() {
    }

    override fun initView() {
        // Assigned before any push handling because readMessage below depends on it.
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        regWx()
        if (intent != null && intent.getStringExtra("body") != null) {
            val bean = JSONObject.parseObject(
                intent.getStringExtra("body"), MiPushBean::class.java
            )
            // body and custom must both be present, and custom holds a second JSON string, which
            // is why the payload is parsed twice.
            if (bean != null && bean.body!=null && StringUtil.isNotEmpty(bean.body.custom)) {
                LogUtil.e("body====custom===   " +bean.body.custom)
                val customBean = JSONObject.parseObject(bean.body.custom, MiPushBean.CustomBean::class.java)
                if (customBean != null && StringUtil.isNotEmpty(customBean.type)) {
                    // The message is marked read once its type is known and before the login
                    // check, so it is reported even when the user is sent to login.
                    mViewModel.readMessage(customBean.messageId)
                    // This local intent shadows the activity's launch intent for the rest of the
                    // block.
                    val intent = Intent()
                    if (Constant.isLogin()) {
                        when (customBean.type) {
                            "url" -> {
                                intent.setClass(this@SplashActivity, WebViewActivity::class.java)
                                intent.putExtra(WebViewActivity.INTENT_URL, customBean.url)
                                toIntent(intent)
                            }
                            "module" -> {
                                when (customBean.url) {
                                    "order" -> {
                                        intent.setClass(this@SplashActivity, MyOrderActivity::class.java)
                                        toIntent(intent)
                                    }
                                    "income" -> {
                                        intent.setClass(this@SplashActivity, MyEarnActivity::class.java)
                                        toIntent(intent)
                                    }
                                    else -> toMain()
                                }
                            }
                            else -> toMain()
                        }
                    } else {
                        // Without a login, the payload's target is dropped and only LoginActivity
                        // opens.
                        intent.setClass(this@SplashActivity, LoginActivity::class.java)
                        toIntent(intent)
                    }
                } else {
                    toMain()
                }
            } else {
                toMain()
            }
        } else {
            toMain()
        }
    }

    /** The splash delay, dropped when the screen goes, so a left splash opens nothing. */
    private var timer: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        timer?.dispose()
    }

    fun toMain() {
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                timer = d
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
                // When the flag was never written, the default false sends the user to the guide:
                // a first launch opens GuideActivity, and later launches, after the last guide
                // button was tapped, open MainActivity.
                val isGuideClick = SpUtil.get().getBoolean(SpKey.CLICK_GUIDE, false)
                if (isGuideClick) {
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                } else {
                    startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
                }
                // finish removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish()
            }

            override fun onNext(t: Long) {

            }
        })
    }

    fun toIntent(intent: Intent){
        // Uses the same 1500 ms delay as toMain but opens the intent built in initView, which
        // already names its target class.
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                timer = d
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
                startActivity(intent)
                finish()
            }

            override fun onNext(t: Long) {

            }
        })
    }

    fun regWx() {
        // The API object is stored in App so other screens share one instance, and the true
        // argument asks the SDK to check the app signature.
        App.wxApi = WXAPIFactory.createWXAPI(App.instance, "YOUR_WECHAT_APP_ID", true);
        App.wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }
}
