/*
 * Tests the shop order list, which holds one ShopOrderFragment per tab chosen by the position
 * extra. Position 0 shows all three orders, 1 shows the pending order, and 2 shows orders awaiting
 * delivery, which is empty at first. Each test logs in, then acts on rows: copying a shipped
 * order's tracking number, cancelling a pending order after confirming, paying it through
 * WXPayEntryActivity, and reloading an empty tab when a ShopOrderEvent is posted.
 * ShopRoutes.orders changes through the app's calls or directly from the test.
 */
package com.norsarex.exinearn.ui.shop.order

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.ShopRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.shop.PaySuccessActivity
import com.norsarex.exinearn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.norsarex.exinearn.source.event.ShopOrderEvent
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.exinearn.ui.ShopUi
import kotlinx.android.synthetic.main.fragment_shop_order.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopOrderActivityTest {
    @Before
    fun setUp() {
        TestServer.setUp()
        TestServer.login()
    }

    private fun page(position: Int): ShopOrderFragment {
        val activity = Robolectric.buildActivity(ShopOrderActivity::class.java, Intent().putExtra("position", position)).setup().get()
        // The activity can hold fragments for several tabs, so the one whose position matches is
        // taken. first throws if no fragment matches.
        return activity.supportFragmentManager.fragments.filterIsInstance<ShopOrderFragment>().first { it.position == position }
    }

    @Test
    fun cancellingAnOrderChangesItOnTheServerAndInTheList() {
        val all = page(0)
        var rows = ShopUi.rows(all.recyclerView, 3)
        // The pending order is the last row here but ShopRoutes.orders[0] on the server, which is
        // the order id 1 used below.
        assertEquals(listOf("已完成", "待收货", "待付款"), ShopUi.texts(rows, R.id.tv_status))
        rows[1].findViewById<View>(R.id.btn_left).performClick() // shipped: its logistics, number copied
        // The logistics dialog's iv_button copies the tracking number to the clipboard.
        ShopUi.dialog().findViewById<View>(R.id.iv_button).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("SF1234567890", clipboard.primaryClip!!.getItemAt(0).text.toString())

        rows[2].findViewById<View>(R.id.btn_left).performClick() // pending: cancel, after a confirmation
        ShopUi.dialog().findViewById<View>(R.id.btn_right).performClick()
        // The server status changes first, and the row's label is polled afterwards, because the
        // list updates only once the cancel call has returned.
        TestServer.idleUntil { ShopRoutes.orders[0]["status"].asString == "cancelled" }
        TestServer.idleUntil { ShopUi.texts(ShopUi.rows(all.recyclerView, 3), R.id.tv_status)[2] == "已取消" }
        // A cancelled order's row hides its action buttons.
        assertEquals(View.GONE, ShopUi.rows(all.recyclerView, 3)[2].findViewById<View>(R.id.ll_control).visibility)
    }

    @Test
    fun aPendingOrderIsPaidFromTheList() {
        val pending = page(1)
        ShopUi.rows(pending.recyclerView)[0].findViewById<View>(R.id.btn_right).performClick()
        // The pay button fetches order 1 before paying. Waiting for that call makes markPaid
        // happen before WeChat's answer arrives.
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/shopping-order/1" } }
        // This order number belongs to orders[0], the same order 1 that was fetched.
        ShopRoutes.markPaid("SO202006010001")
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        TestServer.idleUntil { shadowOf(pending.requireActivity()).peekNextStartedActivity() != null }
        assertEquals("awaiting", ShopRoutes.orders[0]["status"].asString)
        val success = ShopUi.started(pending.requireActivity())
        // The success screen is started with a from extra of 1 when payment is made from the order
        // list.
        assertEquals(listOf(PaySuccessActivity::class.java.name, 1), listOf(success.component!!.className, success.getIntExtra("from", 0)))
    }

    @Test
    fun aTabThatWasEmptyShowsOrdersWhenThereAreSome() {
        val awaiting = page(2)
        // No order is awaiting delivery at first, so the tab shows its empty view.
        TestServer.idleUntil { awaiting.ll_empty.visibility == View.VISIBLE }
        ShopRoutes.orders[0].addProperty("status", "awaiting") // paid meanwhile
        // Posting ShopOrderEvent(2) makes the position-2 tab load again, and the test then waits
        // for its rows.
        EventBusUtil.post(ShopOrderEvent(2))
        ShopUi.rows(awaiting.recyclerView)
        assertTrue(awaiting.swipeRefreshLayout.visibility == View.VISIBLE)
        assertFalse(awaiting.ll_empty.visibility == View.VISIBLE)
    }
}
