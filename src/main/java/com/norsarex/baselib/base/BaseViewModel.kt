/*
 * ViewModel base that exposes statusData for the view to observe and owns a CompositeDisposable
 * that is cleared in onCleared. The addDisposable overloads subscribe a Flowable or Completable on
 * the io scheduler, deliver results on the main thread and keep the subscription until the
 * ViewModel is cleared.
 */
package com.norsarex.baselib.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsarex.baselib.core.StatusInfo
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 基ViewModel
 */
open class BaseViewModel : ViewModel() {
    val statusData = MutableLiveData<StatusInfo>()
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * add Disposable
     *
     * @param disposable Disposable
     */
    protected fun addSubscribe(disposable: Disposable): Disposable {
        // Returns the same disposable, so a caller can add it and keep a reference in one
        // expression.
        mCompositeDisposable.add(disposable)
        return disposable
    }

    /**
     * RxJava取消注册，以避免内存泄露
     */
    protected fun unSubscribe() {
        mCompositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()

        unSubscribe()
    }

    /**
     * Only the success callback is passed, so an error from the stream goes to RxJava's global
     * error handler.
     */
    protected fun <T> addDisposable(flowable: Flowable<T>, consumer: Consumer<T>) {
        mCompositeDisposable.add(
            flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer)
        )
    }

    protected fun addDisposable(completable: Completable, action: Action) {
        mCompositeDisposable.add(
            completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action)
        )
    }
}
