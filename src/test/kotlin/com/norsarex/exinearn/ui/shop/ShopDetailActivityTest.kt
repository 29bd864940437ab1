/*
 * Tests the product detail screen's buy flow. A logged-out tap goes to LoginActivity. A logged-in
 * tap opens a spec popup whose chosen options and quantity reach OrderPayActivity as the sku,
 * buyNumber and spec list extras. Products 101 and 102 come from ShopRoutes. The second test
 * changes 102 in place on the server, showing that a product without specs is bought as its single
 * sku 2001. Each screen is used only after shopDetailBean has loaded.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.norsarex.baselib.widget.NumberAddSubView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.ShopRoutes
import com.norsarex.exinearn.source.entity.ShopSpecBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShopDetailActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun chosenSpecAndQuantityGoToOrderPay() {
        val intent = Intent().putExtra(ShopDetailActivity.GOOD_ID, 101)
        val activity = Robolectric.buildActivity(ShopDetailActivity::class.java, intent).setup().get()
        // The product detail is fetched after setup, so buttons are tapped only once
        // shopDetailBean is set.
        TestServer.idleUntil { activity.shopDetailBean != null }
        val buy = activity.findViewById<ViewGroup>(R.id.btn_buy)
        buy.performClick() // logged out
        assertEquals(LoginActivity::class.java.name, ShopUi.started(activity).component!!.className)

        TestServer.login()
        buy.performClick()
        // The spec chooser is a PopupWindow. It is reached through the application shadow's latest
        // popup, not through the activity's views.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val groups = ShopUi.rows(popup.findViewById<RecyclerView>(R.id.rcv_spec), 2)
        // option(g, i) takes group row g of the outer list, then option row i from that group's
        // own rv_spec list.
        fun option(group: Int, index: Int) = ShopUi.rows(groups[group].findViewById(R.id.rv_spec), 2)[index]
        val number = popup.findViewById<NumberAddSubView>(R.id.et_number)
        number.getChildAt(2).performClick() // "+" before every spec is chosen
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast())
        option(0, 1).performClick() // 黑色
        option(1, 1).performClick() // 500ml: no black 500ml sku, not choosable
        option(1, 0).performClick() // 350ml
        repeat(5) { number.getChildAt(2).performClick() } // 6 of a sku with 5 in stock
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
        // The quantity stopped at the sku's stock of 5, so submitting sends 5, as the asserts
        // below check.
        popup.findViewById<android.view.View>(R.id.btn_submit_order).performClick()

        val pay = ShopUi.started(activity)
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        // Sku 1003 is the sku for the black and 350ml options chosen above.
        assertEquals(1003, (pay.getSerializableExtra(ShopDetailBean.SkusBean::class.java.simpleName) as ShopDetailBean.SkusBean).id)
        assertEquals(5, pay.getIntExtra("buyNumber", 0))
        @Suppress("UNCHECKED_CAST")
        val specs = pay.getSerializableExtra(ShopSpecBean::class.java.simpleName) as List<ShopSpecBean>
        assertEquals(listOf("黑色", "350ml"), specs.map { it.childName })

        // one spec with one option: straight to OrderPay with that sku
        val single = Robolectric.buildActivity(ShopDetailActivity::class.java, Intent().putExtra(ShopDetailActivity.GOOD_ID, 102)).setup().get()
        // Product 102 gets its own screen and waits for its own detail before the tap.
        TestServer.idleUntil { single.shopDetailBean != null }
        single.findViewById<ViewGroup>(R.id.btn_buy).performClick()
        assertEquals(2001, (ShopUi.started(single).getSerializableExtra(ShopDetailBean.SkusBean::class.java.simpleName) as ShopDetailBean.SkusBean).id)
    }

    @Test
    fun detailsShowAsWrittenAndAProductWithoutSpecsIsBoughtAsItsOneSku() {
        TestServer.login()
        // The html has an escaped quoted attribute and a percent sign, and both must reach the
        // WebView unchanged.
        val html = "<p style=\"color:#333\">100% 帆布</p>"
        ShopRoutes.products.first { it["id"].asInt == 102 }.apply {
            addProperty("particulars", html)
            // An empty specifications array leaves product 102 with no specs to choose.
            add("specifications", JsonArray())
        }
        val activity = Robolectric.buildActivity(ShopDetailActivity::class.java, Intent().putExtra(ShopDetailActivity.GOOD_ID, 102)).setup().get()
        TestServer.idleUntil { activity.shopDetailBean != null }
        // The WebView shadow keeps the last loadDataWithBaseURL call, so its data is compared
        // exactly with the server's particulars.
        assertEquals(html, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)

        activity.findViewById<ViewGroup>(R.id.btn_buy).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // With no specs to pick, the popup submits at once and sends the product's one sku.
        popup.findViewById<android.view.View>(R.id.btn_submit_order).performClick()
        val pay = ShopUi.started(activity)
        assertEquals(2001, (pay.getSerializableExtra(ShopDetailBean.SkusBean::class.java.simpleName) as ShopDetailBean.SkusBean).id)
    }
}
