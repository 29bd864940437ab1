/*
 * Wraps the activity's layout in a FrameStateLayout inflated from activity_quick, so loading,
 * empty, error and no-network pages can replace the content. setContentView(Int) decides what gets
 * wrapped: the view with id content, else the root's child at statusLayoutInjectChildViewByIndex,
 * else the whole layout. The status callbacks then switch pages on that layout and open or close
 * the loading dialog, while messages become short toasts. Until setContentView(Int) has run, the
 * state layout is null and the page-switching calls do nothing.
 */
package com.norsarex.baselib.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.norsarex.baselib.R
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.widget.LoadingDialog
import com.lindroy.multistatelayout.widget.FrameStateLayout

abstract class QuickActivity<T : BaseViewModel> : AbsLifeCycleActivity<T>() {
    /**
     * Null until setContentView(Int) runs; the show*View methods use safe calls, so they do
     * nothing before then.
     */
    private var mFrameStateLayout: FrameStateLayout? = null

    /**
     * scope生命周期内可对该控件进行替换
     * */
    private var mStatusLayoutScopeInjectChildViewByIndex = -1

    override fun setContentView(layoutResID: Int) {
        // With a null root, the layout's root attributes are not turned into layout params, and
        // the root must be a ViewGroup or the cast throws.
        val containerView = layoutInflater.inflate(layoutResID, null) as ViewGroup
        var contentView = containerView.findViewById<View>(R.id.content)
        mFrameStateLayout = LayoutInflater.from(this).inflate(R.layout.activity_quick, null) as FrameStateLayout

        mFrameStateLayout!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Example: if the layout holds a view with id content, only that view is wrapped, so the
        // views around it stay visible over every state page. Without it, an index such as 1 wraps
        // the root's second child. With the default of -1, the whole layout goes inside the state
        // layout.
        if (contentView != null) {
            // This resolves to the View overload, not back to this Int overload.
            setContentView(containerView)
            replaceView(containerView, contentView)
        } else if (statusLayoutInjectChildViewByIndex != -1) {
            setContentView(containerView)
            // The index must be below the root's child count; getChildAt returns null otherwise,
            // and replaceView does not accept null.
            contentView = containerView.getChildAt(statusLayoutInjectChildViewByIndex)
            replaceView(containerView, contentView)
        } else {
            setContentView(mFrameStateLayout!!)
            mFrameStateLayout!!.addView(containerView)
        }
    }

    /**
     * The content view is detached before it is added to the state layout, because a view can have
     * only one parent. The state layout takes the content view's place and layout params in the
     * root, and the content view fills the state layout.
     */
    private fun replaceView(rootView: ViewGroup, contentView: View) {
        val index = rootView.indexOfChild(contentView)
        val params = contentView.layoutParams
        rootView.removeView(contentView)
        mFrameStateLayout!!.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Example: with header at 0, content at 1 and footer at 2, content is removed and the
        // state layout is inserted back at 1, so header and footer keep their order.
        rootView.addView(mFrameStateLayout, index, params)
    }

    /**
     * Only read inside setContentView(Int), so it must be set or overridden before that call. It
     * is ignored when a view with id content exists.
     */
    open var statusLayoutInjectChildViewByIndex: Int
        get() = mStatusLayoutScopeInjectChildViewByIndex
        set(index) {
            mStatusLayoutScopeInjectChildViewByIndex = index
        }

    override fun showContentView() {
        mFrameStateLayout?.showContent()
        // Showing content also closes any dialog opened by showLoadingDialog.
        dismissLoadingDialog()
    }

    override fun showErrorView(errorData: StatusInfo) {
        if (mFrameStateLayout != null) {
            // Only the network-error code picks the no-network page; every other code shows the
            // generic error page. The dialog is closed even when no state layout exists.
            if (errorData.code == StatusObserver.TYPE_NETWORK_ERROR) {
                mFrameStateLayout!!.showNoNetwork()
            } else {
                mFrameStateLayout!!.showError()
            }
        }
        dismissLoadingDialog()
    }

    override fun showLoadingView() {
        mFrameStateLayout?.showLoading()
    }

    override fun showEmptyDataView() {
        mFrameStateLayout?.showEmpty()
    }


    override fun showLoadingDialog() {
        LoadingDialog.show(this)
    }

    override fun dismissLoadingDialog() {
        LoadingDialog.dismiss(this)
    }

    override fun showMessage(message: String) {
        // The application context lets the toast show regardless of this activity's window.
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Business errors and logout only toast their message here; subclasses override them for more.
     */
    override fun onBusinessCodeError(errorData: StatusInfo) {
        showMessage(errorData.message)
    }

    override fun logout(message: String) {
        showMessage(message)
    }

}
