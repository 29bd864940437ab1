/*
 * Checks the coupon screen. Each of the three tabs loads coupons of its own status and shows the
 * matching types, the count prompt and the validity text. The first visit starts the new-user
 * guide and a second visit starts nothing, while the description button opens the coupon H5 page.
 * Paging is checked by making page 2 fail once and then asking for it again.
 */
package com.norsarex.exinearn.ui.mine.coupon

import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.GoodsUi
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import kotlinx.android.synthetic.main.activity_my_coupon.*
import kotlinx.android.synthetic.main.fragment_my_coupon.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyCouponActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun eachTabShowsTheCouponsOfItsStatus() {
        TestServer.login()
        val activity = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        // The guide is started as soon as the screen first opens.
        assertEquals(MainNewGuideActivity::class.java.name, GoodsUi.started(activity).component!!.className)
        // ViewPager pages are found by the tag FragmentPagerAdapter gives them, built from the
        // pager id and the position.
        val page = { tab: Int -> activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.viewPager.id}:$tab") as MyCouponFragment }
        val expected = listOf(listOf("满减券", "新人券"), listOf("折扣券"), listOf("满减券"))
        // The count prompts match the row counts above: 2 unused and 1 used, while the expired tab
        // shows no count.
        val prompts = listOf("共 2 张未使用水票", "共 1 张已使用水票", "已失效的水票")
        for (tab in 0..2) {
            activity.tabLayout.tabContainer.getChildAt(tab).performClick()
            val rows = GoodsUi.rows(page(tab).recyclerView, expected[tab].size)
            assertEquals(expected[tab], GoodsUi.texts(rows, R.id.tv_typeString))
            assertEquals(prompts[tab], page(tab).tv_prompt.text)
        }
        // Both coupons of the first tab show their validity, one a date range and one marked as
        // permanent.
        assertEquals(listOf("有效期：2020-06-01 - 2099-12-31", "有效期：永久"),
            GoodsUi.texts(GoodsUi.rows(page(0).recyclerView, 2), R.id.tv_valid_period))

        // the description opens as H5; the guide shows on the first visit only
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(H5Config.COUPON_DESCRIPTION, GoodsUi.started(activity).getStringExtra(WebViewActivity.INTENT_URL))
        val again = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        // Null here shows that the guide is not started on the second visit.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun aFailedNextPageIsAskedForAgain() {
        TestServer.login()
        val activity = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("android:switcher:${activity.viewPager.id}:0") as MyCouponFragment
        GoodsUi.rows(page.recyclerView, 2)
        val more = (page.recyclerView.adapter as CouponAdapter).loadMoreModule
        // With the server unavailable, the request for page 2 fails and the footer turns to Fail.
        StubServer.unavailable = true
        more.loadMoreToLoading()
        GoodsUi.waitFor { more.loadMoreStatus == LoadMoreStatus.Fail }
        StubServer.unavailable = false
        more.loadMoreToLoading() // the footer's "tap to retry": page 2 again
        // Each call's page query parameter is collected in the order the requests arrived.
        val asked = { StubServer.calls.filter { it.path == "api/v1/my/coupon/list" }.map { it.query("page") } }
        GoodsUi.waitFor { asked().size == 3 }
        // Page 1 at the start, page 2 failing, then page 2 again, so a failure does not advance
        // the page number.
        assertEquals(listOf("1", "2", "2"), asked())
    }
}
