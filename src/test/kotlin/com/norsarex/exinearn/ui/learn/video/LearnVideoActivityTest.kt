/*
 * Robolectric tests of LearnVideoActivity, each with a logged-in user. play opens a screen, keeps
 * its controller in opened, points activity and player at it, and waits until the inner VideoView
 * shadow has a path. Completions are fired by hand through the shadow's listener to move to the
 * next video. tearDown destroys every screen that was opened.
 */
package com.norsarex.exinearn.ui.learn.video

import android.content.Intent
import android.view.View
import android.widget.VideoView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.learn.LearnTests
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class LearnVideoActivityTest {
    @Before
    fun setUp() {
        TestServer.setUp()
        TestServer.login()
    }

    @After // a screen left open would still take PlayEvent and play its next video in the next test
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    @Test
    fun aCourseOpenedFromTheListPlaysItsVideosOneAfterAnother() {
        val host = LearnTests.host(VideoFragment()).get()
        LearnTests.row(host.findViewById(R.id.recyclerView), 1).performClick() // row 0 is the header
        val intent = shadowOf(host).nextStartedActivity
        val video = play(intent)
        assertEquals(StubServer.url + "static/learn/101.mp4", video.videoPath)

        // Completing 101 makes the screen load 102 of the same course.
        video.onCompletionListener.onCompletion(null)
        TestServer.idleUntil { video.videoPath.endsWith("102.mp4") }
        // the course opens again at the video last played
        assertEquals(StubServer.url + "static/learn/102.mp4", play(intent).videoPath)
    }

    @Test
    fun theLastVideoOfTheCourseLeavesFullScreen() {
        // Course id 2 reaches 202, its last video, after one completion.
        val video = play(Intent().putExtra("id", "2"))
        player.fullscreenButton.performClick()
        assertTrue(activity.isFull)
        // In full screen, the player is moved directly under the content view.
        assertSame(activity.findViewById<View>(android.R.id.content), player.parent)

        video.onCompletionListener.onCompletion(null)
        TestServer.idleUntil { video.videoPath.endsWith("202.mp4") }
        // Completing the last video leaves full screen and takes the player out of the content
        // view.
        video.onCompletionListener.onCompletion(null)
        assertFalse(activity.isFull)
        assertNotSame(activity.findViewById<View>(android.R.id.content), player.parent)
    }

    /**
     * Every screen that play opened is kept here so tearDown can destroy it.
     */
    private val opened = ArrayList<ActivityController<LearnVideoActivity>>()
    private lateinit var activity: LearnVideoActivity
    private lateinit var player: StandardGSYVideoPlayer

    private fun play(intent: Intent): ShadowVideoView {
        opened.add(Robolectric.buildActivity(LearnVideoActivity::class.java, intent).setup())
        activity = opened.last().get()
        player = activity.findViewById(R.id.videoview)
        // The player wraps a platform VideoView somewhere below it, and LearnTests.find walks the
        // view tree to reach it.
        val video = shadowOf(LearnTests.find(player, VideoView::class.java))
        // The path is set after setup returns, so the looper runs until it exists.
        TestServer.idleUntil { video.videoPath != null }
        return video
    }
}
