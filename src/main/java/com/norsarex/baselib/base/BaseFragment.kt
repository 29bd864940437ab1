/*
 * Fragment base that runs initView, initData and dataObserver in onActivityCreated, and calls
 * lazyLoad once, on the first onResume after the view exists. isFirstVisible is set in onCreate
 * and cleared on that first resume, while isViewCreated is set in onViewCreated and cleared in
 * onDestroy. Both onAttach overloads can forward to onAttachToContext, but the Activity overload
 * does so only below API 23. EventBus registration and disposables follow the same pattern as in
 * the activity base.
 */
package com.norsarex.baselib.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.norsarex.baselib.annotation.FragmentConfig
import com.norsarex.baselib.utils.EventBusUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @Description Fragment基类
 */
abstract class BaseFragment : Fragment(),
    BaseView {
    private var isFirstVisible = false
    private var isViewCreated: Boolean = false
    private val mCompositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachToContext(context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity)
        }
    }

    protected open fun onAttachToContext(context: Context){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFirstVisible = true
        if (isRegisterEvent()) {
            EventBusUtil.register(this)//注册事件EventBus，所有的继承此基类的Fragment如果要使用EventBus，则只需要将Fragment的isRegisterEvent()返回为true即可
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        dataObserver()
    }

    override fun onResume() {
        super.onResume()
        // For example, the first resume after creation runs lazyLoad and clears the flag, so a
        // later resume finds isFirstVisible false and skips it.
        if (isViewCreated && isFirstVisible) {
            isFirstVisible = false
            lazyLoad()
        }
    }

    open fun lazyLoad() {

    }

    open fun isRegisterEvent(): Boolean {
        return false
    }

    abstract fun initView()

    open fun initData() {

    }

    /**
     * Reads layoutId from a FragmentConfig annotation on the subclass, and if the annotation is
     * absent, the !! throws a NullPointerException.
     */
    open fun getLayoutId(): Int = javaClass.getAnnotation(FragmentConfig::class.java)!!.layoutId

    abstract fun dataObserver()

    open fun attachSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    open fun detachSubscribe() {
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Attached subscriptions are dropped when the fragment goes, not on pause, as lazyLoad
        // does not run again to restart them.
        detachSubscribe()
        isViewCreated = false
        if (isRegisterEvent()) {
            EventBusUtil.unregister(this)//解绑EventBus
        }
    }
}
