/*
 * Checks the update prompt of the about screen and of the main screen against versions served by
 * StubServer. The app itself is 1.5.34. A newer latest version opens the update dialog, and its
 * download ends in an install intent for the served package. Older, shorter or missing versions
 * open no dialog. about() clicks the version row only after the app_version request has been
 * answered and has settled, so each check sees the version just served.
 */
package com.norsarex.exinearn.ui.mine.about

import android.Manifest
import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.down.DownloadTask
import com.norsarex.exinearn.server.AppRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.UpdateDialog
import com.norsarex.exinearn.ui.mine.MineHelper
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.until
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    /** The stand-in's latest android version becomes [version] (the app is 1.5.34). */
    private fun latest(version: String) = AppRoutes.versions.getAsJsonObject("android").apply {
        addProperty("latest_version", version)
        // The download link carries the version, so the saved package is named after it.
        addProperty("link", StubServer.url + "download/exinearn-$version.apk")
    }

    private fun about() = start(AboutUsActivity::class.java).also { about ->
        until { MineHelper.calls("api/v1/app_version").isNotEmpty() }
        MineHelper.settle()
        click(about.findViewById(R.id.stv_version_code))
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndInstalled() {
        // 1.6.0 is newer than 1.5.34, so the dialog must appear.
        latest("1.6.0")
        val about = about()
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        shadowOf(about.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(dialog.findViewById(R.id.btn_update_now))
        // The permission result is delivered by hand with the grant code 0, so the download can go
        // on past the prompt.
        about.onRequestPermissionsResult(200, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))

        var install: Intent? = null
        // The download runs off the main thread, so this polls until the install intent appears.
        until { next(about)?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val apk = File(Environment.getExternalStorageDirectory(), "norsarex/exinearn-1.6.0.apk")
        // The saved file holds exactly the served content under the version's name, so the
        // download was written in full.
        assertEquals(MineHelper.apk(), apk.readText())
    }

    @Test
    fun olderShorterOrMissingVersionPromptsNothing() {
        // 1.4.99 is older, and 1.5 has fewer parts than 1.5.34. Neither may prompt, and neither
        // may a missing android entry.
        for (version in listOf("1.4.99", "1.5", "")) {
            if (version.isEmpty()) AppRoutes.versions.remove("android") else latest(version)
            about()
            assertTrue(version, ShadowDialog.getShownDialogs().none { it is UpdateDialog })
            // Clearing the calls makes the next about() wait for its own app_version request
            // instead of returning at once on the old one.
            StubServer.calls.clear()
        }
    }

    @Test
    fun mainActivityPromptsNoOlderOrShorterVersion() {
        SpUtil.get().putBoolean(SpKey.AGREE_PRIVACY, true)
        SpUtil.get().putBoolean(SpKey.SHOW_MAIN_NEW_GUIDE, true)
        for (version in listOf("1.4.99", "1.5")) {
            latest(version).addProperty("upgrade_popup", 1)
            val main = start(MainActivity::class.java)
            // A non-null appVersionBean means the version answer was handled, so reading
            // updateDialog afterwards is meaningful.
            until { main.appVersionBean != null }
            assertNull(version, main.updateDialog)
        }
    }

    @Test
    fun aDownloadTheServerRefusesIsNotInstalled() {
        val about = start(AboutUsActivity::class.java)
        // The target file already exists, empty, so the test checks whether a refused download
        // still leads to an install.
        val apk = File(Environment.getExternalStorageDirectory(), "norsarex/missing.apk").apply { parentFile!!.mkdirs(); writeText("") }
        val task = DownloadTask(about, apk, apk.name, 0, 10) { _, _ -> }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, StubServer.url + "no-such-file/missing.apk")
        until { task.status == AsyncTask.Status.FINISHED }
        // The task has finished, and no install intent, or any other start, may follow.
        assertNull(next(about))
    }
}
