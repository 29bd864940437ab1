package com.norsarex.exinearn.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.TestServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test support for the mall, Discover and task screens: rows of real lists, the dialog on top, started screens. */
object ShopUi {
    /** The row views of [list] once it shows at least [count] of them (the looper runs until then). */
    fun rows(list: RecyclerView, count: Int = 1): List<View> {
        // The list is measured and laid out again on every pass because Robolectric draws nothing,
        // so without this a RecyclerView creates no rows. It is exactly 1080 wide and at most 5000
        // tall, so several rows fit.
        TestServer.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.childCount >= count
        }
        // Only the rows laid out so far are returned, not every adapter item.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts of the views with [id] in [rows]. */
    fun texts(rows: List<View>, id: Int) = rows.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /** [root] and every view under it. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The latest dialog, showing. */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { check(it.isShowing) }

    /** The screen [activity] started last. */
    fun started(activity: Activity) = shadowOf(activity).nextStartedActivity!!
}
