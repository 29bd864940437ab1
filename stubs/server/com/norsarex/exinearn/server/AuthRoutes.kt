// Stand-in for the app's backend (test code): login by SMS code, token refresh and logout.
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object AuthRoutes : Area("auth") {
    /** The area code each sent code's key was asked for. */
    private val areaCodes = HashMap<String, String>()

    override fun reset(data: JsonObject) = areaCodes.clear()

    override fun routes(r: Router) {
        // VerifyCode {areaCode, telephone} -> VerifyCodeBean {key, isNew}
        r.post("api/v1/auth") { call ->
            val areaCode = call.json["areaCode"]?.asString ?: "+86"
            val phone = call.json["telephone"]?.asString
            if (phone.isNullOrEmpty()) return@post Json.fail(422, 422, "请输入手机号")
            val key = StubServer.sendCode(phone)
            areaCodes[key] = areaCode
            Json.ok(JsonObject().apply {
                addProperty("key", key)
                addProperty("isNew", UserRoutes.byPhone(areaCode, phone) == null)
            })
        }
        // LoginVerify {key, verifyCode, wechatId} -> LoginBean {token, tokenType, expiresAt, user, wechatId}
        r.post("api/v1/auth/verify") { call ->
            val key = call.json["key"]?.asString
            val phone = StubServer.checkCode(key, call.json["verifyCode"]?.asString)
                ?: return@post Json.fail(422, 422, "验证码错误")
            val areaCode = areaCodes.remove(key)!!
            val user = UserRoutes.byPhone(areaCode, phone) ?: UserRoutes.create(areaCode, phone)
            // Signing in from the bind-phone screen binds the WeChat account to this phone's user.
            val wechatId = call.json["wechatId"]?.takeUnless { it.isJsonNull }?.asString
            if (!wechatId.isNullOrEmpty()) {
                user.addProperty("wechatId", wechatId)
                user.addProperty("isBindWechat", true)
            }
            Json.ok(StubServer.issueToken(user["id"].asInt).apply {
                add("user", user)
                addProperty("wechatId", wechatId)
            })
        }
        // A new token for a valid one; the old one stops working.
        r.put("api/v1/auth/current", auth = true) { call ->
            StubServer.revokeToken(call.token!!)
            Json.ok(StubServer.issueToken(call.userId))
        }
        r.delete("api/v1/auth/current", auth = true) { call ->
            StubServer.revokeToken(call.token!!)
            Json.ok()
        }
    }
}
