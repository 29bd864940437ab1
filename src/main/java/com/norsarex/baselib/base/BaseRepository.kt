/*
 * Repository base that holds the RetrofitFactory instance for subclasses and gathers their RxJava
 * disposables, which unSubscribe clears while still accepting later additions.
 */
package com.norsarex.baselib.base

import com.norsarex.baselib.network.RetrofitFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 基类BaseRepository
 */
open class BaseRepository {
    private val retrofitManager = RetrofitFactory.instance
    private val mCompositeDisposable = CompositeDisposable()

    protected fun getRetrofitManager() = retrofitManager

    /**
     * add Disposable
     *
     * @param disposable Disposable
     */
    protected fun addSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * RxJava取消注册，以避免内存泄露
     */
    fun unSubscribe() {
        mCompositeDisposable.clear()
    }
}
