package com.norsarex.exinearn

import android.os.Looper
import com.norsarex.baselib.constants.HttpConfig
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.server.StubServer
import com.norsarex.baselib.network.RetrofitFactory
import com.norsarex.exinearn.source.ApiService
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.request.VerifyCode
import com.norsarex.exinearn.source.entity.response.LoginBean
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test support: the app pointed at the stand-in server, clean state per test, and a login through it. */
object TestServer {
    /** The seeded user's phone (stubs/server/data/user.json). */
    const val PHONE = "13800138000"

    /** First thing in each test (@Before), before anything network-related is used. */
    fun setUp() {
        HttpConfig.baseUrl = StubServer.start()
        StubServer.reset()
        // As App.onCreate does; each test gets fresh SharedPreferences from Robolectric.
        SpUtil.get().init(RuntimeEnvironment.getApplication())
    }

    val api: ApiService get() = RetrofitFactory.instance.obtainRetrofitService(ApiService::class.java)

    /** Logs [phone] in with the code the stand-in sent, and stores the token as LoginViewModel does. */
    fun login(phone: String = PHONE): LoginBean {
        val verify = LoginVerify()
        verify.key = api.getVerifyCode(VerifyCode("+86", phone)).blockingFirst().data.key
        verify.verifyCode = StubServer.lastSmsCode(phone)
        val bean = api.login(verify).blockingFirst().data
        SpUtil.get().putString("user_token", "${bean.tokenType}  ${bean.token}")
        SpUtil.get().putInt("user_token_expiresat", bean.expiresAt - 300)
        SpUtil.get().putString("token", bean.token)
        SpUtil.get().putString("token_type", bean.tokenType)
        SpUtil.get().putInt("token_expiresat", bean.expiresAt)
        return bean
    }

    /** Runs the main looper until [done] holds (Rx work on io threads posts back to it); fails after 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
