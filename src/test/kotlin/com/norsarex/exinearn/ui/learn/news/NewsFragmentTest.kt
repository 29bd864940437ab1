/*
 * Robolectric tests of NewsFragment hosted through LearnTests. Tapping an article opens
 * WebViewActivity at its page. A pause and resume reloads page one in place of the list. A failed
 * load shows the retry.
 */
package com.norsarex.exinearn.ui.learn.news

import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.learn.LearnTests
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun anArticleOpensInTheBrowser() {
        TestServer.login()
        val host = LearnTests.host(NewsFragment()).get()
        LearnTests.row(host.findViewById(R.id.recyclerView), 0).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        // The URL is the article's html page on the server.
        assertEquals(StubServer.url + "news/1.html", intent.getStringExtra("intent_url"))
    }

    @Test
    fun comingBackShowsThePagesOnce() {
        val fragment = NewsFragment()
        val controller = LearnTests.host(fragment)
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        LearnTests.row(list, 0)
        // Page one holds ten articles and page two holds two, so there are twelve after loading
        // more.
        list.scrollToPosition(fragment.newsAdapter.itemCount - 1) // the load-more row asks for page 2
        TestServer.idleUntil { fragment.newsAdapter.data.size == 12 }
        controller.pause().resume() // page 1 again, in place of the list (not a page added twice)
        TestServer.idleUntil { fragment.newsAdapter.data.size == 10 }
    }

    @Test
    fun aFailedLoadShowsTheRetryWhichBringsTheListBack() {
        val fragment = NewsFragment()
        LearnTests.retryAfterAFailedLoad(fragment) { fragment.newsAdapter.data.size == 10 }
    }
}
