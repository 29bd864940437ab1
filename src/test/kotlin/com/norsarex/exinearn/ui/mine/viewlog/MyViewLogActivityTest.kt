/*
 * Checks that a good converted through SearchViewModel shows up in the viewing history. It then
 * checks that tapping its row starts GoodDetailActivity with the convert key and the converted
 * bean, and that the detail screen shows that bean's product title. The test waits for the
 * conversion before it builds the history activity.
 */
package com.norsarex.exinearn.ui.mine.viewlog

import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.ui.GoodsUi
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import kotlinx.android.synthetic.main.activity_good_detail.*
import kotlinx.android.synthetic.main.activity_my_favorite.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyViewLogActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun aConvertedGoodIsInTheHistoryAndOpensItsDetail() {
        TestServer.login()
        val search = SearchViewModel()
        search.goodsConvert("jd-3002", "jingdong", null)
        // Waits until the conversion result is posted, so the history activity is created only
        // after the entry exists.
        GoodsUi.waitFor { search.convertGoodBean.value != null }

        val activity = Robolectric.buildActivity(MyViewLogActivity::class.java).setup().get()
        // The first history row is the good converted above; its shop name is checked before the
        // tap.
        val row = GoodsUi.rows(activity.recyclerView, 1)[0]
        assertEquals(listOf("外设旗舰店"), GoodsUi.texts(listOf(row), R.id.tvShopName))
        row.performClick()
        // The detail screen is not started at once after the click, so the test polls for a
        // started intent before reading it.
        GoodsUi.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = GoodsUi.started(activity)
        assertEquals("jd-3002", intent.getStringExtra("convertKey"))
        assertEquals("机械键盘", (intent.getSerializableExtra(ConvertGoodBean::class.java.simpleName) as ConvertGoodBean).product.title)
        // The captured intent is launched as a real activity, which checks that the detail screen
        // reads the bean the intent carries.
        val detail = GoodsUi.launch<GoodDetailActivity>(intent).get()
        assertEquals("机械键盘", detail.tv_title.text.toString().trim())
    }
}
