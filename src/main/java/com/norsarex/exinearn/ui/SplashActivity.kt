/*
 * Decides where the app goes after the splash screen, waiting 1500 ms before it moves on. When the
 * launch intent carries a "body" extra, that text is parsed as a push payload, and the payload's
 * nested custom JSON is parsed as well. A custom with a type marks its message as read and then
 * picks a target. A logged-in user is sent to a web page, the earnings screen, the orders screen
 * or the main screen; a logged-out user is sent to login. Every missing or empty piece falls back
 * to the main screen. Each route runs one RxJava timer whose Disposable is kept in timer, so
 * onDestroy can cancel the pending move.
 */
package com.norsarex.exinearn.ui

import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.push.bean.MiPushBean
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.message.MessageViewModel
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.norsarex.exinearn.utils.WebViewUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashActivity : QuickActivity<MessageViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        // The view model is made here, before routing, because the push branch below calls
        // readMessage on it.
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        // Prepares the WebView that WebViewUtils shares, on the application context, so web
        // screens opened later can reuse it.
        WebViewUtils.initWebView(App.mInstance)
        regWx()
        if (intent!=null&&intent.getStringExtra("body")!=null){
            val bean = JSONObject.parseObject(intent.getStringExtra("body"), MiPushBean::class.java)
            // Both parse steps must yield something usable, or the push is ignored and the user
            // goes to the main screen; a custom without a type takes the same path.
            if(bean!=null&&bean.body!=null&&StringUtil.isNotEmpty(bean.body.custom)){
                LogUtil.e("body====custom===   "+bean.body.custom)
                val custom = JSONObject.parseObject(bean.body.custom, MiPushBean.CustomBean::class.java)
                if(custom!=null&&StringUtil.isNotEmpty(custom.type)){
                    // The message is marked read before the login check, so it is marked even when
                    // the user is sent to login.
                    mViewModel.readMessage(custom.messageId)
                    val nextIntent=Intent()
                    if (Constant.isLogin()){
                        // For "url" the custom url is a web address; for "module" it names a
                        // screen, e.g. type "module" with url "order" opens MyOrderActivity, while
                        // an unknown url such as "coupon" goes to main.
                        when (custom.type) {
                            "url" -> {
                                nextIntent.setClass(this,WebViewActivity::class.java)
                                nextIntent.putExtra(WebViewActivity.INTENT_URL,custom.url)
                                toIntent(nextIntent)
                            }
                            "module" -> {
                                when (custom.url) {
                                    "income" -> {
                                        nextIntent.setClass(this,MyEarnActivity::class.java)
                                        toIntent(nextIntent)
                                    }
                                    "order" -> {
                                        nextIntent.setClass(this,MyOrderActivity::class.java)
                                        toIntent(nextIntent)
                                    }
                                    else -> toMain()
                                }
                            }
                            else -> toMain()
                        }
                    }else{
                        // Nothing from the push is put on the login intent, so its target is lost
                        // after login.
                        nextIntent.setClass(this,LoginActivity::class.java)
                        toIntent(nextIntent)
                    }
                }else{
                    toMain()
                }
            }else{
                toMain()
            }
        }else{
            toMain()
        }
    }

    /** The splash delay, dropped when the screen goes, so a left splash opens nothing. */
    private var timer: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops onComplete from starting a screen after the splash is gone.
        timer?.dispose()
    }

    /**
     * Observable.timer emits a single 0 and then completes, so navigation happens in onComplete.
     * Each branch of initView calls exactly one of toMain or toIntent, so timer holds just one
     * subscription.
     */
    fun toMain(){
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object :
            Observer<Long> {
            override fun onNext(t: Long) { }
            override fun onComplete() {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }
            override fun onError(e: Throwable) { 
                
            }
            override fun onSubscribe(d: Disposable) { timer = d }

        })
    }
    /**
     * Does the same as toMain, but starts the given intent; the splash finishes itself once the
     * next screen is launched.
     */
    fun toIntent(intent:Intent){
        Observable.timer(1500, TimeUnit.MILLISECONDS).subscribe(object : Observer<Long> {
            override fun onNext(t: Long) { }
            override fun onComplete() {
                startActivity(intent)
                finish()
            }
            override fun onError(e: Throwable) { }
            override fun onSubscribe(d: Disposable) { timer = d }
        })
    }

    fun regWx() {
        val appId = "YOUR_WECHAT_APP_ID"
        // The true argument is the SDK's checkSignature flag. The API object is stored on App so
        // other screens can reach it.
        App.wxApi = WXAPIFactory.createWXAPI(App.getInstance(), appId, true)
        App.wxApi?.registerApp(appId)
    }

    /**
     * Nothing is observed; the view model is only used for the fire-and-forget readMessage call.
     */
    override fun dataObserver() {

    }
}
