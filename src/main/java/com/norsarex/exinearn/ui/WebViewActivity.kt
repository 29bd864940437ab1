/*
 * Shows a web page inside a WebView that WebViewUtils shares, attaching it to the ll_web container
 * each time the screen opens. The intent extras choose the source. When INTENT_FROM is
 * OPEN_TAOBAO, the URL goes to the Alibaba trade SDK; otherwise it passes through
 * Constant.splicUrl and is loaded directly. MyWebChromeClient updates the progress bar and the
 * title, and JsInteration exposes native calls to page scripts as "JSNativeInteface". Back goes
 * through web history first and then closes the screen. onDestroy detaches the shared view and
 * restarts it. intentWeb is the launch helper.
 */
package com.norsarex.exinearn.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setLongClickBack
import com.norsarex.exinearn.source.entity.TokenJsBean
import com.norsarex.exinearn.source.event.UserCouponEvent
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : QuickActivity<BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView() {
        // The toolbar back button is routed through onBackPressed, so the history, coupon and
        // last-activity handling below applies to it too.
        setBack(this){
            onBackPressed()
        }
        setLongClickBack(this)

        // A title passed in is fixed; without one, page titles fill it in via onReceivedTitle.
        if (StringUtil.isNotEmpty(intent.getStringExtra(INTENT_TITLE))) {
            val title = intent.getStringExtra(INTENT_TITLE)
            setActivityTitle(this, title)
        }
        /*webview*/
        if(WebViewUtils.getWebView()!=null){
            // If the shared view exists and the container already has children, those are removed
            // and the view is kept. In every other case reStartWebView runs first.
            if (ll_web.childCount>0)
                ll_web.removeAllViews()
            else WebViewUtils.reStartWebView(App.mInstance)
        }else WebViewUtils.reStartWebView(App.mInstance)

        if (intent!=null){
            // The client and the bridge are set on every open, because the shared view may be a
            // freshly restarted instance.
            WebViewUtils.getWebView().webChromeClient = MyWebChromeClient()
            WebViewUtils.getWebView().addJavascriptInterface(JsInteration(),"JSNativeInteface")
            if (intent.getStringExtra(INTENT_FROM) == IntentFrom.OPEN_TAOBAO){
                // The trade path skips splicUrl and hands the raw URL to the SDK.
                openTbUrl(intent.getStringExtra(INTENT_URL))
            }else{
                var url = intent.getStringExtra(INTENT_URL)
                LogUtil.e("url  --- $url")
                url = Constant.splicUrl(url)
                LogUtil.e("url  --- $url")
                WebViewUtils.getWebView().loadUrl(url)
            }
            // The view is attached only after its load has been started.
            ll_web.addView(WebViewUtils.getWebView())
        }
    }

    override fun dataObserver() {

    }

    private var firstTime = true
    override fun onBackPressed() {
        when {
            // Pages opened through the trade SDK close at once, without walking back through web
            // history.
            intent!=null&&intent.getStringExtra(INTENT_FROM) == IntentFrom.OPEN_TAOBAO -> {
                finish()
            }
            WebViewUtils.getWebView().canGoBack() -> {
                WebViewUtils.getWebView().goBack()
            }
            else -> {
                // When this is the only tracked activity, the main screen is started first, so
                // finishing leaves the user on it.
                if (ActivitiesManager.activities.size==1){
                    startActivity(Intent(this,MainActivity::class.java))
                }
                /*从使用优惠券跳转过来时，返回通知刷新*/
                if(intent!=null&&intent.getStringExtra(INTENT_FROM) == IntentFrom.USE_COUPON)
                    EventBusUtil.post(UserCouponEvent(true))
                finish()
            }
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar is looked up on each callback. The null check lets the method run when the
            // layout has no progressBar; the bar shows below 100 and is hidden at 100.
            if (findViewById<View>(R.id.progressBar) != null) {
                if (newProgress < 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress

                } else {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // A page title only replaces the toolbar text when no INTENT_TITLE was supplied.
            if (StringUtil.isEmpty(intent.getStringExtra(INTENT_TITLE)))
                setActivityTitle(this@WebViewActivity, title)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // When the system gives no poster, the default avatar is used, so a poster image is
            // still shown.
            return super.getDefaultVideoPoster() ?: BitmapFactory.decodeResource(resources, R.mipmap.ic_default_avatar)
        }
    }

    /*js 交互桥梁*/
    inner class JsInteration{
        //视频播放
        @JavascriptInterface
        fun videoPlay(url:String){
            // An empty URL is ignored; otherwise the URL is passed under the "url" key, which
            // VideoActivity reads.
            if (StringUtil.isNotEmpty(url)){
                startActivity(Intent(this@WebViewActivity,VideoActivity::class.java).putExtra("url",url))
            }
        }
        @JavascriptInterface
        fun getToken():String{
            // Pages for which isOnAppPage is false get an empty string instead of the token.
            if (!WebViewUtils.isOnAppPage()) return ""
            // The expiry is stored as an Int, 0 if absent, and converted to Long before the
            // multiply by 1000. For example, 2,000,000 becomes 2,000,000,000 without overflowing
            // Int.
            val tokenJsBean = TokenJsBean(SpUtil.get().getString(SpKey.TOKEN,""),SpUtil.get().getString(SpKey.TOKEN_TYPE,""),SpUtil.get().getInt(SpKey.TOKEN_EXPIRESAT,0).toLong()*1000)
            LogUtil.e("有调到")
            return JSONObject.toJSONString(tokenJsBean)
        }
        //通知刷新并关闭页面
        @JavascriptInterface
        fun backOrder(){
            // Posts the same refresh event as leaving a coupon-launched page with back, then
            // closes the screen.
            EventBusUtil.post(UserCouponEvent(true))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(WebViewUtils.getWebView()!=null){
            // The view is only restarted when this screen's container still holds it, so the next
            // web screen finds a fresh instance.
            if (ll_web.childCount>0){
                ll_web.removeAllViews()
                WebViewUtils.reStartWebView(App.mInstance)
            }
        }
    }

    fun openTbUrl(url:String?){
        // An empty URL does nothing. The page opens in the native client, and neither the success
        // nor the failure callback acts on the result.
        if (StringUtil.isEmpty(url)) return
        val showParams = AlibcShowParams()
        showParams.openType = OpenType.Native
        showParams.clientType = "taobao"
        showParams.backUrl = ""

        AlibcTrade.openByUrl(
            this, "", url, WebViewUtils.getWebView(), WebViewClient(),
            WebChromeClient(), showParams, null, null, object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) { }
                override fun onFailure(code: Int, msg: String?) { }
            }
        )
    }

    companion object {
        const val INTENT_URL = "intent_url"
        const val INTENT_TITLE = "intent_title"
        const val INTENT_FROM = "intent_from"

        @JvmOverloads
        fun intentWeb(url: String, title: String? = "", from: String = "") {
            if (StringUtil.isNotEmpty(url)) {
                ActivitiesManager.intentActivity(
                    Intent(
                        ActivitiesManager.currentActivity(),
                        WebViewActivity::class.java
                    )
                        .putExtra(
                            INTENT_URL, url
                        )
                        .putExtra(INTENT_TITLE, title)
                        .putExtra(INTENT_FROM, from)
                )
            }
        }
    }
}
