// Stand-in for the app's backend (test code): WeChat sign-in by auth code (data/login.json) and binding an inviter's code.
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object LoginRoutes : Area("login") {
    /** The WeChat auth codes WeChat would hand out, each for one WeChat id; a code works once. */
    val wechatCodes = HashMap<String, String>()

    override fun reset(data: JsonObject) {
        wechatCodes.clear()
        data.getAsJsonObject("wechatCodes")?.entrySet()?.forEach { (code, id) -> wechatCodes[code] = id.asString }
    }

    override fun routes(r: Router) {
        // form code -> LoginBean: a token and the user when the WeChat id is bound, else only the wechatId to bind.
        r.post("api/v1/auth/wechat") { call ->
            val wechatId = wechatCodes.remove(call.form("code") ?: "")
                ?: return@post Json.fail(422, 422, "微信授权失败，请重试")
            val user = UserRoutes.users.firstOrNull { it["wechatId"]?.asString == wechatId }
                ?: return@post Json.ok(JsonObject().apply { addProperty("wechatId", wechatId) })
            Json.ok(StubServer.issueToken(user["id"].asInt).apply {
                add("user", user)
                addProperty("wechatId", wechatId)
            })
        }
        // InviteRebate {code}: the caller's inviter, once; the inviter counts one more invitee.
        r.post("api/v1/invite_rebate/bind", auth = true) { call ->
            val user = UserRoutes.user(call.userId)
            if (user["invitation"].asInt != 0) return@post Json.fail(422, 422, "你已填写过邀请码")
            val code = call.json["code"]?.asString?.trim()
            val inviterId = InviteRoutes.codes.entries.firstOrNull { it.value == code }?.key
                ?: return@post Json.fail(422, 422, "邀请码不存在")
            if (inviterId == call.userId) return@post Json.fail(422, 422, "不能填写自己的邀请码")
            val inviter = UserRoutes.user(inviterId)
            user.addProperty("invitation", inviterId)
            user.add("inviter", JsonObject().apply {
                add("nickname", inviter["nickname"])
                add("avatarUrl", inviter["avatarUrl"])
                add("wechatId", inviter["wechatId"])
            })
            inviter.addProperty("invitersCount", inviter["invitersCount"].asInt + 1)
            // A new invitee of the inviter's list, valid after a first order.
            InviteRoutes.fans.add(JsonObject().apply {
                addProperty("inviterId", inviterId)
                add("avatarUrl", user["avatarUrl"])
                add("nickname", user["nickname"])
                addProperty("phone", user["phone"].asString.replace(Regex("(?<=.{3}).(?=.{4})"), "*"))
                addProperty("createdAt", StubServer.now())
                addProperty("validity", 0)
                addProperty("rate", "10")
            })
            Json.ok()
        }
    }
}
