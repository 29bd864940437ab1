package com.norsarex.exinearn.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.main.search.SearchActivity
import com.norsarex.exinearn.ui.main.search.SearchFragment
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.fragment_search.*
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Test support for search, goods and the favourites, coupons and history lists. */
object GoodsUi {
    /** The seeded user that TestServer.login() signs in (stubs/server/data/user.json). */
    const val USER = 10001

    /** Runs the main looper, its clock going forward (posted delays), until [done] holds; fails after 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // idleFor moves the looper clock 10 ms, so postDelayed work runs too, unlike
            // TestServer.idleUntil.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Starts the screen [intent] names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()

    /** The screen [activity] started last. */
    fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity!!

    /** The first [count] row views of [list] once it shows them (a load-more footer may follow). */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitFor {
            // Re-measured on every pass because the adapter fills in later. Up to 8000 px tall
            // lets many rows lay out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            // A load-more footer can make childCount exceed count.
            list.childCount >= count
        }
        return (0 until count).map { list.getChildAt(it) }
    }

    /** The texts of the views with [id] in [rows], trimmed (titles start with a platform icon). */
    fun texts(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString().trim() }

    /** SearchActivity as the list screens open it (from, source), with [keyword] searched as the user types it. */
    fun search(source: String, keyword: String): ActivityController<SearchActivity> {
        val controller = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
                .putExtra("from", ListActivity::class.java.simpleName).putExtra("source", source)).setup()
        // Text is set and then the button clicked, the same path a user takes.
        controller.get().et_search.setContent(keyword)
        controller.get().btn_search.performClick()
        return controller
    }

    /** The result list of the platform tab at [position]. */
    fun results(activity: SearchActivity, position: Int): RecyclerView {
        // Tab fragments appear only after the pager creates them, so this polls until the one at
        // position exists.
        val page = { activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull { it.position == position } }
        waitFor { page() != null }
        return page()!!.recyclerView
    }
}
