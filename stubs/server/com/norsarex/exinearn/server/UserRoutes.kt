// Stand-in for the app's backend (test code): the users (UserBean fields), seeded from data/user.json.
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object UserRoutes : Area("user") {
    var users = mutableListOf<JsonObject>()
    /** The fields a user created at first login starts with. */
    private var newUser = JsonObject()

    override fun reset(data: JsonObject) {
        users = Json.list(data, "users")
        newUser = data.getAsJsonObject("newUser")
    }

    fun user(id: Int): JsonObject = users.first { it["id"].asInt == id }

    fun byPhone(areaCode: String?, phone: String?): JsonObject? =
        users.firstOrNull { it["areaCode"].asString == areaCode && it["phone"].asString == phone }

    /** A new user for a phone that logs in for the first time: no inviter yet, nickname from the number. */
    fun create(areaCode: String, phone: String): JsonObject {
        val user = newUser.deepCopy()
        user.addProperty("id", (users.maxOfOrNull { it["id"].asInt } ?: 10000) + 1)
        user.addProperty("createdAt", StubServer.now())
        user.addProperty("nickname", "用户" + phone.takeLast(4))
        user.addProperty("areaCode", areaCode)
        user.addProperty("phone", phone)
        users.add(user)
        return user
    }

    override fun routes(r: Router) {
        r.get("api/v1/user/details", auth = true) { Json.ok(user(it.userId)) }
    }
}
