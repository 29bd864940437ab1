/*
 * Robolectric tests of MainActivity run against TestServer. Each test logs in where it needs a
 * user, opens the activity through MainHelper.main, and then polls with TestServer.idleUntil until
 * background work has settled before it asserts. That work includes Room writes, HTTP calls and
 * dialogs. The first test follows the logged-in user from the user-details call into Room and onto
 * the fourth tab. It then checks that app info carrying the stored device token is posted once,
 * even when the activity starts twice. The second test checks the startup dialogs: the festive
 * frame first, then coupons, the once-a-day frame request, coupon pickup and the service dialog's
 * copy to the clipboard.
 */
package com.norsarex.exinearn.ui.main

import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.server.AppRoutes
import com.norsarex.exinearn.server.CouponRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.main.MainHelper.main
import com.norsarex.exinearn.ui.main.MainHelper.next
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * TestServer.setUp runs before each test, ahead of any login or activity start the test makes.
     */
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun loggedInUserIsStoredInRoomAndShownOnTheMineTabAndAppInfoGoesOnceADay() {
        // The returned user's id is the key that AppRoutes.appInfo is later read by.
        val userId = TestServer.login().user.id
        // Stored before main() so that the app info posted during startup carries this token,
        // which is checked further down.
        SpUtil.get().putString(SpKey.DEVICE_TOKEN, "device-token-1")
        val main = main()
        // Subscribing on the io scheduler keeps the Room query off the calling thread, since Room
        // rejects queries on the main thread; each blockingFirst resubscribes and waits for the
        // first list emitted.
        val users = AppDatabase.getAppDb().userDao().getUser().subscribeOn(Schedulers.io())
        // The user row is written after the user-details response arrives, so the test polls until
        // the table is no longer empty.
        TestServer.idleUntil { users.blockingFirst().isNotEmpty() }
        assertEquals("小明", users.blockingFirst()[0].nickname)

        // Index 3 is the fourth bottom tab; the pager is expected to follow it to the same index.
        main.tabLayout.switchTab(3)
        assertEquals(3, main.viewPager.currentItem)
        assertEquals(MainNewGuideActivity::class.java.name, next(main)) // the Mine tab's coach marks, first time only
        // fragmentList uses the same index as the tab, so entry 3 is the page just switched to.
        val mine = main.fragmentList[3].requireView()
        // The name is filled in only after the user loads, so the test waits for it before reading
        // the other fields.
        TestServer.idleUntil { mine.findViewById<TextView>(R.id.tv_name).text.toString() == "小明" }
        assertEquals("12345", mine.findViewById<TextView>(R.id.tv_rewarded).text.toString()) // 0.00012345 BTC in 聪
        assertEquals("3.2", mine.findViewById<TextView>(R.id.tv_amount_to_be_settled).text.toString())

        // App info is sent in the background, so the test polls until an entry for this user has
        // arrived.
        TestServer.idleUntil { AppRoutes.appInfo.containsKey(userId) }
        assertEquals("device-token-1", AppRoutes.appInfo[userId]!!["deviceToken"].asString)
        MainHelper.main() // the user is loaded again, app info is not sent again today
        // Waiting for the second user-details call makes sure the second activity's startup work
        // has run; without it, a count of 1 could pass only because a second app_info request had
        // not been sent yet.
        TestServer.idleUntil { StubServer.calls.count { it.path == "api/v1/user/details" } == 2 }
        assertEquals(1, StubServer.calls.count { it.path == "api/v1/app_info" })
    }

    @Test
    fun theFestiveFrameComesBeforeTheCouponsWhichAlsoShowOnceTheFrameWasSeenToday() {
        val userId = TestServer.login().user.id
        // isShow set to 1 makes the festive-event response ask for the frame dialog.
        AppRoutes.festiveEvent.addProperty("isShow", 1)
        val first = main()
        // The coupons load while the frame is up, but the latest dialog stays the frame
        // (ActivityDialog) until it is closed, which shows that the frame comes first.
        TestServer.idleUntil { ShadowDialog.getLatestDialog() is ActivityDialog && first.couponCount == 2 }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ib_close).performClick()
        // Closing the frame lets the coupon dialog become the latest dialog; it is read only after
        // this switch.
        TestServer.idleUntil { ShadowDialog.getLatestDialog() !is ActivityDialog }
        val coupons = ShadowDialog.getLatestDialog()
        // The count text is the coupons_count string formatted with 2, the couponCount reached
        // above.
        assertEquals(first.getString(R.string.coupons_count, 2), coupons.findViewById<TextView>(R.id.tv_coupon_count).text.toString())
        coupons.dismiss()

        SpUtil.get().remove(SpKey.PICKUP_COUPON_DATE) // the frame was seen today, so it is not asked for again
        val main = main()
        // With the pickup date cleared, the coupon dialog shows again on this second start, and
        // its pickup button becomes visible.
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_pickup)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.iv_pickup).performClick()
        // Pickup is a server round trip; success shows tv_pickup_success and hides the button.
        TestServer.idleUntil { dialog.findViewById<View>(R.id.tv_pickup_success).visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.iv_pickup).visibility)
        // Both offered coupons are now owned by this user on the server side.
        assertEquals(2, CouponRoutes.owned[userId]!!.size)
        // Only the first start requested the frame, which proves the second start skipped it.
        assertEquals(1, StubServer.calls.count { it.path == "api/v1/festive-event-frame" })

        main.ib_service.performClick() // the service dialog copies the service account
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_service_account).performClick()
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        // The first clip item holds the copied account text.
        assertEquals("ExinEarn", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
