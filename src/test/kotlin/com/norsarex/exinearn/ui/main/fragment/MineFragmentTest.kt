/*
 * Robolectric test of the Mine page's feature grid and info header. While logged out, the second
 * feature tile and the ll_info header each start LoginActivity. After TestServer.login, the same
 * tile starts MyOrderActivity. MainHelper.next reads started activities in order, so it first
 * takes the guide that opening the tab starts.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.ui.login.LoginActivity
import com.norsarex.exinearn.ui.main.MainHelper.main
import com.norsarex.exinearn.ui.main.MainHelper.next
import com.norsarex.exinearn.ui.main.MainHelper.tap
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun aFeatureTileOpensLoginWhenLoggedOutAndItsScreenWhenLoggedIn() {
        val main = main()
        main.tabLayout.switchTab(3)
        assertEquals(MainNewGuideActivity::class.java.name, next(main))
        val mine = main.fragmentList[3].requireView()
        val features = mine.findViewById<RecyclerView>(R.id.rv_mine_features)
        // The grid has six tiles whether or not anyone is logged in.
        assertEquals(6, features.adapter!!.itemCount)
        tap(features, 1)
        assertEquals(LoginActivity::class.java.name, next(main))
        mine.findViewById<View>(R.id.ll_info).performClick()
        assertEquals(LoginActivity::class.java.name, next(main))

        // The login happens after the page is shown; the next tap still opens orders, so the login
        // state is read when the tile is tapped.
        TestServer.login()
        tap(features, 1)
        assertEquals(MyOrderActivity::class.java.name, next(main))
    }
}
