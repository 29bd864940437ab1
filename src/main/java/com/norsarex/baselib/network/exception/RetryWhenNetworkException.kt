/*
 * Feeds retryWhen: each IOException within the retry budget becomes a one-second timer that
 * triggers resubscription, and any other error ends the stream.
 */
package com.norsarex.baselib.network.exception

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * retryWhen 用：网络异常（IOException）时隔 1 秒重试，最多 maxRetries 次，其余错误直接抛出
 */
class RetryWhenNetworkException(private val maxRetries: Int) : Function<Observable<Throwable>, ObservableSource<*>> {
    private var retryCount = 0

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap { e ->
            if (e is IOException && ++retryCount <= maxRetries) {
                Observable.timer(1, TimeUnit.SECONDS)
            } else {
                Observable.error<Any>(e)
            }
        }
    }
}
