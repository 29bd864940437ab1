/*
 * Checks how a push message's custom JSON (type "module", url and messageId) routes the user. It
 * covers both the push agent's notification-click handler and the "body" extra that SplashActivity
 * receives. An "order" push opens MyOrderActivity when logged in and LoginActivity when not, while
 * an unknown url opens MainActivity.
 */
package com.norsarex.exinearn

import android.content.Intent
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.guide.SplashActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.MainHelper.next
import com.norsarex.exinearn.ui.main.MainHelper.start
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun setUp() = TestServer.setUp()

    /**
     * The custom payload of an order push. messageId 7 is the id that is later marked read.
     */
    private val order = """{"type":"module","url":"order","messageId":7}"""

    @Test
    fun aNotificationClickOpensMyOrdersWhenLoggedInAndLoginWhenNot() {
        val app = RuntimeEnvironment.getApplication()
        val handler = PushAgent.getInstance(app).notificationClickHandler
        handler.dealWithCustomAction(app, UMessage().apply { custom = order })
        // No one is logged in yet, so the click opens the login screen instead.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        TestServer.login()
        handler.dealWithCustomAction(app, UMessage().apply { custom = order })
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, opened.component!!.className)
        // The intent is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun theSplashBodyExtraRoutesTheSameWay() {
        TestServer.login()
        // The custom payload is embedded as a JSON string inside body.custom, with Gson quoting
        // and escaping it. This is the shape the splash parses.
        val body = """{"body":{"custom":${com.google.gson.Gson().toJson(order)}}}"""
        val splash = start<SplashActivity>(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("body", body))
        TestServer.idleUntil { splash.isFinishing }
        assertEquals(MyOrderActivity::class.java.name, next(splash))
        // Opening the message also marks it read on the server, at message/read/7.
        assertTrue(StubServer.calls.any { it.path == "api/v1/message/read/7" })
    }

    @Test
    fun aPushOfAnUnknownKindOpensTheAppAsUsual() {
        TestServer.login()
        // Marks the guide as clicked so that the splash's next screen can be MainActivity and not
        // the guide.
        SpUtil.get().putBoolean(SpKey.CLICK_GUIDE, true)
        val custom = """{"type":"module","url":"wallet","messageId":8}"""
        val body = """{"body":{"custom":${com.google.gson.Gson().toJson(custom)}}}"""
        val app = RuntimeEnvironment.getApplication()
        val splash = start<SplashActivity>(Intent(app, SplashActivity::class.java).putExtra("body", body))
        TestServer.idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, next(splash))
        // The SplashActivity in the ui package, as well as the one in ui.guide, routes the same
        // unknown push to MainActivity.
        val older = start<com.norsarex.exinearn.ui.SplashActivity>(Intent(app, com.norsarex.exinearn.ui.SplashActivity::class.java).putExtra("body", body))
        TestServer.idleUntil { older.isFinishing }
        assertEquals(MainActivity::class.java.name, next(older))
    }
}
