/*
 * Fragment counterpart of the state-page wrapper. onCreateView wraps the layout from getLayoutId
 * in a FrameStateLayout, and a click on the retry button of any state page calls retry. The state
 * callbacks then switch pages on that layout. Unlike the activity version, every error shows the
 * generic error page, and showing content leaves the loading dialog open.
 */
package com.norsarex.baselib.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.norsarex.baselib.R
import com.norsarex.baselib.base.BaseFragment
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.widget.LoadingDialog
import com.lindroy.multistatelayout.widget.FrameStateLayout

abstract class QuickFragment<T : BaseViewModel> : BaseFragment() {
    /**
     * Lateinit and never assigned here, so a subclass must set it before reading it.
     */
    lateinit var mViewModel: T
        protected set

    private var mFrameStateLayout: FrameStateLayout? = null

    /**
     * scope生命周期内可对该控件进行替换
     * */
    private var mStatusLayoutScopeInjectChildViewByIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The state layout is built only on the first call; later calls return the same instance,
        // still showing its current page.
        if (mFrameStateLayout == null) {
            val containerView = inflater.inflate(getLayoutId(), null) as ViewGroup
            mFrameStateLayout = LayoutInflater.from(context).inflate(R.layout.activity_quick, null) as FrameStateLayout
            mFrameStateLayout!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mFrameStateLayout!!.addView(containerView)
            // Every click on a state page view is logged, but only the view with id btn_retry
            // triggers retry.
            mFrameStateLayout!!.setOnViewsClickListener { stateCode, view ->
                LogUtil.e("state   $stateCode")
                if (view.id == R.id.btn_retry) {
                    retry()
                }
            }
        }
        return mFrameStateLayout
    }

    /**
     * Does nothing by default; override it to reload the data behind the error page.
     */
    open fun retry() {}

    /**
     * Moves contentView into the state layout and appends the state layout as the last child of
     * rootView with default params.
     */
    private fun replaceView(rootView: ViewGroup, contentView: View) {
        rootView.removeView(contentView)
        mFrameStateLayout!!.addView(contentView)
        rootView.addView(mFrameStateLayout)
    }

    open var statusLayoutInjectChildViewByIndex: Int
        get() = mStatusLayoutScopeInjectChildViewByIndex
        set(index) {
            mStatusLayoutScopeInjectChildViewByIndex = index
        }

    override fun showContentView() {
        // Unlike the activity version, this leaves any loading dialog open.
        mFrameStateLayout?.showContent()
    }

    override fun showErrorView(errorData: StatusInfo) {
        // The code is not checked, so network errors also get the generic error page.
        mFrameStateLayout?.showError()
    }

    override fun showLoadingView() {
        mFrameStateLayout?.showLoading()
    }

    override fun showEmptyDataView() {
        mFrameStateLayout?.showEmpty()
    }


    override fun showLoadingDialog() {
        LoadingDialog.show(activity)
    }

    override fun dismissLoadingDialog() {
        LoadingDialog.dismiss(activity)
    }

    override fun showMessage(message: String) {
        // The toast uses the host activity as its context.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBusinessCodeError(errorData: StatusInfo) {
        showMessage(errorData.message)
    }

    override fun logout(message: String) {
        showMessage(message)
    }

}
