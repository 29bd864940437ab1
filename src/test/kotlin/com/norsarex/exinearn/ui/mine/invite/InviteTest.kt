/*
 * Covers the invitation screens against the invite routes. These are the invite page, the
 * leaderboard with its rank poster, the my-invite summary, the paged invite record with its
 * inviter dialog, and the monthly valid-invite list. Each test logs in, starts one screen, and
 * calls TestServer.idleUntil on visible text or adapter state before asserting. Only the
 * invite-record test logs in through loginWithUser, which also stores the user in the local
 * database.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.InviteRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.loginWithUser
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.next
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.rows
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.start
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.text
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun inviteShowsTheCodeAndCopiesTheLink() {
        TestServer.login()
        // The rule contains a '#' colour and a '%' sign. It is put on the poster route before the
        // screen starts, so the last assertion can require the WebView to receive it unchanged.
        val rule = "<p style=\"color:#ff5a00\">好友订单 10% 的奖励归你</p>"
        InviteRoutes.poster.addProperty("rule", rule)
        val activity = start(InviteActivity::class.java)
        TestServer.idleUntil { text(activity, R.id.tv_invite_code).isNotEmpty() }
        assertEquals("XM2020", text(activity, R.id.tv_invite_code))
        activity.findViewById<View>(R.id.btn_copy_url).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link must contain the same code the screen shows.
        assertEquals("https://app.sample-rewards.example/invite/XM2020?source=poster", clipboard.primaryClip!!.getItemAt(0).text)
        // one poster per banner of the stand-in, each with the QR code drawn on it
        TestServer.idleUntil { activity.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 }
        // the rules as the server wrote them ('#' and '%' included)
        assertEquals(rule, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun leaderboardListsTheRankingAndSharesMyRank() {
        TestServer.login()
        val activity = start(InviteListActivity::class.java)
        TestServer.idleUntil { text(activity, R.id.tv_name_first).isNotEmpty() }
        // The top three ranks have their own views. The list below them starts at rank 4, as the
        // index column shows.
        assertEquals(listOf("邀请达人", "省钱小能手", "返利王"),
            listOf(R.id.tv_name_first, R.id.tv_name_second, R.id.tv_name_third).map { text(activity, it) })
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("好物分享", "小明", "晴天"), rows(list, R.id.tv_name))
        assertEquals(listOf("4", "5", "6"), rows(list, R.id.tv_index))
        assertEquals("我的排名：5", text(activity, R.id.tv_rank))

        activity.findViewById<View>(R.id.btn_share).performClick()
        // next requires the last started intent to name ShareMyInviteActivity, then starts the
        // poster from that intent so it gets the rank and count extras.
        val poster = next(activity, ShareMyInviteActivity::class.java)
        assertEquals("我在邀请排行榜第5名", text(poster, R.id.tv_my_rank))
        assertEquals("有效邀请 8 人", text(poster, R.id.tv_my_vaild_invite))
    }

    @Test
    fun rankPosterWithoutItsRankSaysSo() {
        TestServer.login()
        // Started without extras, the poster has no rank, and the error dialog must already be
        // showing when setup returns.
        start(ShareMyInviteActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(true, dialog.isShowing)
        assertEquals("数据错误", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun myInviteShowsTheCounts() {
        TestServer.login()
        val activity = start(MyInviteActivity::class.java)
        TestServer.idleUntil { text(activity, R.id.tv_current_reward_rate).isNotEmpty() }
        assertEquals("10%", text(activity, R.id.tv_current_reward_rate))
        assertEquals(listOf("8", "12"), listOf(R.id.stv_all_valid_invitation, R.id.stv_all_invite_register)
            .map { activity.findViewById<SuperTextView>(it).rightTextView.text.toString() })
        // the two newest months
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun inviteRecordPagesThroughTheInviteesAndShowsMyInviter() {
        loginWithUser()
        val activity = start(InviteRecordActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Ten rows means the first page is in. Scrolling to the last item must then bring the next
        // page, and twelve names in total means it added two.
        TestServer.idleUntil { (list.adapter?.itemCount ?: 0) >= 10 }
        assertEquals("俊熙", rows(list, R.id.tv_name).first())
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        TestServer.idleUntil { rows(list, R.id.tv_name).contains("阿杰") }
        assertEquals(12, rows(list, R.id.tv_name).size)

        // The inviter link only has text once its data has arrived, so the click waits for that.
        TestServer.idleUntil { text(activity, R.id.tv_right).isNotEmpty() }
        activity.findViewById<View>(R.id.tv_right).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("小红", dialog.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("微信号：xiaohong_wx", dialog.findViewById<TextView>(R.id.tv_wechat_id).text.toString())
    }

    @Test
    fun validInviteAsksForTheMonthItShows() {
        TestServer.login()
        val activity = start(ValidInviteActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { list.adapter != null }
        // The month is formatted from the device clock in the same yyyy-MM form, so the per_detail
        // request must have asked for the current month.
        val month = SimpleDateFormat("yyyy-MM").format(Date())
        assertEquals(month, StubServer.calls.first { it.path.endsWith("per_detail") }.query("current_month"))
        // Called only to lay the list out, so that position 0 has a view holder to read.
        rows(list, R.id.tv_name)
        val newest = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SuperTextView>(R.id.stv_invite_top)
        assertEquals("有效邀请 4 人", newest.rightTextView.text.toString())
        assertEquals(10, (list.adapter as ValidInviteAdapter).data.size)
    }
}
