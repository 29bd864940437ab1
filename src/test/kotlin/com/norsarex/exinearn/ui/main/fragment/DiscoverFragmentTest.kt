/*
 * Robolectric test of the discover page, which is index 1 of MainActivity's pager and bottom tabs,
 * against DiscoverRoutes. setUp marks the privacy policy as agreed and the guide as seen, so no
 * screen covers MainActivity, and then logs in. The test first sets DiscoverRoutes offline to get
 * the no-network page. It then brings the route back, enters the tab again, and reads the
 * categories and links drawn in nested RecyclerViews through ShopUi. Finally it follows two links:
 * one to ListActivity with url and id extras, and an activity link that opens WebViewActivity on
 * an H5 address carrying an app token.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.widget.tab.BottomTab
import com.norsarex.exinearn.BuildConfig
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.server.DiscoverRoutes
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_discover.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {
    @Before
    fun setUp() {
        TestServer.setUp()
        // These flags are set before any activity starts, because MainActivity checks them as it
        // opens.
        SpUtil.get().putBoolean(SpKey.AGREE_PRIVACY, true)
        SpUtil.get().putBoolean(SpKey.SHOW_MAIN_NEW_GUIDE, true)
        TestServer.login()
    }

    @Test
    fun enteringTheTabShowsTheCategoriesAndAListLinkOpensItsList() {
        // This edits the index data before MainActivity loads it: the third link of the second
        // category becomes a "/pages/activity?url=…" link, which is the one tapped further down.
        DiscoverRoutes.index.getAsJsonArray("link")[1].asJsonObject.getAsJsonArray("links")[2].asJsonObject
            .addProperty("url", "/pages/activity?url=/activities/lottery")
        // The activity is built directly here; the flags that MainHelper.main would set are
        // already stored in setUp.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val discover = main.fragmentList[1] as DiscoverFragment
        val tabs = ShopUi.views(main.window.decorView).filterIsInstance<BottomTab>().single()
        TestServer.idleUntil { discover.isAdded && discover.view != null } // the pager has laid out its pages
        // Going offline only after the page exists means the failing request is the one made on
        // entering the tab.
        DiscoverRoutes.offline = true
        tabs.switchTab(1)
        // A failed load shows ll_no_network, and the list is hidden.
        TestServer.idleUntil { discover.ll_no_network.visibility == View.VISIBLE }
        assertEquals(View.GONE, discover.recyclerView.visibility)

        DiscoverRoutes.offline = false
        // Leaving for tab 0 first is what makes the next switch an entry again, which reloads the
        // page.
        tabs.switchTab(0)
        tabs.switchTab(1) // entered again
        val rows = ShopUi.rows(discover.recyclerView, 3) // the banner, then one row per category
        assertEquals(View.VISIBLE, discover.recyclerView.visibility)
        assertEquals(listOf("购物省钱", "活动中心"), ShopUi.texts(rows, R.id.tv_discover_name))
        val links = ShopUi.rows(rows[1].findViewById<RecyclerView>(R.id.rv_category), 4)
        assertEquals(listOf("淘宝精选", "实战专区", "京东好物", "多麦好券"), ShopUi.texts(links, R.id.tv_category_name))
        links[0].performClick()
        val list = ShopUi.started(main)
        assertEquals(ListActivity::class.java.name, list.component!!.className)
        // The url extra and the numeric id come from the first link of the first category in the
        // index data.
        assertEquals(listOf("tb_list", 3), listOf(list.getStringExtra("url"), list.getIntExtra("id", 0)))

        // an activity link: its path (after "=" as a banner's may be) among the H5 pages, with the token
        ShopUi.rows(rows[2].findViewById<RecyclerView>(R.id.rv_category), 4)[2].performClick()
        // The H5 address is built with the token, which can arrive later, so the test waits for
        // the start.
        TestServer.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val web = ShopUi.started(main)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // Only the path after "url=" is appended to API_H5_URL, followed by an appToken query
        // parameter.
        assertTrue(web.getStringExtra(WebViewActivity.INTENT_URL)!!.startsWith(BuildConfig.API_H5_URL + "/activities/lottery?appToken="))
    }
}
