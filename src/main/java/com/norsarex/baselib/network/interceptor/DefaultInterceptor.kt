/*
 * Adds the shared headers to every outgoing request, first refreshing the stored user token when
 * it has expired. intercept compares the stored expiry, in seconds, with the current time. When a
 * token is present and expired, it calls refreshToken synchronously before reading the token again
 * for the Authorization header. refreshToken sends a PUT through a separate OkHttpClient. On
 * success it writes the new token and expiry to SpUtil. On an IO or JSON failure it clears the
 * stored token and posts a LogoutEvent.
 */
package com.norsarex.baselib.network.interceptor

import com.norsarex.baselib.constants.HttpConfig
import com.norsarex.baselib.constants.LogoutEvent
import com.norsarex.baselib.constants.TokenBean
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/*
 * 默认拦截器，用于添加公共参数。
 */
class DefaultInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val builder = originalRequest.newBuilder()

        // The clock is divided by 1000 to compare in seconds, and a missing expiry defaults to 0,
        // so any stored token counts as expired. For example, expiresat 1000 with a clock of
        // 1001000 ms gives 1000 < 1001, so a refresh runs. An empty token skips the refresh.
        if (SpUtil.get().getInt("user_token_expiresat", 0) < (System.currentTimeMillis() / 1000) && StringUtil.isNotEmpty(SpUtil.get().getString("user_token", ""))) {
            refreshToken()
            // Headers are set after refreshToken, so Authorization reads the value it just stored,
            // or the empty default if the refresh cleared it.
            builder.header("version", "105034")
                .header("versionName", "1.5.34")
                .header("platform", "android")
                .header("x-app-refer", "sampleapp")
                .header("Authorization", SpUtil.get().getString("user_token", ""))
        } else {
            builder.header("version", "105034")
                .header("versionName", "1.5.34")
                .header("platform", "android")
                .header("x-app-refer", "sampleapp")
                .header("Authorization", SpUtil.get().getString("user_token", ""))
        }

        //开始请求，并获取服务端返回的response
        return chain.proceed(builder.build())
    }

    fun refreshToken() {
        // A new client without DefaultInterceptor, so this call does not pass back through
        // intercept.
        var client = OkHttpClient()
        val body = RequestBody.create(
            "application/json".toMediaTypeOrNull(),
            ""
        )
        val request:Request = Request.Builder()
            .url(HttpConfig.baseUrl + "api/v1/auth/current")
            .put(body)
            .addHeader("accept", "application/prs.sample.v1+json")
            .addHeader("Authorization", SpUtil.get().getString("user_token", ""))
            .addHeader("x-app-refer", "sample")
            .build()
        // 新建一个 Call 对象
        val call: Call = client.newCall(request)

        try {
            // execute blocks until the response arrives, and intercept waits for it before sending
            // the original request.
            val response = call.execute()

            var code =0;
            var responseJsonString = response.body!!.string()
            val reader = JSONObject(responseJsonString)
            // A missing code defaults to 200, which is not 0, so stored values stay unchanged.
            // Only an explicit 0 stores a new token.
            code = reader.optInt("code", 200)
            responseJsonString = reader.optString("data")

            if (0 == code) {
                val gson = Gson()
                val tokenBean: TokenBean? = gson.fromJson(responseJsonString, TokenBean::class.java)
                if (tokenBean != null) {
                    SpUtil.get().putString("token", tokenBean.token)
                    SpUtil.get().putString("token_type", tokenBean.tokenType)
                    SpUtil.get().putInt("token_expiresat", tokenBean.expiresAt)
                    // The Authorization value is the token type and the token joined by two
                    // spaces.
                    SpUtil.get().putString("user_token", "${tokenBean.tokenType}  ${tokenBean.token}" )
                    // Stored 5 minutes (300 s) ahead of the server's expiry, so a token expiring
                    // at 10000 is refreshed from 10000 - 300 = 9700 on.
                    SpUtil.get().putInt("user_token_expiresat", tokenBean.expiresAt - 5 * 60)

                }
            }



        } catch (e: IOException) {
            e.printStackTrace()
            // With the token removed, later requests skip the refresh and send an empty
            // Authorization header. LogoutEvent tells subscribers the session has ended.
            SpUtil.get().remove("user_token")
            SpUtil.get().remove("user_token_expiresat")
            EventBusUtil.post<LogoutEvent>(LogoutEvent())
        }catch (e: JSONException) {
            e.printStackTrace()
            // Same clearing and logout as for a network failure.
            SpUtil.get().remove("user_token")
            SpUtil.get().remove("user_token_expiresat")
            EventBusUtil.post<LogoutEvent>(LogoutEvent())
        }
    }
}
