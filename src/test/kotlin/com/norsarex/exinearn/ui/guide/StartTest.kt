/*
 * Robolectric tests of the start-up path, using MainHelper's start, launcher, next and main. The
 * first test walks a fresh install from the splash through the four-page guide to MainActivity. It
 * agrees to the privacy dialog, gets past the coach screen, and checks that a second launch goes
 * straight to MainActivity because CLICK_GUIDE and AGREE_PRIVACY are now stored. That order
 * matters, since the stored flags decide the last launch. The second test declines the privacy
 * dialog and then checks the press-back-twice exit.
 */
package com.norsarex.exinearn.ui.guide

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.PrivacyDialog
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.MainHelper.launcher
import com.norsarex.exinearn.ui.main.MainHelper.main
import com.norsarex.exinearn.ui.main.MainHelper.next
import com.norsarex.exinearn.ui.main.MainHelper.start
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun firstRunGoesSplashGuideMainAndAgreeingIsStoredThenStraightToMain() {
        val splash = start<SplashActivity>(launcher())
        // App.wxApi is set once the splash has started.
        assertNotNull(App.wxApi)
        TestServer.idleUntil { splash.isFinishing }
        val guide = start<GuideActivity>(shadowOf(splash).nextStartedActivity)
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        val button = guide.findViewById<View>(R.id.iv_button)
        assertEquals(4, pager.adapter!!.count)
        // Visiting the last page and then going back checks that the button looks at the current
        // page, not at whether the end was ever reached.
        pager.currentItem = 3
        pager.currentItem = 1
        button.performClick()
        assertNull(next(guide)) // only the last page's button enters the app
        pager.currentItem = 3
        button.performClick()
        // CLICK_GUIDE is stored when the last page's button enters the app.
        assertTrue(SpUtil.get().getBoolean(SpKey.CLICK_GUIDE, false))

        val main = start<MainActivity>(shadowOf(guide).nextStartedActivity)
        // MainActivity holds four tab fragments.
        assertEquals(4, main.fragmentList.size)
        val privacy = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(privacy.isShowing)
        privacy.findViewById<View>(R.id.btn_agree).performClick()
        assertTrue(SpUtil.get().getBoolean(SpKey.AGREE_PRIVACY, false))
        // On a first run, agreeing leads on to the coach screen.
        assertEquals(MainNewGuideActivity::class.java.name, next(main))
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/festive-event-frame" } } // after the update check

        val coach = start<MainNewGuideActivity>(MainNewGuideActivity::class.java)
        // Back does not close the coach screen. Only the third tap on iv_bg finishes it.
        coach.onBackPressed()
        repeat(2) { coach.findViewById<View>(R.id.iv_bg).performClick() }
        assertFalse(coach.isFinishing)
        coach.findViewById<View>(R.id.iv_bg).performClick()
        assertTrue(coach.isFinishing)

        val again = start<SplashActivity>(launcher())
        TestServer.idleUntil { again.isFinishing }
        // With both flags stored, the splash goes to MainActivity and skips the guide.
        assertEquals(MainActivity::class.java.name, next(again))
    }

    @Test
    fun disagreeingClosesTheAppAndBackTwiceLeaves() {
        val first = start(MainActivity::class.java)
        (ShadowDialog.getLatestDialog() as PrivacyDialog).findViewById<View>(R.id.btn_no_agree).performClick()
        // Declining finishes MainActivity and leaves AGREE_PRIVACY unset.
        assertTrue(first.isFinishing)
        assertFalse(SpUtil.get().getBoolean(SpKey.AGREE_PRIVACY, false))

        val again = main()
        // The first back only shows the click_exit toast, and the second back finishes the
        // activity.
        again.onBackPressed()
        assertFalse(again.isFinishing)
        assertEquals(again.getString(R.string.click_exit), ShadowToast.getTextOfLatestToast())
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
