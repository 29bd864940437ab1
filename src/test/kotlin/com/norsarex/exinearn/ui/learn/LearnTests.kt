package com.norsarex.exinearn.ui.learn

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.StubServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Test support for the Learn tab and the message center: a fragment in a bare activity, views by type, row clicks. */
object LearnTests {
    /**
     * The fragment goes into a bare AppCompatActivity's content root. commitNow makes its view
     * exist on return, and the controller is returned so tests can drive the lifecycle.
     */
    fun host(fragment: Fragment): ActivityController<AppCompatActivity> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return controller
    }

    /**
     * Depth-first search including the root itself. It returns the first match, or null when there
     * is none.
     */
    fun <V : View> find(view: View, type: Class<V>): V? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** The row of adapter [position], once the list has laid it out. */
    fun row(list: RecyclerView, position: Int): View {
        // A position has a holder only once it is laid out and on screen, so wait for that.
        TestServer.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** [fragment] opened while the server is down shows the retry instead of its list; the retry brings the list back once [loaded]. */
    fun retryAfterAFailedLoad(fragment: Fragment, loaded: () -> Boolean) {
        // The server is down before hosting, so the very first load fails.
        StubServer.unavailable = true
        val host = host(fragment).get()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { host.findViewById<View>(R.id.ll_no_network).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // The server comes back before the retry tap, so the retry can succeed.
        StubServer.unavailable = false
        host.findViewById<View>(R.id.iv_no_network).performClick()
        TestServer.idleUntil(loaded)
        assertEquals(View.VISIBLE, list.visibility)
    }
}
