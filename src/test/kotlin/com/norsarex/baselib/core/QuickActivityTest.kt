/*
 * Checks with Robolectric that a QuickActivity switches between its own layout and the
 * MultiStateLayout loading, empty, error and no-network views as StatusInfo codes reach its view
 * model's statusData. It also checks that those codes show a loading dialog and toasts.
 * TestQuickActivity is the smallest subclass that does this: it creates the view model in initView
 * and observes statusData with a StatusObserver in dataObserver. The test finds the
 * FrameStateLayout in the window and asserts on whichever child is visible after each status
 * change.
 */
package com.norsarex.baselib.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.lindroy.multistatelayout.MultiStateLayout
import com.lindroy.multistatelayout.widget.FrameStateLayout
import com.norsarex.baselib.R
import com.norsarex.baselib.base.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Its content layout is layout_tab_item, whose tv_text view tells the activity's own content apart
 * from the state views.
 */
class TestQuickActivity : QuickActivity<BaseViewModel>() {
    override fun getLayoutId() = R.layout.layout_tab_item

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(BaseViewModel::class.java)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
    }
}

@RunWith(RobolectricTestRunner::class)
class QuickActivityTest {

    /**
     * Depth-first search for the first FrameStateLayout under view: the view itself, else each
     * child in order. Returns null when there is none.
     */
    private fun find(view: View): FrameStateLayout? =
        view as? FrameStateLayout ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun contentAndStateViewsFollowStatusCodes() {
        // the state views App.setStateLayout sets up
        MultiStateLayout.init()
            .setLoadingView(R.layout.layout_loading, R.id.tv_desc, "加载中")
            .setErrorView(R.layout.layout_error)
            .setEmptyView(R.layout.layout_empty, R.id.tv_desc, "暂无数据", R.id.btn_retry)
            .setNoNetworkView(R.layout.layout_network_error)
        val activity = Robolectric.buildActivity(TestQuickActivity::class.java).setup().get()
        val stateLayout = find(activity.window.decorView)!!
        // Exactly one child must be visible. single throws when none or more than one is, and that
        // fails the test.
        val shown = { (0 until stateLayout.childCount).map { stateLayout.getChildAt(it) }.single { it.visibility == View.VISIBLE } }
        fun text(id: Int) = shown().findViewById<TextView>(id)?.text.toString()
        val status = activity.mViewModel.statusData

        assertNotNull(shown().findViewById(R.id.tv_text)) // the activity's own layout inside the state layout
        status.value = StatusInfo(StatusObserver.TYPE_ACTION_LOADING_VIEW)
        assertEquals("加载中", text(R.id.tv_desc))
        status.value = StatusInfo(StatusObserver.TYPE_EMPTY_DATA)
        assertEquals("暂无数据", text(R.id.tv_desc))
        assertNotNull(shown().findViewById(R.id.btn_retry))
        status.value = StatusInfo(StatusObserver.TYPE_ACTION_CONTENT_VIEW)
        assertNotNull(shown().findViewById(R.id.tv_text))

        // Error states are set through showErrorView directly. The error and no-network layouts
        // are checked by the text of their first child.
        activity.showErrorView(StatusInfo(StatusObserver.TYPE_UNKNOWN_ERROR))
        assertEquals(activity.getString(R.string.base_load_error), (shown() as ViewGroup).let { (it.getChildAt(0) as TextView).text })
        activity.showErrorView(StatusInfo(StatusObserver.TYPE_NETWORK_ERROR))
        assertEquals(activity.getString(R.string.base_network_error), (shown() as ViewGroup).let { (it.getChildAt(0) as TextView).text })

        // The loading dialog and the business-code toast leave the state views alone, so they are
        // checked through Robolectric's dialog and toast shadows.
        status.value = StatusInfo(StatusObserver.TYPE_ACTION_LOADING_DIALOG)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        status.value = StatusInfo(StatusObserver.TYPE_ACTION_LOADED)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        status.value = StatusInfo(StatusObserver.TYPE_BUSINESS_CODE_ERROR, "库存不足")
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast())
    }
}
