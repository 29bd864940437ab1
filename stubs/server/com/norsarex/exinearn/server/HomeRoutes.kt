// Stand-in for the app's backend (test code): the common services of the Home tab and each user's choice of them (data/home.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object HomeRoutes : Area("home") {
    /** Every service (CommonServiceBean.LinkBean fields), in the order offered. */
    var links = mutableListOf<JsonObject>()
    /** The current activity (ActivityInfoBean fields), shown behind the Home tab's activity button. */
    var activityInfo = JsonObject()
    /** The ids each user has chosen, in their order; a user with no entry has chosen none. */
    val chosen = HashMap<Int, List<Int>>()

    override fun reset(data: JsonObject) {
        links = Json.list(data, "links")
        activityInfo = data.getAsJsonObject("activityInfo")
        chosen.clear()
    }

    /** CommonServiceBean: the chosen services in order, the rest as surplusLink, and the activity. */
    private fun services(ids: List<Int>) = JsonObject().apply {
        add("usersLink", JsonArray().apply { ids.forEach { id -> add(links.first { it["id"].asInt == id }) } })
        add("surplusLink", JsonArray().apply { links.filter { it["id"].asInt !in ids }.forEach { add(it) } })
        add("activityInfo", activityInfo)
    }

    override fun routes(r: Router) {
        r.get("api/v1/common_services") { Json.ok(services(emptyList())) }
        r.get("api/v1/my/common_services", auth = true) { call -> Json.ok(services(chosen[call.userId] ?: emptyList())) }
        // EditCommonService {link_ids: {id: position}}: the user's whole new choice
        r.post("api/v1/my/edit_common_services", auth = true) { call ->
            val positions = call.json.getAsJsonObject("link_ids")?.entrySet()?.associate { it.key.toInt() to it.value.asInt }
            if (positions == null) return@post Json.fail(422, 422, "请选择常用服务")
            if (positions.size > 7) return@post Json.fail(422, 422, "最多可选择7个常用服务")
            if (positions.keys.any { id -> links.none { it["id"].asInt == id } }) return@post Json.fail(422, 422, "常用服务不存在")
            chosen[call.userId] = positions.entries.sortedBy { it.value }.map { it.key }
            Json.ok()
        }
    }
}
