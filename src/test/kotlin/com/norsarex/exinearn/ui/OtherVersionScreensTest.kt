/*
 * Robolectric tests that start the splash, web view and video screens directly and check what the
 * web view client gives to loaded pages. The first test relies on the splash creating the shared
 * WebViewUtils web view, which WebViewActivity then attaches as the first child of ll_web. The
 * second logs in through TestServer before opening the web screen. It then calls the client's page
 * callbacks by hand, first with a foreign URL and then with one under BuildConfig.API_H5_URL.
 */
package com.norsarex.exinearn.ui

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.BuildConfig
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_video.*
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherVersionScreensTest {

    @Test
    fun splashWebViewAndVideoOpenWhenStartedDirectly() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The content view's first child is the state layout, and that layout's own first child
        // must be a plain FrameLayout.
        val stateLayout = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(FrameLayout::class.java, stateLayout.getChildAt(0).javaClass)
        assertNotNull(WebViewUtils.getWebView())

        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        // assertSame rather than equals, because the web screen reuses the one instance the splash
        // created instead of building its own.
        assertSame(WebViewUtils.getWebView(), web.ll_web.getChildAt(0))

        val video = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/video.mp4")).setup().get()
        assertNotNull(video.videoView)
    }

    @Test
    fun theWebViewHandsTheLoginTokenToTheAppsOwnPagesOnly() {
        TestServer.setUp()
        TestServer.login()
        Robolectric.buildActivity(WebViewActivity::class.java).setup()
        val view = WebViewUtils.getWebView()
        val client = shadowOf(view).webViewClient
        val bridge = shadowOf(view).getJavascriptInterface("JSNativeInteface") as WebViewActivity.JsInteration
        val elsewhere = "https://elsewhere.example/page"
        client.onPageStarted(view, elsewhere, null)
        client.onPageFinished(view, elsewhere)
        // A page outside API_H5_URL gets an empty token from the bridge and no evaluated script at
        // all.
        assertEquals("", bridge.getToken())
        assertNull(shadowOf(view).lastEvaluatedJavascript)

        val own = BuildConfig.API_H5_URL + "/help"
        client.onPageStarted(view, own, null)
        client.onPageFinished(view, own)
        // This is the token stored at login. The check is contains rather than equals, so the
        // bridge may wrap it in more text.
        val token = SpUtil.get().getString(SpKey.TOKEN, "")
        assertTrue(bridge.getToken().contains(token))
        // Finishing one of the app's own pages evaluates script that writes tokenExpiresAt into
        // the page's local storage.
        assertTrue(shadowOf(view).lastEvaluatedJavascript.startsWith("window.localStorage.setItem('tokenExpiresAt'"))
    }
}
