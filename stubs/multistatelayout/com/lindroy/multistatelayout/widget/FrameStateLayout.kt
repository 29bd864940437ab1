// Stand-in for the MultiStateLayout library (com.lindroy.multistatelayout): a FrameLayout that shows its content or one state view.
package com.lindroy.multistatelayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lindroy.multistatelayout.MultiStateLayout

/**
 * The children added to it are the content. Each show* call shows the content, or the state view
 * set up in MultiStateLayout (inflated the first time it is needed), and hides everything else.
 */
class FrameStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val stateViews = HashMap<Int, View>()
    private var onViewsClickListener: ((state: Int, view: View) -> Unit)? = null

    fun showContent() = show(MultiStateLayout.STATE_CONTENT)

    fun showLoading() = show(MultiStateLayout.STATE_LOADING)

    fun showEmpty() = show(MultiStateLayout.STATE_EMPTY)

    fun showError() = show(MultiStateLayout.STATE_ERROR)

    fun showNoNetwork() = show(MultiStateLayout.STATE_NO_NETWORK)

    /**
     * Clicks on the views whose ids were given with a state view.
     */
    fun setOnViewsClickListener(listener: (state: Int, view: View) -> Unit) {
        onViewsClickListener = listener
    }

    private fun show(state: Int) {
        val shown = if (state == MultiStateLayout.STATE_CONTENT) null else stateView(state)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val visible = if (shown == null) state == MultiStateLayout.STATE_CONTENT && child !in stateViews.values else child === shown
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun stateView(state: Int): View? {
        stateViews[state]?.let { return it }
        val config = MultiStateLayout.stateViews[state] ?: return null
        val view = LayoutInflater.from(context).inflate(config.layoutId, this, false)
        if (config.hintId != 0 && config.hint != null) {
            view.findViewById<TextView>(config.hintId)?.text = config.hint
        }
        config.clickIds.forEach { id ->
            view.findViewById<View>(id)?.setOnClickListener { onViewsClickListener?.invoke(state, it) }
        }
        stateViews[state] = view
        addView(view)
        return view
    }
}
