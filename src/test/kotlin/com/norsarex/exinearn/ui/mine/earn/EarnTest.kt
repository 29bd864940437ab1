/*
 * Checks the earnings screens of the seeded user against StubServer: the balance and its yuan
 * value in 聪, the Mixin binding in the settings, the paged withdrawal list, and the task finished
 * by sharing the poster. Server data is changed in place through the route objects before or
 * during a test, and the screens are expected to pick it up. For example, the settings screen
 * shows the binding after it is resumed.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.server.DiscoverRoutes
import com.norsarex.exinearn.server.MineRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.mine.MineHelper
import com.norsarex.exinearn.ui.mine.MineHelper.USER
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EarnTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    @Test
    fun myEarningsShowTheBalanceInCong() {
        val earn = start(MyEarnActivity::class.java)
        val flows = earn.findViewById<RecyclerView>(R.id.recyclerView)
        until { flows.adapter != null }
        // 50000 聪 is the 0.0005 BTC balance that the cash-out test also starts from.
        assertEquals("50000 聪", earn.findViewById<TextView>(R.id.tv_rewarded).text.toString())
        assertEquals("≈ ¥31.25", earn.findViewById<TextView>(R.id.tv_reward_cny).text.toString())
        assertEquals("20000 聪", earn.findViewById<TextView>(R.id.tv_amount_to_be_settled).text.toString())
        assertEquals("120000 聪", earn.findViewById<TextView>(R.id.tv_cumulative_reward).text.toString())
        // Five flow rows, matching the two withdrawals and three incomes the withdrawal test
        // relies on.
        assertEquals(5, flows.adapter!!.itemCount)
    }

    @Test
    fun settingShowsTheMixinBindingAndOpensIt() {
        val controller = Robolectric.buildActivity(EarnSettingActivity::class.java).setup()
        val setting = controller.get()
        val bind = setting.findViewById<SuperTextView>(R.id.stv_bind_mixin)
        assertEquals(View.GONE, setting.findViewById<View>(R.id.stv_mixin_info).visibility)
        click(bind)
        var web: Intent? = null
        until { next(setting)?.also { web = it } != null }
        // The binding page opens in the in-app browser, with the user id in its query.
        assertEquals(StubServer.url + "mixin/oauth/authorize?user=10001", web!!.getStringExtra("intent_url"))
        assertEquals(WebViewActivity::class.java.name, web!!.component!!.className)

        // The binding is made on the server side only, so the screen can learn of it only by
        // asking again.
        UserRoutes.user(USER).apply { addProperty("isBindMixin", true); addProperty("mixinId", "37160854") }
        // The pause and resume stand for coming back from the browser, and the info row appearing
        // shows the user was loaded again.
        controller.pause().resume() // back from the binding page
        val info = setting.findViewById<SuperTextView>(R.id.stv_mixin_info)
        until { info.visibility == View.VISIBLE }
        assertEquals(View.GONE, bind.visibility)
    }

    @Test
    fun withdrawalsTabListsOnlyWithdrawalsPageByPage() {
        // wallet(USER) is called for the user first, and only the flows list is kept.
        val flows = MineRoutes.wallet(USER).let { MineRoutes.flows.getValue(USER) }
        // flows[1] is a withdrawal, and 21 copies plus the two already present make the 23.
        repeat(21) { flows.add(flows[1].deepCopy()) } // 23 withdrawals: a page of 20, then 3
        val records = start(AllEarnRecordActivity::class.java)
        fun tab(position: Int): RecyclerView {
            // Pages are found by the FragmentPagerAdapter tag built from the pager id and the
            // position.
            val page = records.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$position")!!
            // Each tab loads on its own, so this waits until its list holds more than one item.
            return page.requireView().findViewById<RecyclerView>(R.id.recyclerView).also { list -> until { list.adapter!!.itemCount > 1 } }
        }
        fun amounts(list: RecyclerView) = (list.adapter as EarnRecordAdapter).data.map { it.allAmount }

        val withdrawals = tab(1)
        // Only the first page of 20 is loaded at this point.
        assertEquals(20, amounts(withdrawals).size)
        // "查看详情" of a withdrawal opens its transaction
        MineHelper.layout(records.window.decorView)
        click(withdrawals.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tv_block_trans_id))
        val web = next(records)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(flows[1]["link"].asString, web.getStringExtra(WebViewActivity.INTENT_URL))
        // Scrolling to the last row asks for the next page, and 20 + 3 = 23.
        withdrawals.scrollToPosition(withdrawals.adapter!!.itemCount - 1)
        MineHelper.layout(records.window.decorView)
        until { amounts(withdrawals).size == 23 }
        // Every amount is negative, so the tab lists withdrawals only.
        assertTrue(amounts(withdrawals).all { it.startsWith("-") })
        // The first tab holds just these three amounts, none of them a withdrawal.
        assertEquals(listOf("0.0001", "0.0003", "0.0008"), amounts(tab(0)))
    }

    @Test
    fun sharingThePosterFinishesIncomePoster() {
        val share = start(ShareEarnActivity::class.java)
        until { MineHelper.calls("api/v1/invite_rebate/code").isNotEmpty() }
        // Lets the invite code answer land before the share is clicked.
        MineHelper.settle()
        click(share.findViewById(R.id.ll_wechat))
        until { MineHelper.calls("api/v1/finish-task").isNotEmpty() }
        // Exactly one finish-task call is made, and it names income_poster in its form.
        assertEquals("income_poster", MineHelper.calls("api/v1/finish-task").single().form("action"))
        until { DiscoverRoutes.taskState(USER, 3) == "finished" } // task 3 of data/discover.json: 分享收益海报
    }
}
