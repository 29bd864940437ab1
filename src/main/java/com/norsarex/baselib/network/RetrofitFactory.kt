/*
 * Builds one shared Retrofit client and hands out service proxies created from it. The companion
 * holds the single instance. Its init configures OkHttp with retry on connection failure, the
 * HttpConfig timeout in milliseconds for connect, read and write, and DefaultInterceptor for the
 * common headers. It then binds Gson conversion and RxJava2 call adapters to HttpConfig.baseUrl.
 * obtainRetrofitService caches each proxy, so later requests for the same interface get the same
 * object back.
 */
package com.norsarex.baselib.network

import com.norsarex.baselib.constants.HttpConfig
import com.norsarex.baselib.network.interceptor.DefaultInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory private constructor() {

    companion object {
        val instance = RetrofitFactory()
    }

    /**
     * Keyed by the interface's fully qualified class name, holding the proxy Retrofit created for
     * it.
     */
    private val mRetrofitServiceCache = HashMap<String, Any>()
    private var mRetrofit: Retrofit

    private val retrofit: Retrofit
        get() = mRetrofit

    init {
        val builder = OkHttpClient().newBuilder()

        builder.retryOnConnectionFailure(true)
            .connectTimeout(HttpConfig.TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConfig.TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(HttpConfig.TIME_OUT, TimeUnit.MILLISECONDS)

        //添加公共请求头
        builder.addInterceptor(DefaultInterceptor())

        val client = builder.build()
        mRetrofit = Retrofit.Builder()
            .baseUrl(HttpConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }


    @Suppress("UNCHECKED_CAST")
    fun <T> obtainRetrofitService(serviceClass: Class<T>): T {
        // On a miss the proxy is created through Retrofit and stored, so each interface is created
        // at most once per factory instance.
        var retrofitService = mRetrofitServiceCache[serviceClass.name]
        if (retrofitService == null) {
            retrofitService = retrofit.create(serviceClass)
            mRetrofitServiceCache[serviceClass.name] = retrofitService!!
        }
        return retrofitService as T
    }
}
