package com.norsarex.exinearn.ui.mine.invite

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.db.entity.User
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test support for the invitation and rebate-order screens. */
object InviteOrderSupport {
    /** Logs the seeded user in and stores the user as the app does after login (MainViewModel.getUserDetail). */
    fun loginWithUser() {
        val user = TestServer.login().user
        // Storing runs on the io scheduler and is awaited, so the user row exists before any
        // screen is started.
        AppDatabase.getAppDb().userDao().insertUser(User(user)).subscribeOn(Schedulers.io()).blockingAwait()
    }

    /**
     * With no intent given, one aimed at [type] is built, for screens that need no extras.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()

    /** The activity [from] started last, started itself. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity consumes the intent, so each started screen can be taken only once.
        // The check names the component that was actually started.
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return start(type, intent)
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The texts of view [id] in the rows a RecyclerView shows (laid out tall enough for all of them). */
    fun rows(list: RecyclerView, id: Int): List<String> {
        // The list is 20000 px tall, so every row is laid out and childCount covers all bound
        // rows, not just a screen's worth.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Rows without the view, or where it is not a TextView, are skipped.
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it).findViewById<View>(id) as? TextView)?.text?.toString() }
    }

    /** Clicks view [id] in row [position] of a RecyclerView. */
    fun clickRow(list: RecyclerView, position: Int, id: Int = 0) {
        // The list is laid out first, because findViewHolderForAdapterPosition returns null for
        // positions never laid out.
        rows(list, id)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
    }

    /** Clicks the view under [root] that shows [text]. */
    fun clickText(root: View, text: String) {
        // Depth-first search that returns the first match in child order.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Throws if no view under [root] shows [text].
        find(root)!!.performClick()
    }
}
