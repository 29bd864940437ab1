/*
 * Robolectric test of TaskCenterActivity with a logged-in user. The outer list's second row holds
 * a nested recyclerView of daily tasks. daily() lays out both lists again on every call, because
 * claiming a task rebinds the rows. The test claims a finished task and checks the toast, the
 * server's task state and the button text. It then taps a task that opens ShopActivity and one
 * that shows a dialog.
 */
package com.norsarex.exinearn.ui.discover.task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.DiscoverRoutes
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.ui.discover.shop.ShopActivity
import kotlinx.android.synthetic.main.activity_task_center.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskCenterActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun claimingAFinishedTaskMarksItClaimedAndGoRoutesToItsScreen() {
        val user = TestServer.login().user.id
        val activity = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().get()
        fun daily() = ShopUi.rows(ShopUi.rows(activity.recyclerView, 2)[1].findViewById<RecyclerView>(R.id.recyclerView), 4)
        assertEquals(listOf("领取", "去完成", "去完成", "去完成"), ShopUi.texts(daily(), R.id.btn_control))
        daily()[0].performClick() // 分享收益海报, finished
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "领取成功" }
        // On the server, task id 3 is the one behind the first daily row.
        assertEquals("claimed", DiscoverRoutes.taskState(user, 3))
        // The toast comes first and the button text changes on a later rebind, so there is a
        // second wait.
        TestServer.idleUntil { ShopUi.texts(daily(), R.id.btn_control)[0] == "已领取" }

        daily()[2].performClick() // 逛逛商城
        assertEquals(ShopActivity::class.java.name, ShopUi.started(activity).component!!.className)
        daily()[3].performClick() // an alert: its text in a dialog
        assertEquals("每日任务在 0 点刷新", ShopUi.dialog().findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
