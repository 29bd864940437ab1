package com.norsarex.exinearn.ui.browser

import android.content.Intent
import android.widget.TextView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.SpKey
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.Assert.assertEquals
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
        val caller = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("url", "")).setup().get()
        WebViewActivity.intentWeb(H5Config.HELP_CENTER, "帮助中心")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        val token = SpUtil.get().getString(SpKey.TOKEN, "")
        assertTrue(shadowOf(web.webView).lastLoadedUrl.startsWith("${H5Config.HELP_CENTER}?appToken=$token&appTokenType=Bearer&"))
        assertEquals("帮助中心", web.findViewById<TextView>(R.id.title).text.toString())

        val bridge = shadowOf(web.webView).getJavascriptInterface("JSNativeInteface") as WebViewActivity.JsInteration
        bridge.videoPlay("http://127.0.0.1/video.mp4")
        val video = shadowOf(web).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("http://127.0.0.1/video.mp4", video.getStringExtra("url"))
        bridge.backOrder()
        assertTrue(web.isFinishing)
    }
}
