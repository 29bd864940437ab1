/*
 * Passes each line that OkHttp's HttpLoggingInterceptor emits to LogUtil at debug level.
 */
package com.norsarex.baselib.network

import com.norsarex.baselib.utils.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtil.d(message)
    }
}
