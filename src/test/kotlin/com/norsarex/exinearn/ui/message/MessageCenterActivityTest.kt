/*
 * Drives the message center as the seeded user against the test server. Each of the three source
 * tabs starts with its new-message dot. Opening a message marks it read on the server and starts
 * the screen it names, and "all read" on one tab marks only that source's messages. Read state is
 * checked on both sides: the dot in the tab view, and the ids in MessageRoutes.read for the user.
 * A second case checks that "all read" with no sources at all still reports success.
 */
package com.norsarex.exinearn.ui.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.widget.tablayout.MyTabLayout
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.MessageRoutes
import com.norsarex.exinearn.ui.learn.LearnTests
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun readingClearsTheDotsAndOpensWhatTheMessageNames() {
        val userId = 10001 // the seeded user (data/user.json)
        TestServer.login()
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val tabs = activity.findViewById<MyTabLayout>(R.id.tabLayout)
        // The tabs are built from the server's sources, so the test waits until all three exist
        // before touching them.
        TestServer.idleUntil { tabs.tabCount == 3 }
        // Reads the visibility of the new_message view inside the tab's own child view, one dot
        // per tab position.
        val dot = { tab: Int -> tabs.tabContainer.getChildAt(tab).findViewById<View>(R.id.new_message).visibility }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), (0..2).map(dot))

        // the income tab's one message: read on the server, its dot goes, and it opens my earnings
        tabs.tabContainer.getChildAt(2).performClick()
        // Fragments are told apart by their position, and position 2 is the income tab just
        // clicked.
        val income = activity.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first { it.position == 2 }
        LearnTests.row(income.requireView().findViewById<RecyclerView>(R.id.recyclerView), 0).performClick()
        TestServer.idleUntil { dot(2) != View.VISIBLE }
        // Only message 5 is read, so opening a row marks that one message and not its whole
        // source.
        assertEquals(setOf(5), MessageRoutes.read[userId])
        assertEquals(MyEarnActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // "all read" on the system tab clears that source only
        tabs.tabContainer.getChildAt(0).performClick()
        activity.findViewById<View>(R.id.tv_right).performClick()
        TestServer.idleUntil { dot(0) != View.VISIBLE }
        // Messages 1 and 2 join 5 while the dot of tab 1 stays, so "all read" touched the system
        // source only.
        assertEquals(setOf(1, 2, 5), MessageRoutes.read[userId])
        assertEquals(View.VISIBLE, dot(1))
    }

    @Test
    fun allReadWithoutAnySourceHasNothingToDo() {
        TestServer.login()
        MessageRoutes.sources.clear()
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        // A non-null sourceBeanList means the empty source answer has been handled, so the click
        // meets an empty list rather than an unloaded one.
        TestServer.idleUntil { activity.sourceBeanList != null }
        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("全部消息已读成功", ShadowToast.getTextOfLatestToast())
    }
}
