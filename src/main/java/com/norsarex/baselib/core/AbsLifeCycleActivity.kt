/*
 * Calls the subclass's dataObserver hook right after the base onCreate. mViewModel is lateinit, so
 * it must be assigned before anything reads it.
 */
package com.norsarex.baselib.core

import android.os.Bundle

import com.norsarex.baselib.base.BaseActivity
import com.norsarex.baselib.base.BaseViewModel

abstract class AbsLifeCycleActivity<T : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel: T
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataObserver()
    }

    abstract fun dataObserver()
}
