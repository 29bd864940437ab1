/*
 * Robolectric test checking that LearnActivity opens with the title 学习 and, once TestServer has
 * answered, an adapter of three items. TestServer.setUp is called inside the test, because this
 * class has no @Before.
 */
package com.norsarex.exinearn.ui.main.learn

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearnActivityTest {
    @Test
    fun opensWithItsCourseList() {
        TestServer.setUp()
        val activity = Robolectric.buildActivity(LearnActivity::class.java).setup().get()
        assertEquals("学习", activity.findViewById<TextView>(R.id.title).text)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { list.adapter?.itemCount == 3 } // the header and the two courses
    }
}
