package com.norsarex.exinearn.ui

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norsarex.exinearn.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_video.*
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtherVersionScreensTest {

    @Test
    fun splashWebViewAndVideoOpenWhenStartedDirectly() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val stateLayout = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(FrameLayout::class.java, stateLayout.getChildAt(0).javaClass)
        assertNotNull(WebViewUtils.getWebView())

        val web = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        assertSame(WebViewUtils.getWebView(), web.ll_web.getChildAt(0))

        val video = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/video.mp4")).setup().get()
        assertNotNull(video.videoView)
    }
}
