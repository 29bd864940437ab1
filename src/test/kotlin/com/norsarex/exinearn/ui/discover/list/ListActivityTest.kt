/*
 * Robolectric test of ListActivity opened with url tb_list and id 3, after the logged-in user's
 * server record gets isBindTaobao. It waits for the category tabs and finds the ListFragment whose
 * cid argument is 1. ShopUi then lays out its rows for the title and tap checks. A product without
 * a convert key shows a dialog, while one with a key is converted by the server and opens
 * GoodDetailActivity. tv_right opens SearchActivity with its source.
 */
package com.norsarex.exinearn.ui.discover.list

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchActivity
import kotlinx.android.synthetic.main.activity_list.*
import kotlinx.android.synthetic.main.fragment_list.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun categoriesAreTabsAndTheFirstTabListsItsProducts() {
        UserRoutes.user(TestServer.login().user.id).addProperty("isBindTaobao", true)
        val intent = Intent().putExtra("url", "tb_list").putExtra("id", 3)
        val activity = Robolectric.buildActivity(ListActivity::class.java, intent).setup().get()
        // The tabs come from the server asynchronously, so the looper runs until both exist.
        TestServer.idleUntil { activity.tabLayout.tabCount == 2 }
        assertEquals("淘宝精选", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(listOf("女装", "数码"), (0 until 2).map { (activity.tabLayout.tabContainer.getChildAt(it) as TextView).text.toString() })
        // The fragment is matched by its cid argument rather than by its place in the manager's
        // list.
        val first = activity.supportFragmentManager.fragments.filterIsInstance<ListFragment>().first { it.arguments!!.getInt("cid") == 1 }
        val rows = ShopUi.rows(first.recyclerView, 3)
        assertEquals(listOf("夏季新款连衣裙", "纯棉短袖T恤", "防晒冰袖"), ShopUi.texts(rows, R.id.tv_item_list_title))
        rows[2].performClick() // no convert key
        assertEquals("该商品暂无优惠信息，请换个商品试试", ShopUi.dialog().findViewById<TextView>(R.id.tv_content).text.toString())
        rows[0].performClick() // converted, then its detail
        // Conversion is a server round trip, so the detail intent only appears after idling.
        TestServer.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = ShopUi.started(activity)
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("tbk-1001", detail.getStringExtra("convertKey"))

        activity.findViewById<View>(R.id.tv_right).performClick()
        val search = ShopUi.started(activity)
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The search screen is told which source to search through this extra.
        assertEquals("taobao", search.getStringExtra("source"))
    }
}
