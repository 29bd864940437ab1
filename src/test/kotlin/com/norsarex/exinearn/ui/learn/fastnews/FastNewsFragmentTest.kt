/*
 * Robolectric tests of FastNewsFragment hosted through LearnTests. Each test switches the default
 * time zone to Asia/Shanghai and restores it afterwards, because the dates the rows are grouped by
 * depend on it. The first test checks that only the first row of each day gets a header
 * decoration. It also checks that the share button opens ShareFastNewsActivity, which renders a QR
 * code. The second test runs the shared retry check.
 */
package com.norsarex.exinearn.ui.learn.fastnews

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.source.entity.response.FastNewsBean
import com.norsarex.exinearn.ui.learn.LearnTests
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FastNewsFragmentTest {
    /**
     * Captured when the test class is constructed, so tearDown can put back whatever zone the
     * runner had.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        TestServer.setUp()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")) // the stand-in's news are dated there
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    @Test
    fun newsAreGroupedUnderDateHeadersAndSharedAsAPoster() {
        TestServer.login()
        val fragment = FastNewsFragment()
        val host = LearnTests.host(fragment).get()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // five news of June 3rd, then June 2nd: a header above the first row of each day only
        val header = { position: Int -> list.layoutManager!!.getTopDecorationHeight(LearnTests.row(list, position)) }
        // A non-zero top decoration height marks a date header. Row 1 has the same day as row 0,
        // so it has none.
        assertTrue(header(0) > 0)
        assertEquals(0, header(1))
        // Row 5 is off screen at first, and scrolling lets LearnTests.row lay it out.
        list.scrollToPosition(5)
        assertTrue(header(5) > 0)
        // dateTime reads as yyyy/MM/dd in the set zone, and distinct keeps the order in which
        // dates are first seen.
        assertEquals(listOf("2020/06/03", "2020/06/02"), fragment.fastNewsArray.map { it.dateTime }.distinct().take(2))

        LearnTests.row(list, 5).findViewById<View>(R.id.ll_share).performClick()
        TestServer.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val intent = shadowOf(host).nextStartedActivity
        // The intent carries the whole bean as a Serializable extra, and its title must match row
        // 5's.
        assertEquals(fragment.fastNewsArray[5].title, (intent.getSerializableExtra("FastNewsBean") as FastNewsBean).title)
        val share = Robolectric.buildActivity(ShareFastNewsActivity::class.java, intent).setup().get()
        val qrcode = share.findViewById<ImageView>(R.id.iv_qrcode)
        TestServer.idleUntil { qrcode.drawable != null } // the invite code's QR code
    }

    @Test
    fun aFailedLoadShowsTheRetryWhichBringsTheListBack() {
        val fragment = FastNewsFragment()
        LearnTests.retryAfterAFailedLoad(fragment) { fragment.fastNewsAdapter.data.isNotEmpty() }
    }
}
