package com.norsarex.exinearn.ui.main.fragment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.HomeRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.main.MainHelper
import com.norsarex.exinearn.ui.main.MainHelper.main
import com.norsarex.exinearn.ui.main.MainHelper.start
import com.norsarex.exinearn.ui.main.MainHelper.tap
import com.norsarex.exinearn.ui.browser.WebViewActivity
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

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Before
    fun setUp() = TestServer.setUp()

    private fun names(home: HomeFragment) = home.linkList.map { it.name }

    @Test
    fun editingTheCommonServicesSavesThemAndHomeShowsThem() {
        val userId = TestServer.login().user.id
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        TestServer.idleUntil { home.linkList.size == 8 }
        // nothing chosen yet: the first 7 services, then the "more" cell
        assertEquals(listOf("淘宝", "京东", "拼多多", "实战专区", "邀请好友", "邀请排行", "任务中心", null), names(home))
        val lottery = main.findViewById<View>(R.id.ib_lottery)
        assertEquals(View.VISIBLE, lottery.visibility) // the stand-in has an activity: its button opens it
        lottery.performClick()
        assertEquals(HomeRoutes.activityInfo["url"].asString, shadowOf(main).nextStartedActivity.getStringExtra(WebViewActivity.INTENT_URL))

        home.requireView().findViewById<View>(R.id.tv_edit).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val edit = start<ServiceEditActivity>(request.intent)
        val grid = edit.findViewById<RecyclerView>(R.id.recyclerView)
        tap(grid, 0) // 淘宝 leaves the chosen 7
        tap(grid, 8) // 多麦优选 joins them: [京东 … 任务中心, 多麦优选 | 积分商城, 新手指南, 淘宝]
        tap(grid, 8) // an 8th is refused
        assertEquals("最多可选择7个常用服务", ShadowToast.getTextOfLatestToast())
        edit.findViewById<View>(R.id.btn_sure).performClick()
        TestServer.idleUntil { edit.isFinishing }
        assertEquals(listOf(2, 3, 4, 5, 6, 7, 10), HomeRoutes.chosen[userId])

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        val chosen = listOf("京东", "拼多多", "实战专区", "邀请好友", "邀请排行", "任务中心", "多麦优选", null)
        assertEquals(chosen, names(home))
        val again = MainHelper.main().fragmentList[0] as HomeFragment // a new Home loads the saved choice
        TestServer.idleUntil { names(again) == chosen }
    }

    @Test
    fun editBeforeTheServicesLoadedOpensAnEmptyEditorThatSavesNothing() {
        TestServer.login()
        StubServer.unavailable = true
        val main = main()
        val home = main.fragmentList[0] as HomeFragment
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/my/common_services" } }
        home.requireView().findViewById<View>(R.id.tv_edit).performClick()
        val edit = start<ServiceEditActivity>(shadowOf(main).nextStartedActivityForResult.intent)
        assertEquals(0, edit.findViewById<RecyclerView>(R.id.recyclerView).childCount)
        edit.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(edit.isFinishing)
        assertNull(StubServer.calls.firstOrNull { it.path == "api/v1/my/edit_common_services" })
    }

    @Test
    fun theSearchBoxOpensTheResultsOrSaysWhyNot() {
        TestServer.login()
        val main = main()
        val home = main.fragmentList[0].requireView()
        val box = home.findViewById<EditText>(R.id.et_search)
        val search = home.findViewById<View>(R.id.btn_search)
        search.performClick()
        assertEquals(main.getString(R.string.search_prompt), ShadowToast.getTextOfLatestToast())
        box.setText("没有这种商品")
        search.performClick()
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text.toString() == "没有找到相关商品，换个关键词试试" }
        box.setText("连衣裙")
        search.performClick()
        TestServer.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val results = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, results.component!!.className)
        assertEquals("连衣裙", results.getStringExtra("content"))
        assertEquals("taobao", results.getStringExtra("source"))
    }
}
