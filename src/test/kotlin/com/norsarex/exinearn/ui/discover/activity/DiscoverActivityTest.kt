/*
 * Opens DiscoverActivity and ShopFragment directly and checks that each shows its layout. The
 * activity must have a white-backed view somewhere under its decor view, and the fragment must
 * contain a TextView with the mall title.
 */
package com.norsarex.exinearn.ui.discover.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.ui.ShopUi
import ShopFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Screens of another version that nothing routes to: they open when started directly. */
@RunWith(RobolectricTestRunner::class)
class DiscoverActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun otherVersionScreensOpen() {
        val discover = Robolectric.buildActivity(DiscoverActivity::class.java).setup().get()
        // activity_discover: a plain white page inside the state layout
        assertTrue(ShopUi.views(discover.window.decorView).any { (it.background as? ColorDrawable)?.color == Color.WHITE })

        // ShopFragment only needs a FragmentActivity host. commitNow attaches it synchronously, so
        // requireView works right after.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shop = ShopFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
        assertTrue(ShopUi.views(shop.requireView()).any { (it as? TextView)?.text == "商城" })
    }
}
