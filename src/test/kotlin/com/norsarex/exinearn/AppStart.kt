/*
 * Walks the launch flow screen by screen, running the main looper between screens and following
 * each screen's next started intent. A screenshot is saved once each screen has settled, and on
 * the main screen the latest dialog is drawn over it.
 */
package com.norsarex.exinearn

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.MainHelper
import com.norsarex.exinearn.ui.main.fragment.HomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start (`mvn -B test -Dtest=AppStart`; not one of the tests): the app on the stand-in server, from the
 * manifest's launcher through the splash and the first-run guide into MainActivity, with screenshots in target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        TestServer.setUp()
        val splash = MainHelper.start<Activity>(MainHelper.launcher())
        shot(splash, "1-splash")
        // The splash finishes on its own, and its next started intent is the guide.
        TestServer.idleUntil { splash.isFinishing }
        val guide = MainHelper.start<Activity>(shadowOf(splash).nextStartedActivity)
        shot(guide, "2-guide")
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        // Jumps to the last guide page before clicking iv_button, which starts MainActivity.
        pager.currentItem = pager.adapter!!.count - 1
        guide.findViewById<View>(R.id.iv_button).performClick()
        val main = MainHelper.start<MainActivity>(shadowOf(guide).nextStartedActivity)
        // Waits until the home fragment's link list has loaded from the server, then lays out and
        // shoots the main screen.
        TestServer.idleUntil { (main.fragmentList[0] as HomeFragment).linkList.isNotEmpty() }
        MainHelper.layout(main.window.decorView)
        shot(main, "3-main", ShadowDialog.getLatestDialog())
    }

    /** Draws [activity] (and [dialog] centred over it) at 1080x1920 into target/start/[name].png. */
    private fun shot(activity: Activity, name: String, dialog: Dialog? = null) {
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        activity.window.decorView.draw(canvas)
        dialog?.window?.decorView?.let {
            // AT_MOST lets the dialog take its own size, up to the full 1080x1920 frame.
            it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
            // A translucent black fill with alpha 0x99 dims the activity before the dialog is
            // drawn.
            canvas.drawColor(0x99000000.toInt())
            // Centres the dialog. A 900x600 dialog is offset by (90, 660), since (1080-900)/2 is
            // 90 and (1920-600)/2 is 660.
            canvas.translate((1080 - it.measuredWidth) / 2f, (1920 - it.measuredHeight) / 2f)
            it.draw(canvas)
        }
        File("target/start").mkdirs()
        File("target/start/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
