/*
 * Turns the results of a search request into onSuccessful or onFailure calls, ending the request
 * first in both paths. A SearchResponse counts as success only when its success flag is set and
 * its code is 0; otherwise its message becomes a business error. Values of other types are passed
 * straight on. Errors are sorted by exception type into a code string and a message, and an HTTP
 * error body can supply the server's own code, message and data. The hooks are empty, so
 * subclasses override the ones they need.
 */
package com.norsarex.exinearn.ui.main.search

import android.accounts.NetworkErrorException
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.exception.ApiException
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.source.entity.response.GoodBean
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

abstract class SearchObserver<T> : BaseObserver<T>() {
    override fun onNext(value: T) {
        onRequestEnd()
        if (value is SearchResponse) {
            LogUtil.e("code    " + value.data)
            // Both checks must hold: a response flagged successful but carrying code 3 still goes
            // to onFailure.
            if (value.isSuccess && value.code == 0) {
                onSuccessful(value)
            } else {
                //处理业务异常
                val errorMsg = value.message
                onFailure(StatusInfo("TYPE_BUSINESS_CODE_ERROR", errorMsg))
            }
        } else {
            onSuccessful(value)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onRequestEnd()
        // A default survives any branch that does not replace it; for example, a ConnectException
        // changes only the code and keeps the default message.
        var code = "TYPE_UNKNOWN_ERROR"
        var errorMessage = "网络无法连接"
        var data: GoodBean? = null

        if (e is HttpException) {
            try { //获取到这次请求
                val gson = Gson()
                // The HTTP error body is read as a SearchResponse, so the server's code, message
                // and data replace the defaults. An IOException while reading is mapped to a
                // network error, a body that is not the JSON envelope to a parse failure.
                val errorResponse = gson.fromJson(
                    e.response()!!.errorBody()!!.string(),
                    SearchResponse::class.java
                ) ?: throw JsonParseException("empty error body")
                errorMessage = errorResponse.message
                code = errorResponse.code.toString()
                data = errorResponse.data
            } catch (e1: IOException) {
                e1.printStackTrace()
                code = "TYPE_NETWORK_ERROR"
            } catch (e1: JsonParseException) {
                errorMessage = "解析失败"
            }
        } else if (e is ConnectException || e is TimeoutException || e is NetworkErrorException
            || e is UnknownHostException || e is SocketTimeoutException
        ) { //均视为网络错误
            code = "TYPE_NETWORK_ERROR"
        } else if (e is JsonParseException) {
            errorMessage = "解析失败"
        } else if (e is ApiException) { //获取到这次请求
            // Here the message is the raw response body text, not a parsed message.
            errorMessage = e.response.body!!.string()
            code = "TYPE_BUSINESS_CODE_ERROR"
        } else {
            errorMessage = "未知错误"
        }
        // data is non-null only when an HTTP error body was parsed.
        onFailure(StatusInfo(code, errorMessage, e, data))
    }

    override fun onRequestStart() {}

    override fun onRequestEnd() {}

    override fun onSuccessful(data: T?) {}
    override fun onFailure(failureInfo: StatusInfo) {}
}
