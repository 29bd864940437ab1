/*
 * Robolectric tests of WebViewActivity against TestServer, which setUp resets before each test.
 * They cover how intentWeb builds the loaded URL from the login token, and what the JsInteration
 * bridge starts or finishes. They also cover sharing a news page through a proxied IWXAPI, the
 * file chooser behind the storage permission, and which origins the chrome client grants the
 * camera and location. The clients and the bridge are reached through the web view's Robolectric
 * shadow and called by hand, because no real page runs.
 */
package com.norsarex.exinearn.ui.browser

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebSettings
import android.widget.TextView
import com.norsarex.exinearn.App
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.BuildConfig
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.server.StubServer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun intentWebLoadsSplicedUrlWithTitleAndJsBridge() {
        TestServer.login()
        // intentWeb takes no context and starts the screen from the activity that is showing. A
        // VideoActivity is opened first to be that caller, and the intent it records then builds
        // the web screen.
        val caller = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("url", "")).setup().get()
        WebViewActivity.intentWeb(H5Config.HELP_CENTER, "帮助中心")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        val token = SpUtil.get().getString(SpKey.TOKEN, "")
        // The token is spliced in as appToken with appTokenType=Bearer, ahead of further query
        // parameters, which is why the prefix ends with an ampersand.
        assertTrue(shadowOf(web.webView).lastLoadedUrl.startsWith("${H5Config.HELP_CENTER}?appToken=$token&appTokenType=Bearer&"))
        assertEquals("帮助中心", web.findViewById<TextView>(R.id.title).text.toString())

        val bridge = shadowOf(web.webView).getJavascriptInterface("JSNativeInteface") as WebViewActivity.JsInteration
        // videoPlay opens VideoActivity with the given address as its url extra, and backOrder
        // finishes the web screen.
        bridge.videoPlay("http://127.0.0.1/video.mp4")
        val video = shadowOf(web).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("http://127.0.0.1/video.mp4", video.getStringExtra("url"))
        bridge.backOrder()
        assertTrue(web.isFinishing)
    }

    @Test
    fun newsShareAndFileChooser() {
        val url = StubServer.url + "news/1"
        // The screen is opened as from the news list with a title and a summary, which the share
        // later uses as title and description.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("intent_url", url)
            .putExtra("intent_title", "快讯").putExtra("intent_from", IntentFrom.LEARN_NEWS).putExtra("intent_summary", "摘要"))
            .setup().get()
        val sent = ArrayList<SendMessageToWX.Req>()
        // The proxy records each sendReq request. It returns false, 0 or null by return type so
        // that other IWXAPI calls made by the share code do not fail on a null for a primitive
        // result.
        App.wxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as SendMessageToWX.Req)
            if (method.returnType == java.lang.Boolean.TYPE) false else if (method.returnType == Integer.TYPE) 0 else null
        } as IWXAPI
        // tv_right opens the share popup, and ll_moments sends the request and dismisses the
        // popup.
        web.tv_right.performClick()
        val popup = shadowOf(web.application).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.ll_moments).performClick()
        // The proxy is cleared before the assertions, so it does not stay in App for later tests
        // even if one of them fails.
        App.wxApi = null
        assertFalse(popup.isShowing)
        // Scene 1 is SendMessageToWX.Req's timeline scene, the one the ll_moments choice sends.
        assertEquals(1, sent.single().scene)
        assertEquals(url, (sent[0].message.mediaObject as WXWebpageObject).webpageUrl)
        // Title and description are joined only so that one assertion compares both.
        assertEquals("快讯 摘要", sent[0].message.title + " " + sent[0].message.description)

        // The picker opens once the storage permission is granted (its answer goes through
        // FileChooserParams.parseResult, which needs a real WebView provider).
        shadowOf(web.webView).webChromeClient.onShowFileChooser(web.webView, {}, null)
        // grantPermissions makes the shadow report the permission as held. The activity's own
        // request is then answered with its request code and 0, which is PERMISSION_GRANTED.
        shadowOf(web.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val asked = shadowOf(web).lastRequestedPermission
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        // A granted answer starts a GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(web).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun onlyTheAppsOwnPagesGetTheCameraAndTheLocationAndNoInsecureContent() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("intent_url", H5Config.HELP_CENTER)).setup().get()
        // The page is never allowed to load http content into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.settings.mixedContentMode)
        val chrome = shadowOf(web.webView).webChromeClient
        val answers = ArrayList<String>()
        // The foreign origin comes first, so the expected list reads: camera denied, location
        // refused, camera granted, location allowed.
        for (origin in listOf("https://elsewhere.example", BuildConfig.API_H5_URL)) {
            chrome.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<out String>?) { answers.add("camera $origin") }
                override fun deny() { answers.add("no camera $origin") }
            })
            // The callback's second argument is the allow flag, and it is recorded as given.
            chrome.onGeolocationPermissionsShowPrompt(origin) { _, allow, _ -> answers.add("location $allow") }
        }
        assertEquals(listOf("no camera https://elsewhere.example", "location false",
            "camera ${BuildConfig.API_H5_URL}", "location true"), answers)
    }
}
