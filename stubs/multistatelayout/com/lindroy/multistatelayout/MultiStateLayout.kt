// Stand-in for the MultiStateLayout library (com.lindroy.multistatelayout): the app-wide state views that FrameStateLayout shows.
package com.lindroy.multistatelayout

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * Global settings, made once in Application.onCreate: `MultiStateLayout.init().setLoadingView(...)...`.
 * Each state has a layout, an optional hint TextView id with its text, and the ids of views whose
 * clicks go to FrameStateLayout.setOnViewsClickListener.
 */
object MultiStateLayout {
    class StateView(val layoutId: Int, val hintId: Int, val hint: CharSequence?, val clickIds: IntArray)

    internal val stateViews = HashMap<Int, StateView>()

    fun init(): MultiStateLayout = this

    fun setLoadingView(@LayoutRes layoutId: Int, @IdRes hintId: Int = 0, hint: CharSequence? = null, vararg clickIds: Int) =
        set(STATE_LOADING, StateView(layoutId, hintId, hint, clickIds))

    fun setEmptyView(@LayoutRes layoutId: Int, @IdRes hintId: Int = 0, hint: CharSequence? = null, vararg clickIds: Int) =
        set(STATE_EMPTY, StateView(layoutId, hintId, hint, clickIds))

    fun setErrorView(@LayoutRes layoutId: Int, @IdRes hintId: Int = 0, hint: CharSequence? = null, vararg clickIds: Int) =
        set(STATE_ERROR, StateView(layoutId, hintId, hint, clickIds))

    fun setNoNetworkView(@LayoutRes layoutId: Int, @IdRes hintId: Int = 0, hint: CharSequence? = null, vararg clickIds: Int) =
        set(STATE_NO_NETWORK, StateView(layoutId, hintId, hint, clickIds))

    private fun set(state: Int, stateView: StateView): MultiStateLayout {
        stateViews[state] = stateView
        return this
    }

    const val STATE_CONTENT = 0
    const val STATE_LOADING = 1
    const val STATE_EMPTY = 2
    const val STATE_ERROR = 3
    const val STATE_NO_NETWORK = 4
}
