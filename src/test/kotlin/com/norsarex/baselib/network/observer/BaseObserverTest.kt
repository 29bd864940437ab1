/*
 * Feeds BaseObserver single responses and errors and checks what it reports: the data on success,
 * or the code and message on failure. outcome subscribes synchronously with an observer that
 * records "ok:<data>" or "<code>:<message>", so each assertion compares one string.
 */
package com.norsarex.baselib.network.observer

import com.google.gson.JsonParseException
import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException

class BaseObserverTest {

    /** What the observer reports: "ok:<data>" or the failure's code and message. */
    private fun outcome(source: Observable<BaseResponse<String>>): String {
        var result = ""
        source.subscribe(object : BaseObserver<BaseResponse<String>>() {
            override fun onRequestStart() {}
            override fun onRequestEnd() {}
            override fun onSuccessful(data: BaseResponse<String>?) { result = "ok:" + data!!.data }
            override fun onFailure(failureInfo: StatusInfo) { result = failureInfo.code + ":" + failureInfo.message }
        })
        return result
    }

    /**
     * Builds the envelope the observer reads. Code 0 counts as success, and 1001 is reported as a
     * business-code error with the server's message.
     */
    private fun response(code: Int, message: String, data: String? = null) =
        BaseResponse<String>().apply { this.code = code; this.message = message; this.data = data }

    /**
     * An HTTP error whose body the observer parses for the envelope's code and message.
     */
    private fun httpError(status: Int, body: String) = Observable.error<BaseResponse<String>>(
        HttpException(Response.error<Any>(status, body.toResponseBody("application/json".toMediaType()))))

    @Test
    fun mapsResultsAndErrorsToStatusCodes() {
        assertEquals("ok:data", outcome(Observable.just(response(0, "", "data"))))
        assertEquals("${StatusObserver.TYPE_BUSINESS_CODE_ERROR}:库存不足", outcome(Observable.just(response(1001, "库存不足"))))
        // Server codes 40001 and 40004 under a 401 both map to TYPE_LOGOUT and keep the server's
        // message.
        assertEquals("${StatusObserver.TYPE_LOGOUT}:登录已过期", outcome(httpError(401, """{"code":40001,"message":"登录已过期"}""")))
        assertEquals("${StatusObserver.TYPE_LOGOUT}:x", outcome(httpError(401, """{"code":40004,"message":"x"}""")))
        // other server codes pass through as the number, e.g. 1070 (Taobao authorisation)
        assertEquals("1070:请授权", outcome(httpError(403, """{"code":1070,"message":"请授权"}""")))
        // A ConnectException reports TYPE_NETWORK_ERROR with a fixed message. A JSON parse failure
        // reports TYPE_UNKNOWN_ERROR with "解析失败".
        assertEquals("${StatusObserver.TYPE_NETWORK_ERROR}:网络无法连接", outcome(Observable.error(ConnectException())))
        assertEquals("${StatusObserver.TYPE_UNKNOWN_ERROR}:解析失败", outcome(Observable.error(JsonParseException("bad json"))))
        // an error body that is not the JSON envelope (a proxy's page, nothing) fails the same way
        assertEquals("${StatusObserver.TYPE_UNKNOWN_ERROR}:解析失败", outcome(httpError(502, "<html>Bad Gateway</html>")))
        // An empty error body is handled like an unparseable one.
        assertEquals("${StatusObserver.TYPE_UNKNOWN_ERROR}:解析失败", outcome(httpError(503, "")))
    }
}
