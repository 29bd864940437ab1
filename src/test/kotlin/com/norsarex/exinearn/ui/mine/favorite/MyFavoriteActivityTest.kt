/*
 * Checks the favourites screen against the goods routes. It covers the listed rows, turning a
 * favourite into a detail screen, selecting and deleting in manage mode, and deleting one row from
 * its own button. The favourites helper reads the item ids the server still holds, so each
 * deletion is confirmed on the server as well as in the list. The steps depend on one another,
 * because each starts from the favourites the previous step left.
 */
package com.norsarex.exinearn.ui.mine.favorite

import android.view.View
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.GoodsRoutes
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.ui.GoodsUi
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import kotlinx.android.synthetic.main.activity_my_favorite.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFavoriteActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    /**
     * Maps each stored favourite of GoodsUi.USER to its item_id. getValue throws if that user has
     * no entry at all.
     */
    private fun favourites() = GoodsRoutes.favorites.getValue(GoodsUi.USER).map { it["item_id"].asString }

    @Test
    fun convertsAndDeletesSelectedAndSwipedFavourites() {
        TestServer.login()
        // The first stored favourite loses its app_logo before the screen is built, so the list
        // loads the edited record.
        val noLogo = GoodsRoutes.favorites.getValue(GoodsUi.USER)[0].apply { addProperty("app_logo", "") }
        val activity = Robolectric.buildActivity(MyFavoriteActivity::class.java).setup().get()
        var rows = GoodsUi.rows(activity.recyclerView, 3)
        assertEquals(listOf("智能穿戴店", "外设旗舰店", "棉棉旗舰店"), GoodsUi.texts(rows, R.id.tv_shop_name))
        // a favourite whose logo does not load still shows its title
        assertEquals(noLogo["title"].asString, GoodsUi.texts(rows, R.id.tv_product_name)[0])

        // a tap converts the good and opens its detail, which knows it is a favourite
        rows[0].findViewById<View>(R.id.btn_convert).performClick()
        GoodsUi.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = GoodsUi.started(activity)
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        // The intent must carry the first row's convert key and the id of the first stored
        // favourite, which ties the detail back to that favourite.
        assertEquals("jd-3003", detail.getStringExtra("convertKey"))
        assertEquals(GoodsRoutes.favorites.getValue(GoodsUi.USER)[0]["id"].asString,
            (detail.getSerializableExtra(ConvertGoodBean::class.java.simpleName) as ConvertGoodBean).favouriteId)

        // manage: select two, delete them
        activity.findViewById<View>(R.id.tv_right).performClick()
        rows = GoodsUi.rows(activity.recyclerView, 3)
        rows[0].findViewById<View>(R.id.ll_favorite_select).performClick()
        rows[1].findViewById<View>(R.id.ll_favorite_select).performClick()
        assertEquals("已选 2 件", activity.tv_num_selected.text.toString())
        activity.btn_delete_all.performClick()
        // The wait ends when the control bar is gone and the adapter has shrunk from three rows.
        // The assertions that follow then require exactly one favourite to remain, both on the
        // server and in the list.
        GoodsUi.waitFor { activity.cl_control.visibility == View.GONE && activity.recyclerView.adapter!!.itemCount <= 2 }
        assertEquals(listOf("tbk-1002"), favourites())
        assertEquals(listOf("棉棉旗舰店"), GoodsUi.texts(GoodsUi.rows(activity.recyclerView, 1), R.id.tv_shop_name))

        // the swiped row's delete button removes the last one
        GoodsUi.rows(activity.recyclerView, 1)[0].findViewById<View>(R.id.btn_delete).performClick()
        // With nothing left, the screen must switch to its empty view.
        GoodsUi.waitFor { activity.ll_empty.visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), favourites())
    }
}
