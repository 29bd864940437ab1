/*
 * Robolectric tests of the search results screen, opened through GoodsUi.search with a platform
 * source and a keyword. One test walks through the empty-keyword check, the four platform tabs,
 * the price sort toggle and the coupon filter, the search history panel, and a keyword with no
 * results. Others cover the Taobao authorisation dialog and WebView page before a Taobao product
 * opens, and the Pinduoduo authorisation prompt with its new search on resume. They also cover an
 * unreachable server's error dialog and AutomaticLineView's row wrapping, measured on its own.
 * titles() reads tv_goods_name from the given number of rows on the first tab's page.
 */
package com.norsarex.exinearn.ui.main.search

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.norsarex.baselib.widget.AutomaticLineView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.GoodsUi
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.fragment_search.*
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    private fun titles(activity: SearchActivity, count: Int) = GoodsUi.texts(GoodsUi.rows(GoodsUi.results(activity, 0), count), R.id.tv_goods_name)

    @Test
    fun searchesFiltersAndKeepsHistory() {
        // Starting with an empty keyword tests the check made before any request is sent.
        val activity = GoodsUi.search("taobao", "").get()
        // an empty keyword is refused before anything is sent
        assertEquals(activity.getString(R.string.search_prompt), ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.calls.none { it.path == "api/v1/goods/search" })

        activity.et_search.setContent("蓝牙")
        activity.btn_search.performClick()
        // Four tabs means the search answered; the first tab's page holds the results read below.
        GoodsUi.waitFor { activity.tabLayout.tabCount == 4 }
        assertEquals(listOf("淘宝", "京东", "拼多多", "唯品会"), (0 until activity.tabLayout.tabCount).map { (activity.tabLayout.tabContainer.getChildAt(it) as TextView).text })
        assertEquals(listOf("蓝牙耳机", "蓝牙音箱", "蓝牙鼠标"), titles(activity, 3))
        // price: the first tap sorts up, the second down; "has coupon" keeps the sort and drops goods without one
        val filters = GoodsUi.rows(activity.rv_filter, 3)
        filters[0].performClick()
        GoodsUi.waitFor { titles(activity, 3) == listOf("蓝牙鼠标", "蓝牙音箱", "蓝牙耳机") }
        filters[0].performClick()
        GoodsUi.waitFor { titles(activity, 3) == listOf("蓝牙耳机", "蓝牙音箱", "蓝牙鼠标") }
        filters[2].performClick()
        // Two rows remain: 蓝牙音箱 has no coupon and drops out, while the other two keep the
        // descending price order from the second tap.
        GoodsUi.waitFor { titles(activity, 2) == listOf("蓝牙耳机", "蓝牙鼠标") }

        // the keyword is in the history the input panel shows; "clear" empties it
        activity.tv_search_result.performClick()
        GoodsUi.waitFor { activity.automaticLineView.childCount == 1 }
        assertEquals("蓝牙", (activity.automaticLineView.getChildAt(0) as TextView).text)
        activity.btn_clear.performClick()
        GoodsUi.waitFor { activity.automaticLineView.childCount == 0 && activity.btn_clear.visibility == View.GONE }

        // a keyword nothing matches: the tab shows the stand-in's message on its empty page
        activity.et_search.setContent("雨伞")
        activity.btn_search.performClick()
        // Each tab's page is a SearchFragment; the first tab's page is found by its position, 0.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().first { it.position == 0 }
        GoodsUi.waitFor { page.ll_empty.visibility == View.VISIBLE }
        assertEquals("没有找到相关商品，换个关键词试试", page.tv_promt.text)
    }

    @Test
    fun taobaoGoodsWaitForTheTaobaoAuthorisation() {
        // Login is needed because the authorisation check is made for a logged-in user.
        TestServer.login()
        val activity = GoodsUi.search("taobao", "蓝牙").get()
        val row = GoodsUi.rows(GoodsUi.results(activity, 0), 1)[0]
        row.performClick()
        // Tapping a Taobao product without authorisation brings up this dialog instead of the
        // detail.
        GoodsUi.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "申请授权提示" }
        assertEquals("购买淘宝商品前请先完成淘宝授权", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text)
        // "去绑定": the Taobao sign-in, then the authorisation page through AlibcTrade
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        GoodsUi.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = GoodsUi.started(activity)
        // The WebView is told through INTENT_FROM that it is doing the Taobao binding.
        assertEquals(IntentFrom.OPEN_TAOBAO, intent.getStringExtra(WebViewActivity.INTENT_FROM))
        val web = GoodsUi.launch<WebViewActivity>(intent).get()
        // The page loads the exact INTENT_URL it was given.
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(intent.getStringExtra(WebViewActivity.INTENT_URL), url)
        // the user agrees on that page, then the same product opens its detail
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
        row.performClick()
        GoodsUi.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = GoodsUi.started(activity)
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("tbk-2001", detail.getStringExtra("convertKey"))
    }

    @Test
    fun pinduoduoResultsWaitForItsAuthorisation() {
        TestServer.login()
        // The controller is kept so that the activity can be paused and resumed later.
        val controller = GoodsUi.search("taobao", "蓝牙")
        val activity = controller.get()
        GoodsUi.waitFor { activity.tabLayout.tabCount == 4 }
        // The third tab, at index 2, is 拼多多.
        activity.tabLayout.tabContainer.getChildAt(2).performClick()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().first { it.position == 2 }
        GoodsUi.waitFor { page.btn_to_auth.visibility == View.VISIBLE }
        assertEquals("应平台方要求，需先进行授权，方可获得更多搜索结果!", page.tv_why_empty.text)
        // the prompt's button asks for the authorisation page and opens it outside the app
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        // jumpPdd turns true once the page has opened the authorisation address outside the app.
        GoodsUi.waitFor { page.jumpPdd }
        val url = GoodsUi.started(activity).data.toString()
        // the user agrees there, then comes back: the search runs again and finds the goods
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
        // Pause and resume stand for coming back from the outside page; on resume the page
        // searches again.
        controller.pause().resume()
        // The new search now returns the single Pinduoduo product.
        assertEquals(listOf("蓝牙耳机 运动款"), GoodsUi.texts(GoodsUi.rows(page.recyclerView, 1), R.id.tv_goods_name))
    }

    @Test
    fun anUnreachableServerIsReportedAndTheLoadingDialogCloses() {
        // The server is made unreachable before the search starts, so the very first request
        // fails.
        StubServer.unavailable = true
        GoodsUi.search("taobao", "蓝牙")
        // The failure shows a dialog reading "解析失败".
        GoodsUi.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text.toString() == "解析失败" }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing }) // the message, not the loading dialog
    }

    @Test
    fun historyTagsAreMeasuredOnTheRowsTheyAreLaidOutOn() {
        val tags = AutomaticLineView(RuntimeEnvironment.getApplication())
        // Each tag is 90 wide and 40 high at least, and both go into the same view.
        repeat(2) { tags.addView(View(tags.context).apply { minimumWidth = 90; minimumHeight = 40 }) }
        // The width is fixed at 216; the height is left unspecified, so the view reports the
        // height its rows need.
        tags.measure(View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tags.layout(0, 0, tags.measuredWidth, tags.measuredHeight)
        // 8 + 2 × (90 + 10) is past the 200 there is: the second tag starts a row the height leaves room for
        assertEquals(8, tags.getChildAt(1).left)
        // The second row fits inside the measured height, so measuring counted the row the tag was
        // laid out on.
        assertTrue(tags.getChildAt(1).bottom <= tags.measuredHeight)
    }
}
