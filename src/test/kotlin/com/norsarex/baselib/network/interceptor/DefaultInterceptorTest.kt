/*
 * Runs CommonRepository calls against StubServer and reads the recorded requests to check the
 * headers the interceptor adds and how it refreshes the token. Each test starts from
 * TestServer.setUp, so preferences, the database and the recorded calls begin empty.
 */
package com.norsarex.baselib.network.interceptor

import com.norsarex.baselib.constants.LogoutEvent
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.source.CommonRepository
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class DefaultInterceptorTest {

    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun commonHeadersAndAuthorization() {
        CommonRepository().getAppVersion("android", "1.5.34").blockingFirst()
        val headers = StubServer.calls.last().headers
        // Before login the Authorization header is present but empty. The version header is
        // expected to be 105034 alongside versionName 1.5.34.
        assertEquals(listOf("105034", "1.5.34", "android", "sampleapp", ""),
            listOf("version", "versionName", "platform", "x-app-refer", "Authorization").map { headers[it] })

        val login = TestServer.login()
        assertEquals(0, CommonRepository().userDetail().blockingFirst().code)
        // The header value is the token type, two spaces, then the token.
        assertEquals("Bearer  ${login.token}", StubServer.calls.last().headers["Authorization"])
    }

    @Test
    fun refreshesTokenWhenStoredExpiryHasPassed() {
        val old = TestServer.login()
        // An expiry one second in the past, in epoch seconds, forces a refresh before the next
        // authorized call.
        SpUtil.get().putInt("user_token_expiresat", (System.currentTimeMillis() / 1000).toInt() - 1)

        val user = CommonRepository().userDetail().blockingFirst().data
        // The last two recorded calls are the refresh (PUT api/v1/auth/current, sent with the old
        // token) and then the original request, sent with the new token.
        val (refresh, call) = StubServer.calls.takeLast(2)
        assertEquals("PUT api/v1/auth/current", "${refresh.method} ${refresh.path}")
        assertEquals("Bearer  ${old.token}", refresh.headers["Authorization"])
        val token = SpUtil.get().getString("token", "")
        assertNotEquals(old.token, token)
        assertEquals("Bearer  $token", SpUtil.get().getString("user_token", ""))
        assertEquals("Bearer  $token", call.headers["Authorization"])
        // The stored user expiry is the server's token_expiresat minus 300, so the refresh starts
        // 300 seconds early.
        assertEquals(SpUtil.get().getInt("token_expiresat", 0) - 300, SpUtil.get().getInt("user_token_expiresat", 0))
        assertEquals(TestServer.PHONE, user.phone)
    }

    @Test
    fun failedRefreshClearsTokenAndPostsLogout() {
        TestServer.login()
        SpUtil.get().putInt("user_token_expiresat", 0)
        val events = ArrayList<LogoutEvent>()
        val subscriber = object {
            @Subscribe
            fun onLogout(event: LogoutEvent) {
                events.add(event)
            }
        }
        EventBusUtil.register(subscriber)
        // With the server unavailable the refresh fails. The call errors with HttpException,
        // exactly one LogoutEvent is posted, and both stored token keys are removed.
        StubServer.unavailable = true

        CommonRepository().userDetail().test().assertError(HttpException::class.java)
        EventBusUtil.unregister(subscriber)
        assertEquals(1, events.size)
        assertFalse(SpUtil.get().contains("user_token"))
        assertFalse(SpUtil.get().contains("user_token_expiresat"))
    }
}
