/*
 * Dialog base that sets its layout and calls initDialog from its constructor, so subclass property
 * initializers have not yet run when initDialog executes. It implements the view interface with
 * mostly empty callbacks: showLoadingDialog shows a LoadingDialog, showErrorView dismisses it, and
 * messages are shown as toasts. mViewModel is lateinit and is not assigned in this class, so a
 * subclass must set it before reading it.
 */
package com.norsarex.baselib.base

import android.app.Dialog
import android.content.Context
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.utils.ToastUtil
import com.norsarex.baselib.widget.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 对话框基类
 */
abstract class BaseDialog<T : BaseViewModel>(context: Context) :
    Dialog(context),
    BaseView {
    protected lateinit var mViewModel: T
    private val mCompositeDisposable = CompositeDisposable()

    init {
        setContentView(getLayoutId())
        initDialog()
    }

    abstract fun getLayoutId(): Int

    abstract fun initDialog()

    abstract fun dataObserver()

    open fun attachSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    open fun detachSubscribe() {
        mCompositeDisposable.clear()
    }

    override fun showLoadingView() {}

    override fun showContentView() {}

    override fun showErrorView(errorData: StatusInfo) {
        LoadingDialog.dismiss(context)
    }

    override fun onBusinessCodeError(errorData: StatusInfo) {}

    override fun showEmptyDataView() {}

    override fun showLoadingDialog() {
        LoadingDialog.show(context)
    }

    override fun dismissLoadingDialog() {}

    override fun showMessage(message: String) {
        ToastUtil.show(context, message)
    }

    override fun logout(message: String) {}
}
