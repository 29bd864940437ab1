/*
 * Robolectric tests of ShopActivity against the shop routes of TestServer. ShopUi.rows lays out
 * the list until enough rows exist. Row 0 is the banner header, so row 2 is the second product.
 * The second test grows the catalog to ten products and forces a load-more to make the list end.
 */
package com.norsarex.exinearn.ui.discover.shop

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.ShopRoutes
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.shop.ShopDetailActivity
import kotlinx.android.synthetic.main.activity_shop.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun listsTheMallAndOpensTheTappedProduct() {
        val activity = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        // the banner header, then the products
        val rows = ShopUi.rows(activity.recyclerView, 4)
        assertEquals(listOf("ExinEarn 定制马克杯", "ExinEarn 帆布包", "比特币纪念币"), ShopUi.texts(rows, R.id.tv_name))
        rows[2].performClick()
        val intent = ShopUi.started(activity)
        assertEquals(ShopDetailActivity::class.java.name, intent.component!!.className)
        // The second product's id, 102, is passed under GOOD_ID.
        assertEquals(102, intent.getIntExtra(ShopDetailActivity.GOOD_ID, 0))
    }

    @Test
    fun anEmptyPageAfterAFullOneEndsTheList() {
        // ten products: the first page is full, the second empty
        for (id in 104..110) ShopRoutes.products.add(ShopRoutes.products[0].deepCopy().apply { addProperty("id", id) })
        val activity = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        ShopUi.rows(activity.recyclerView, 4)
        val more = activity.shopListAdapter!!.loadMoreModule
        // Forces the next-page request without scrolling. The empty page adds nothing and sets the
        // status to End.
        more.loadMoreToLoading()
        TestServer.idleUntil { more.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(10, activity.shopListAdapter!!.data.size)
    }
}
