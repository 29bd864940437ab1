package com.norsarex.exinearn.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.main.MainHelper
import com.norsarex.exinearn.ui.main.MainViewModel
import io.reactivex.schedulers.Schedulers
import java.nio.file.Files
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Test support for ui/mine: a logged-in user with the cached user row, activities started and driven as a user does. */
object MineHelper {
    const val USER = 10001

    /**
     * External storage for every test of this JVM: FileProvider keeps the roots it first read, so the
     * directory must not change from test to test.
     */
    private val sdcard = Files.createTempDirectory("sdcard")

    /** The stand-in reset, the seeded user logged in and stored in Room as MainActivity does at start. */
    fun loggedIn() {
        // Set again for each test, because Robolectric resets its shadows between tests. The
        // directory itself stays the same.
        ShadowEnvironment.setExternalStorageDirectory(sdcard)
        TestServer.setUp()
        // The list is held in a singleton that outlives a test. Clearing it keeps earlier tests'
        // activities out.
        ActivitiesManager.activities.clear()
        TestServer.login()
        MainViewModel().getUserDetail()
        // The user row is written on a background thread, so Room is polled until it returns the
        // user.
        until { AppDatabase.getAppDb().userDao().getUser().subscribeOn(Schedulers.io()).blockingFirst().isNotEmpty() }
    }

    fun <T : Activity> start(intent: Intent): T = MainHelper.start(intent)

    fun <T : Activity> start(cls: Class<T>): T = MainHelper.start(cls)

    fun layout(view: View) = MainHelper.layout(view)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun until(done: () -> Boolean) = TestServer.idleUntil(done)

    /** Lets answers already on their way arrive (for checks that nothing more happens). */
    fun settle() {
        // This is wall-clock time, not looper time, because the server answers on other threads.
        val end = System.currentTimeMillis() + 300
        until { System.currentTimeMillis() > end }
    }

    fun click(view: View) {
        view.performClick()
        // Runs the main-looper work the click posted before the caller checks the result.
        idle()
    }

    fun type(view: EditText, text: String) {
        view.setText(text)
        idle()
    }

    /** The next activity [from] started (not counting the system's permission prompt), or null. */
    fun next(from: Activity): Intent? = generateSequence { shadowOf(from).nextStartedActivity }
        .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** The install package the stand-in serves (data/mine.json). */
    fun apk(): String = StubServer.data("mine")["apk"].asString

    /** Requests to [path] (e.g. `api/v1/wallet/send_sms`) the stand-in received since the reset. */
    fun calls(path: String) = StubServer.calls.filter { it.path == path }
}
