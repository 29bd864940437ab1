/*
 * Robolectric tests of the home page (fragmentList[0] of MainActivity) and the common-services
 * editor it opens, run against HomeRoutes and StubServer. Home's linkList holds the chosen
 * services followed by one null entry for the "more" cell, and names() maps it to the names the
 * tests compare. Editing runs from home's tv_edit through startActivityForResult into
 * ServiceEditActivity. The editor's sure button saves the chosen ids to HomeRoutes.chosen, and the
 * test feeds its result intent back through receiveResult so that home refreshes. The other tests
 * cover tile taps that open an H5 page or a product list, an editor opened before the services
 * loaded, the search box, and saving an empty choice.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.BuildConfig
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.HomeRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.discover.list.ListFragment
import com.norsarex.exinearn.ui.main.MainHelper
import com.norsarex.exinearn.ui.main.MainHelper.main
import com.norsarex.exinearn.ui.main.MainHelper.start
import com.norsarex.exinearn.ui.main.MainHelper.tap
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchActivity
import com.norsarex.exinearn.ui.main.service.ServiceEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlinx.android.synthetic.main.activity_list.*
import kotlinx.android.synthetic.main.fragment_list.*

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Before
    fun setUp() = TestServer.setUp()

    // The "more" cell has no name, so it shows up as a trailing null.
    private fun names(home: HomeFragment) = home.linkList.map { it.name }

    @Test
    fun editingTheCommonServicesSavesThemAndHomeShowsThem() {
        val userId = TestServer.login().user.id
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        // Eight entries means seven services plus the "more" cell, so the page has finished
        // loading.
        TestServer.idleUntil { home.linkList.size == 8 }
        // nothing chosen yet: the first 7 services, then the "more" cell
        assertEquals(listOf("淘宝", "京东", "拼多多", "实战专区", "邀请好友", "邀请排行", "任务中心", null), names(home))
        val lottery = main.findViewById<View>(R.id.ib_lottery)
        assertEquals(View.VISIBLE, lottery.visibility) // the stand-in has an activity: its button opens it
        lottery.performClick()
        // The button's target is the url field of HomeRoutes.activityInfo, passed unchanged to
        // WebViewActivity.
        assertEquals(HomeRoutes.activityInfo["url"].asString, shadowOf(main).nextStartedActivity.getStringExtra(WebViewActivity.INTENT_URL))

        home.requireView().findViewById<View>(R.id.tv_edit).performClick()
        // The request is kept so that its intent can be matched when the result is handed back
        // below.
        val request = shadowOf(main).nextStartedActivityForResult
        // start lays the editor out, so the grid rows exist to be tapped.
        val edit = start<ServiceEditActivity>(request.intent)
        val grid = edit.findViewById<RecyclerView>(R.id.recyclerView)
        tap(grid, 0) // 淘宝 leaves the chosen 7
        tap(grid, 8) // 多麦优选 joins them: [京东 … 任务中心, 多麦优选 | 积分商城, 新手指南, 淘宝]
        tap(grid, 8) // an 8th is refused
        assertEquals("最多可选择7个常用服务", ShadowToast.getTextOfLatestToast())
        edit.findViewById<View>(R.id.btn_sure).performClick()
        TestServer.idleUntil { edit.isFinishing }
        // 京东 has id 2, as the lists at 285 and 349 pair it. So 2 to 7 are 京东 through 任务中心 in
        // home's order and 10 is 多麦优选; 淘宝's id is gone.
        assertEquals(listOf(2, 3, 4, 5, 6, 7, 10), HomeRoutes.chosen[userId])

        // The editor's result intent is delivered to main as the answer to the same request. Home
        // updates from it straight away, without reloading the activity.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        val chosen = listOf("京东", "拼多多", "实战专区", "邀请好友", "邀请排行", "任务中心", "多麦优选", null)
        assertEquals(chosen, names(home))
        val again = MainHelper.main().fragmentList[0] as HomeFragment // a new Home loads the saved choice
        // A new Home gets its choice from the server, so the test polls until the names match.
        TestServer.idleUntil { names(again) == chosen }
    }

    @Test
    fun anActivityTileOpensItsH5PageAndAListTileItsListOfProducts() {
        HomeRoutes.chosen[TestServer.login().user.id] = listOf(11, 2) // 幸运抽奖 and 京东 (stubs/server/data/home.json)
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        // Tiles follow the saved order, so [11, 2] gives 幸运抽奖 and then 京东, with the "more" cell
        // last.
        TestServer.idleUntil { names(home) == listOf("幸运抽奖", "京东", null) }
        val tiles = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tap(tiles, 0)
        // The lottery page address needs the token, so the test waits until a start has been
        // recorded.
        TestServer.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(WebViewActivity.INTENT_URL)!!.startsWith(BuildConfig.API_H5_URL + "/activities/lottery?appToken="))

        tap(tiles, 1)
        val list = start<ListActivity>(shadowOf(main).nextStartedActivity)
        // The list's tabs come from the server's categories for 京东; two tabs means they have
        // arrived.
        TestServer.idleUntil { list.tabLayout.tabCount == 2 }
        assertEquals(listOf("数码", "电脑办公"), (0 until 2).map { (list.tabLayout.tabContainer.getChildAt(it) as TextView).text.toString() })
        // The page is picked by its cid argument rather than by its place among the fragments.
        val first = list.supportFragmentManager.fragments.filterIsInstance<ListFragment>().first { it.arguments!!.getInt("cid") == 21 }
        val rows = ShopUi.rows(first.recyclerView, 2)
        // Titles are trimmed because the text may carry padding around the name.
        assertEquals(listOf("蓝牙耳机 Pro", "蓝牙手环"), ShopUi.texts(rows, R.id.tv_item_list_title).map { it.trim() })
        rows[0].performClick()
        TestServer.idleUntil { shadowOf(list).peekNextStartedActivity() != null }
        val detail = ShopUi.started(list)
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("jd-3001", detail.getStringExtra("convertKey"))
    }

    @Test
    fun editBeforeTheServicesLoadedOpensAnEmptyEditorThatSavesNothing() {
        TestServer.login()
        // With the server unavailable, the common_services request fails and home keeps no
        // services.
        StubServer.unavailable = true
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        // Tapping only after the request was attempted makes the editor open with whatever home
        // had at that point, which is nothing.
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/my/common_services" } }
        home.requireView().findViewById<View>(R.id.tv_edit).performClick()
        val edit = start<ServiceEditActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        assertEquals(0, edit.findViewById<RecyclerView>(R.id.recyclerView).childCount)
        edit.findViewById<View>(R.id.btn_sure).performClick()
        // With nothing chosen, the editor finishes at once, so no polling is needed, unlike the
        // save at 273.
        assertTrue(edit.isFinishing)
        // No edit call was recorded: an editor opened empty leaves the saved choice alone.
        assertNull(StubServer.calls.firstOrNull { it.path == "api/v1/my/edit_common_services" })
    }

    @Test
    fun theSearchBoxOpensTheResultsOrSaysWhyNot() {
        TestServer.login()
        val main = main()
        val home = main.fragmentList[0].requireView()
        val box = home.findViewById<EditText>(R.id.et_search)
        val search = home.findViewById<View>(R.id.btn_search)
        // With the box empty, the prompt toast is shown before any search is made.
        search.performClick()
        assertEquals(main.getString(R.string.search_prompt), ShadowToast.getTextOfLatestToast())
        box.setText("没有这种商品")
        search.performClick()
        // A keyword with no matches shows a dialog; while no dialog exists, the text reads "null"
        // and the poll keeps waiting.
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text.toString() == "没有找到相关商品，换个关键词试试" }
        box.setText("连衣裙")
        search.performClick()
        TestServer.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val results = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, results.component!!.className)
        assertEquals("连衣裙", results.getStringExtra("content"))
        // Home's search passes taobao as the source together with the typed keyword.
        assertEquals("taobao", results.getStringExtra("source"))
    }

    @Test
    fun removingEveryChosenServiceSavesThatChoice() {
        val userId = TestServer.login().user.id
        // Preset on the server before Home loads, so only 京东 is chosen.
        HomeRoutes.chosen[userId] = listOf(2)
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        TestServer.idleUntil { names(home) == listOf("京东", null) }
        home.requireView().findViewById<View>(R.id.tv_edit).performClick()
        val edit = start<ServiceEditActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        tap(edit.findViewById(R.id.recyclerView), 0) // 京东 leaves: none chosen
        edit.findViewById<View>(R.id.btn_sure).performClick()
        TestServer.idleUntil { edit.isFinishing }
        // Saving an empty choice sends an empty list, whereas the editor at 320 sent nothing at
        // all.
        assertEquals(emptyList<Int>(), HomeRoutes.chosen[userId])
    }
}
