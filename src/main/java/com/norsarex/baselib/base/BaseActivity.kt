/*
 * Abstract activity base that fixes the start-up order in onCreate: initParameters runs before the
 * superclass call, then the layout is set, EventBus is registered if isRegisterEvent allows it,
 * the status bar is styled, and initView and initData follow. Subclasses hand RxJava disposables
 * to attachSubscribe, and onDestroy clears them and unregisters from EventBus.
 */
package com.norsarex.baselib.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.norsarex.baselib.R
import com.norsarex.baselib.utils.EventBusUtil
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * @Description activity基类
 */
abstract class BaseActivity : AppCompatActivity(),
    BaseView {
    private val mCompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it cannot rely on anything the superclass sets up there.
        initParameters()
        super.onCreate(savedInstanceState)
        // The layout is set before initView runs, so subclasses can look up their views there.
        setContentView(getLayoutId())
        if (isRegisterEvent()) {
            EventBusUtil.register(this)//注册事件EventBus，所有的继承此基类的Activity如果要使用EventBus，则只需要将Activity的isRegisterEvent()返回为true即可
        }
        initStatusBar()
        initView()
        initData()
    }

    /**
     * 初始化参数 不需要可不复写
     */
    open fun initParameters() {}

    abstract fun getLayoutId(): Int

    open fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_white)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .fitsSystemWindows(true)
            .init()
    }

    abstract fun initView()

    /**
     * By default this only forwards to loadData, so an override that skips super also skips
     * loadData.
     */
    open fun initData() {
        loadData()
    }

    open fun isRegisterEvent(): Boolean {
        return false
    }

    open fun loadData() {}

    open fun attachSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    open fun detachSubscribe() {
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Attached subscriptions are dropped when the activity goes, not on pause, as loadData
        // runs only in onCreate.
        detachSubscribe()
        // This must return the same value it returned in onCreate, so that unregistering matches
        // the earlier registration.
        if (isRegisterEvent()) {
            EventBusUtil.unregister(this)//解绑EventBus
        }
    }
}
