/*
 * Shows a web page in a WebView, with the intent extras set by the intentWeb overloads deciding
 * how the screen looks and behaves. The color extra tints the title and status bars. The title
 * extra fixes the heading, or else the page title is used. The from extra adds a share button,
 * sends the address to AlibcTrade in place of a normal load, and changes what back does. The
 * WebView gets its settings and URL routing in initWebview, progress, title, permission and
 * file-chooser handling in MyWebChromeClient, and a JsInteration object the page reaches as
 * "JSNativeInteface". webFileFactory, made last in initView, receives file choosers, activity
 * results and permission results.
 */
package com.norsarex.exinearn.ui.browser

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.WebFileFactory
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setLongClickBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.event.UserCouponEvent
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.mine.invite.ShowShareDialog
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WebViewUtils
import com.norsarex.exinearn.utils.WxShare
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : QuickActivity<BaseViewModel>() {

    // Extra keys written by intentWeb and read back throughout this activity, so both sides must
    // keep using these same constants.
    companion object{
        const val INTENT_URL = "intent_url"
        const val INTENT_TITLE = "intent_title"
        const val INTENT_SUMMARY = "intent_summary"
        const val INTENT_FROM = "intent_from"
        const val INTENT_COLOR = "intent_color"

        /**
         * The shorter overloads fill the missing arguments with empty strings and all end in the
         * four-argument version.
         */
        fun intentWeb(url: String){
            intentWeb(url,"","")
        }

        fun intentWeb(url: String,title: String?){
            intentWeb(url,title,"")
        }

        fun intentWeb(url: String,title: String?,from:String){
            intentWeb(url,title,from, "")
        }

        fun intentWeb(url: String,title: String?,from: String,color: String){
            // Nothing is started for an empty url; the Intent uses
            // ActivitiesManager.currentActivity() as its context because the companion has none of
            // its own.
            if (StringUtil.isNotEmpty(url)){
                ActivitiesManager.intentActivity(
                    Intent(
                        ActivitiesManager.currentActivity(),
                        WebViewActivity::class.java
                    ).putExtra(INTENT_URL, url)
                        .putExtra(INTENT_TITLE, title)
                        .putExtra(INTENT_FROM,from)
                        .putExtra(INTENT_COLOR,color)
                )
            }
        }
    }

    // Null until the end of initView; every forwarding method checks for null, so callbacks that
    // arrive earlier go only to the default handling.
    private var webFileFactory: WebFileFactory? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initStatusBar() {
        // A non-empty color extra is parsed by Color.parseColor for the title bar (for example
        // "#FF8800") and handed as-is to ImmersionBar for the status bar, with dark status-bar
        // icons; without it the base class sets up the bars.
        if (StringUtil.isNotEmpty(intent.getStringExtra(INTENT_COLOR))){
            findViewById<View>(R.id.titlebar).setBackgroundColor(Color.parseColor(intent.getStringExtra(INTENT_COLOR)))
            ImmersionBar.with(this).statusBarColor(intent.getStringExtra(INTENT_COLOR))
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_white)
                .autoNavigationBarDarkModeEnable(true)
                .fitsSystemWindows(true).init()
        }else{
            super.initStatusBar()
        }
    }

    override fun initView() {
        setBack(this, View.OnClickListener { onBackPressed() })
        setLongClickBack(this)
        // Applies the same title-bar tint as initStatusBar.
        if (StringUtil.isNotEmpty(intent.getStringExtra(INTENT_COLOR))){
            findViewById<View>(R.id.titlebar).setBackgroundColor(Color.parseColor(intent.getStringExtra(INTENT_COLOR)))
        }
        // Only a non-empty title extra is shown here; otherwise onReceivedTitle fills the heading
        // from the page.
        if (StringUtil.isNotEmpty(intent.getStringExtra(INTENT_TITLE))){
            setActivityTitle(this,intent.getStringExtra(INTENT_TITLE))
        }
        // The share button exists only when the from extra equals IntentFrom.LEARN_NEWS.
        if (StringUtil.getString(intent.getStringExtra(INTENT_FROM)) == IntentFrom.LEARN_NEWS){
            setRightText(this,"",R.mipmap.icon_share,object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    ShowShareDialog(this@WebViewActivity, false, false).apply {
                        setOnShareClick(object :
                            ShowShareDialog.OnShareClick {
                            // These values are read from the launching intent each time the button
                            // is tapped, so the shared link is the one first opened, not the page
                            // the WebView has since navigated to.
                            val url = StringUtil.getString(this@WebViewActivity.intent.getStringExtra(
                                INTENT_URL))
                            val title = StringUtil.getString(this@WebViewActivity.intent.getStringExtra(
                                INTENT_TITLE))
                            val summary = StringUtil.getString(this@WebViewActivity.intent.getStringExtra(
                                INTENT_SUMMARY))
                            // The two WxShare calls differ only in the scene constant:
                            // WXSceneSession here, WXSceneTimeline in onMomentsClick.
                            override fun onWeChatClick() {
                                WxShare.shareUrl(
                                    url,
                                    title,
                                    summary,
                                    SendMessageToWX.Req.WXSceneSession
                                )
                                this@apply.dismiss()
                            }

                            override fun onMomentsClick() {
                                WxShare.shareUrl(
                                    url,
                                    title,
                                    summary,
                                    SendMessageToWX.Req.WXSceneTimeline
                                )
                                this@apply.dismiss()
                            }

                            override fun onQQClick() {
                                ShareUtil.qqShareUrl(this@WebViewActivity,url,title,summary)
                                this@apply.dismiss()
                            }

                            override fun onWeiboClick() {
                            }

                            override fun onSaveClick() {
                            }
                        })
                        // The popup is anchored to the WebView at the bottom edge with no offset.
                        showAtLocation(webView, Gravity.BOTTOM, 0, 0)
                    }
                }
            })
        }
        // Settings and the WebViewClient are put in place before any URL is loaded, so they
        // already apply to the first page.
        initWebview()
        if (intent != null) {
            // The chrome client and JavaScript bridge are attached before loadUrl so the first
            // page can already use them.
            webView.webChromeClient = MyWebChromeClient()
            webView.addJavascriptInterface(JsInteration(),"JSNativeInteface")
            // For IntentFrom.OPEN_TAOBAO the raw url goes to openTbUrl; any other source has it
            // passed through Constant.splicUrl and then loaded in the WebView.
            if (intent.getStringExtra(INTENT_FROM) == IntentFrom.OPEN_TAOBAO){
                openTbUrl(intent.getStringExtra(INTENT_URL))
            }else{
                val url = Constant.splicUrl(intent.getStringExtra(INTENT_URL))
                LogUtil.e("url -- $url")
                webView.loadUrl(url)
            }
        }
        this.webFileFactory = WebFileFactory(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebview() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        //DOM存储
        webSettings.domStorageEnabled = true
        //设置默认的文本编码名称，以便在解码html页面时使用。
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setSupportZoom(false)
        //设置使用内置缩放功能，对网页进行缩放，通过设置支持手势缩放
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.useWideViewPort = true
        webSettings.setNeedInitialFocus(false)
        webSettings.setGeolocationEnabled(true)
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // With this mode an https page never loads http subresources.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.webViewClient = object : WebViewClient() {
            // Links whose scheme is not http: or https: go to the system as ACTION_VIEW and the
            // WebView never loads them, even when no app can open them and startActivity throws.
            // http(s) links are left to the WebView on API 26 and up (false); below that they are
            // loaded explicitly and true is returned.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        // 非http(s)链接交给系统打开
                        if (!request!!.url.toString().startsWith("http:") && !request.url.toString().startsWith("https:")) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.data = Uri.parse(request.url.toString())
                                // NEW_TASK lets the target start in its own task, and SINGLE_TOP
                                // keeps an already-top instance from being stacked again.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                startActivity(intent)
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return true
                            }

                        }
                        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            false
                        } else {
                            view!!.loadUrl(request.url.toString())
                            true
                        }
                    }
                    else -> return super.shouldOverrideUrlLoading(view, request)
                }
            }

            // Same routing for the String variant: a non-http(s) link leaves the when and reaches
            // the final return true whether startActivity succeeded or threw.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                when {
                    !url!!.startsWith("http:") && !url.startsWith("https:") -> try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    else -> return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        false
                    } else {
                        view!!.loadUrl(url)
                        true
                    }
                }
                return true
            }
        }
    }

    // Results from the chooser or camera started by webFileFactory come back here and are passed
    // on once the factory exists.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.webFileFactory != null) {
            this.webFileFactory!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (this.webFileFactory != null) {
            this.webFileFactory!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        //显示网页加载进度
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar shows the value while loading, for example 40 shows 40, and is hidden once
            // progress reaches 100.
            if (findViewById<ProgressBar>(R.id.progressBar) != null) {
                if (newProgress < 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                } else {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }

        //接收网页标题
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // The page title is used only when no title extra was given, so a fixed title is never
            // overwritten.
            if (StringUtil.isEmpty(intent.getStringExtra(INTENT_TITLE))){
                setActivityTitle(this@WebViewActivity,title)
            }
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // Falls back to ic_default_avatar as the video poster only when the default poster is
            // null.
            return if (super.getDefaultVideoPoster() == null) {
                BitmapFactory.decodeResource(resources, R.mipmap.ic_default_avatar)
            } else super.getDefaultVideoPoster()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // Location is allowed only when WebViewUtils.isAppPage accepts the origin; retain is
            // false, so the answer is not remembered and the next request asks again.
            callback?.invoke(origin, WebViewUtils.isAppPage(origin), false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Camera or microphone style requests are granted for all requested resources on app
            // pages and denied elsewhere; a null request is ignored.
            if (WebViewUtils.isAppPage(request?.origin?.toString())) request?.grant(request.resources) else request?.deny()
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            // The chooser result is whatever webFileFactory returns.
            if (webFileFactory != null) {
                return webFileFactory!!.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

    }

    override fun onBackPressed() {
        // Order matters: the AlibcTrade case closes at once without using history; otherwise
        // WebView history is walked back first. Only at its start does the screen close, opening
        // MainActivity when this is the only tracked activity so the app is not left empty, and
        // posting UserCouponEvent(true) for the USE_COUPON source.
        if (intent != null && intent.getStringExtra(INTENT_FROM) == IntentFrom.OPEN_TAOBAO){
            finish()
        }
        else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (ActivitiesManager.activities.size == 1){
                startActivity(Intent(this, MainActivity::class.java))
            }
            if (intent != null && intent.getStringExtra(INTENT_FROM) == IntentFrom.USE_COUPON){
                EventBusUtil.post(UserCouponEvent(true))
            }
            finish()
        }
        //这里重写返回键
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("webview onResume")
        // Keeps the WebView in step with the activity lifecycle, so paused processing resumes when
        // the screen returns.
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped, JavaScript disabled and data cleared before destroy, which must be
        // last because the WebView cannot be used after it.
        webView?.run {
            stopLoading()
            settings.javaScriptEnabled = false
            clearFormData()
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    // Only methods marked @JavascriptInterface are visible to the page, and they are called on a
    // WebView thread, not the main thread.
    inner class JsInteration{

        @JavascriptInterface
        fun videoPlay(url: String){
            // An empty address is ignored; otherwise VideoActivity opens with the "url" extra it
            // reads in initParameters.
            if (StringUtil.isNotEmpty(url)){
                startActivity(Intent(this@WebViewActivity,VideoActivity::class.java).putExtra("url",url))
            }
        }

        @JavascriptInterface
        fun backOrder(){
            // Posts the same UserCouponEvent(true) as leaving a USE_COUPON page, then closes this
            // screen.
            EventBusUtil.post(UserCouponEvent(true))
            finish()
        }
    }

    fun openTbUrl(url: String?){
        // An empty url returns without opening anything.
        if (StringUtil.isEmpty(url)) return
        val showParams = AlibcShowParams()
        showParams.openType = OpenType.Native
        showParams.clientType = "taobao"
        showParams.backUrl = ""
        // AlibcTrade opens the address with Native open type, the client type set above and an
        // empty back URL, using this activity's WebView with new default clients; both result
        // callbacks are left empty.
        AlibcTrade.openByUrl(this, "", url,
            webView, WebViewClient(), WebChromeClient(), showParams, null, null,
            object : AlibcTradeCallback {
                override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {

                }
                override fun onFailure(code: Int, msg: String?) {

                }
            })
    }

    override fun dataObserver() {

    }


}
