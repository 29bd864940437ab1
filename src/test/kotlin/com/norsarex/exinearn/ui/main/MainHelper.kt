package com.norsarex.exinearn.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.common.SpKey
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test support for the start, the main shell and its tabs: activities started as the app starts them, on a 1080x1920 screen. */
object MainHelper {
    /** The manifest's MAIN/LAUNCHER intent. */
    fun launcher(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

    /** Creates and shows the activity [intent] names, lays it out and runs what it posted. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        // The cast is unchecked: if T differs from the intent's component, the ClassCastException
        // is raised at the call site.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() runs the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Robolectric does not measure views by itself, so without this layout RecyclerViews bind
        // no rows.
        layout(activity.window.decorView)
        return activity
    }

    fun <T : Activity> start(cls: Class<T>): T = start(Intent(RuntimeEnvironment.getApplication(), cls))

    /** MainActivity after the privacy policy was agreed to and the coach marks seen, so nothing covers it. */
    fun main(): MainActivity {
        SpUtil.get().putBoolean(SpKey.AGREE_PRIVACY, true)
        SpUtil.get().putBoolean(SpKey.SHOW_MAIN_NEW_GUIDE, true)
        return start(MainActivity::class.java)
    }

    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        // This runs whatever was posted during layout, such as adapter updates.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps row [position] of [list] (laid out again first, as after a data change). */
    fun tap(list: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // the !! would then throw.
        layout(list.rootView)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Click handlers that post work get to finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The class name of the activity [from] started next (in order), or null. */
    fun next(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className
}
