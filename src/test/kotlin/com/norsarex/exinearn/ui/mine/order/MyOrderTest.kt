/*
 * Tests the orders screen, whose tabs each hold a MyOrderFragment identified by its position
 * field. It covers the pending tab with a platform filter, sharing an order's coupon, and opening
 * an order. Each test waits on the fragment's orderAdapter data before clicking rows. clickRow
 * lays the list out first, so the clicked position has a holder.
 */
package com.norsarex.exinearn.ui.mine.order

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.baselib.widget.tablayout.MyTabLayout
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.clickRow
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.clickText
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.rows
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.start
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyOrderTest {

    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun pendingTabListsPendingOrdersAndThePlatformFilterNarrowsThem() {
        TestServer.login()
        val activity = start(MyOrderActivity::class.java)
        val tabs = activity.findViewById<MyTabLayout>(R.id.tabLayout)
        // the first tab's answer brings the platforms
        TestServer.idleUntil { activity.sourceList.isNotEmpty() }
        // Tab 1 is only clicked once the platforms are known, because the filter popup is built
        // from sourceList later.
        tabs.tabContainer.getChildAt(1).performClick()
        // Picks the fragment by its position field, so the order of the manager's list does not
        // matter.
        val pending = activity.supportFragmentManager.fragments.filterIsInstance<MyOrderFragment>().first { it.position == 1 }
        TestServer.idleUntil { pending.orderAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("pending"), pending.orderAdapter!!.data.map { it.status }.toSet())
        // The pending tab's first load must hold ten orders, all with status pending.
        assertEquals(10, pending.orderAdapter!!.data.size)

        activity.findViewById<View>(R.id.stv_select_platform).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rvList)
        // Lays the popup list out so clickText has rows to search.
        rows(list, R.id.tvName)
        clickText(list, "京东")
        // Advancing the main looper by 200 ms runs delayed work from the click before the test
        // waits for the filtered data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        TestServer.idleUntil { pending.orderAdapter!!.data.all { it.source == "jingdong" } }
        // After filtering, five orders remain, all from the picked source and still pending.
        assertEquals(5, pending.orderAdapter!!.data.size)
        assertEquals(setOf("pending"), pending.orderAdapter!!.data.map { it.status }.toSet())
    }

    @Test
    fun anOrdersCouponIsShared() {
        TestServer.login()
        val activity = start(MyOrderActivity::class.java)
        val all = activity.supportFragmentManager.fragments.filterIsInstance<MyOrderFragment>().first { it.position == 0 }
        TestServer.idleUntil { all.orderAdapter!!.data.isNotEmpty() }
        val list = all.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the row by order id 5010 in the adapter data, then clicks its coupon icon.
        clickRow(list, all.orderAdapter!!.data.indexOfFirst { it.id == 5010L }, R.id.iv_order_coupon)
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_prompt) != null }
        assertEquals("好友用水票下单，你也能获得奖励", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_prompt).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_share_coupon).performClick()
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        sheet.contentView.findViewById<View>(R.id.ll_wechat).performClick()
        // Picking a target in the share sheet must send a finish-task call whose action form field
        // is coupon_share.
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/finish-task" } }
        assertEquals("coupon_share", StubServer.calls.first { it.path == "api/v1/finish-task" }.form("action"))
    }

    @Test
    fun tappingAnOrderConvertsItOrAsksForTaobaoAuthorisation() {
        TestServer.login()
        val activity = start(MyOrderActivity::class.java)
        val all = activity.supportFragmentManager.fragments.filterIsInstance<MyOrderFragment>().first { it.position == 0 }
        TestServer.idleUntil { all.orderAdapter!!.data.isNotEmpty() }
        val list = all.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Clearing earlier started intents makes sure the intent peeked next comes from this
        // click.
        shadowOf(activity).clearNextStartedActivities()
        clickRow(list, all.orderAdapter!!.data.indexOfFirst { it.source == "jingdong" })
        TestServer.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        // The detail intent must carry that order's convert key.
        assertEquals("jd-3002", detail.getStringExtra("convertKey"))
        // the seeded user has not authorised Taobao
        clickRow(list, all.orderAdapter!!.data.indexOfFirst { it.source == "taobao" })
        // Reaching this dialog title is the test's last check.
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "申请授权提示" }
    }
}
