/*
 * Turns RxJava2 results of Retrofit calls into IObserver callbacks. onRequestStart runs on
 * subscribe, and onRequestEnd runs before any result or error is handled. Then onSuccessful or
 * onFailure receives the value or a StatusInfo. A BaseResponse counts as success only when
 * isSuccess holds and code is 0; other payload types pass straight through. onError maps the
 * throwable to a status type and message, reading the server's JSON envelope from HTTP error
 * bodies and mapping codes in LOGOUT_CODE to TYPE_LOGOUT.
 */
package com.norsarex.baselib.network.observer

import android.accounts.NetworkErrorException
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.network.exception.ApiException
import com.norsarex.baselib.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Description: Observer基类
 */
abstract class BaseObserver<T> : DisposableObserver<T>(), IObserver<T> {

    override fun onStart() {
        super.onStart()
        onRequestStart()
    }

    override fun onNext(t: T) {
        onRequestEnd()
        if (t is BaseResponse<*>) {
            LogUtil.e("code    " +  t.code.toString())
            //根据返回结果中的code判断业务结果。
            if (t.isSuccess && t.code == 0) {
                onSuccessful(t)
            } else {
                // A business failure inside a 2xx body, such as code 40001, goes out as
                // TYPE_BUSINESS_CODE_ERROR; the logout mapping applies only to HTTP errors in
                // onError.
                onFailure(StatusInfo(StatusObserver.TYPE_BUSINESS_CODE_ERROR, t.message))
            }
        } else {
            //非BaseResponse
            onSuccessful(t)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onRequestEnd()

        var message = "网络无法连接"
        // The default is an unknown error; the branches below overwrite the message and, where
        // they can tell, the code.
        var code = StatusObserver.TYPE_UNKNOWN_ERROR
        if (e is HttpException) {
            try {
                // HTTP 错误处理（非200~300）
                val gson = Gson()
                // Non-2xx bodies are parsed as the same envelope; a null parse result is raised as
                // JsonParseException so it lands in the parse-failure branch.
                val resultBean = gson.fromJson(e.response()!!.errorBody()!!.string(), BaseResponse::class.java)
                    ?: throw JsonParseException("empty error body")
                message = resultBean.message
                val serverCode = resultBean.code.toString()
                // For example, body code 40002 becomes TYPE_LOGOUT, while code 50000 is passed on
                // as the string "50000".
                code = if (LOGOUT_CODE.contains(serverCode)) {
                    StatusObserver.TYPE_LOGOUT
                } else {
                    serverCode
                }
            } catch (err: IOException) {
                // Reading the error body failed, so it is reported as a network error.
                err.printStackTrace()
                message = "网络无法连接"
                code = StatusObserver.TYPE_NETWORK_ERROR
            } catch (err: JsonParseException) {
                // The error body is not the JSON envelope (an HTML error page, plain text or none).
                message = "解析失败"
            }

        } else if (e is ConnectException
            || e is TimeoutException
            || e is NetworkErrorException
            || e is UnknownHostException
            || e is SocketTimeoutException
            || e is SSLHandshakeException
        ) {
            //网络错误
            message = "网络无法连接"
            code = StatusObserver.TYPE_NETWORK_ERROR
        } else if (e is JsonParseException) {
            //解析错误
            message = "解析失败"
        } else if (e is ApiException) {
            // ApiException carries the raw OkHttp response, and its body text becomes the message.
            message = e.response.body!!.string()
            code = StatusObserver.TYPE_BUSINESS_CODE_ERROR
        } else {
            //未知错误
            message = "未知错误"
        }
        LogUtil.e("code1  " +  code + "   " + message)
        // The original throwable goes along so receivers can inspect it.
        onFailure(StatusInfo(code, message, e))
    }

    override fun onComplete() {
    }

}

/**
 * Server codes, as strings, that onError maps to TYPE_LOGOUT for HTTP errors.
 */
val LOGOUT_CODE: Array<String> = arrayOf("40000", "40001", "40002", "40003", "40004")
