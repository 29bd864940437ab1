package com.norsarex.exinearn

import android.os.Looper
import com.norsarex.baselib.constants.HttpConfig
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.response.LoginBean
import com.norsarex.exinearn.ui.login.LoginViewModel
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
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
        // Each test gets fresh SharedPreferences from Robolectric, the app's singletons keep theirs.
        SpUtil.get().init(RuntimeEnvironment.getApplication())
        // Runs on an io thread. Room does not allow clearAllTables on the main thread.
        Completable.fromAction { AppDatabase.getAppDb().clearAllTables() }.subscribeOn(Schedulers.io()).blockingAwait()
        // DialogUtil keeps its last dialog: one an earlier test left open belongs to a window that is gone.
        DialogUtil::class.java.getDeclaredField("mDialog").apply { isAccessible = true }.set(DialogUtil.getInstance(), null)
    }

    /** Logs [phone] in through LoginViewModel, with the code the stand-in sent; the token is stored as the app does. */
    fun login(phone: String = PHONE): LoginBean {
        val model = LoginViewModel()
        model.getVerifyCode("+86", phone)
        idleUntil { model.verifyCodeData.value != null }
        val verify = LoginVerify()
        verify.key = model.verifyCodeData.value!!.key
        verify.verifyCode = StubServer.lastSmsCode(phone)
        model.login(verify)
        idleUntil { model.loginBean.value != null }
        return model.loginBean.value!!
    }

    /** Runs the main looper until [done] holds (Rx work on io threads posts back to it); fails after 10 s. */
    fun idleUntil(done: () -> Boolean) {
        // Fails after 10 s instead of hanging the test run.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // idle() runs only what is already due. The sleep gives io threads time to post back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
