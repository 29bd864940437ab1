// Stand-in for the app's backend (test code): app info, latest version, festive event frame (data/app.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object AppRoutes : Area("app") {
    /** The latest version by source ("android"): AppVersionBean fields. */
    var versions = JsonObject()
    /** FestiveEventBean fields; isShow 1 makes the app show it. */
    var festiveEvent = JsonObject()
    /** The last AppInfo each user posted. */
    val appInfo = HashMap<Int, JsonObject>()

    override fun reset(data: JsonObject) {
        versions = data.getAsJsonObject("versions")
        festiveEvent = data.getAsJsonObject("festiveEvent")
        appInfo.clear()
    }

    override fun routes(r: Router) {
        r.post("api/v1/app_info", auth = true) { call ->
            appInfo[call.userId] = call.json
            Json.ok()
        }
        r.get("api/v1/app_version") { call ->
            val version = versions.getAsJsonObject(call.query("source") ?: "")
                ?: return@get Json.fail(422, 422, "未知的应用来源")
            Json.ok(version)
        }
        r.get("api/v1/festive-event-frame") { Json.ok(festiveEvent) }
    }
}
