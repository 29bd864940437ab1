// Stand-in for the app's backend (test code): invite codes, posters, the leaderboard and each user's invitees (data/invite.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object InviteRoutes : Area("invite") {
    /** Rule HTML and banner images of the invite poster (PosterBean without the code). */
    var poster = JsonObject()
    /** Invite codes by user id; a user without one gets a new code on first ask. */
    val codes = HashMap<Int, String>()
    /** Leaderboard entries: userId, avatarUrl, name, amount (satoshi), cny, inviteRate, inviteUserCount. */
    var leaderboard = mutableListOf<JsonObject>()
    /** Invitees: inviterId and InviteRecordBean.DataBean fields (validity 1 = valid). */
    var fans = mutableListOf<JsonObject>()
    /** Reward figures by user id: directRebateRatio, pendingIncentives, totalIncentivesBtc, totalIncentives. */
    var rewards = JsonObject()
    /** Monthly rows (PerDataBean fields, date yyyy-MM) with the userId they belong to. */
    var months = mutableListOf<JsonObject>()

    override fun reset(data: JsonObject) {
        poster = data.getAsJsonObject("poster") ?: JsonObject()
        codes.clear()
        data.getAsJsonObject("codes")?.entrySet()?.forEach { (id, code) -> codes[id.toInt()] = code.asString }
        leaderboard = Json.list(data, "leaderboard")
        fans = Json.list(data, "fans")
        rewards = data.getAsJsonObject("rewards") ?: JsonObject()
        months = Json.list(data, "months")
    }

    fun code(userId: Int): String = codes.getOrPut(userId) {
        generateSequence { (1..6).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") }
            .first { it !in codes.values }
    }

    private fun fansOf(userId: Int) = fans.filter { it["inviterId"].asInt == userId }
        .sortedByDescending { it["createdAt"].asLong }

    private fun monthsOf(userId: Int) = months.filter { it["userId"].asInt == userId }
        .sortedByDescending { it["date"].asString }

    override fun routes(r: Router) {
        // Images the seeded data links to (stubs/server/static/<dir>/<name>), e.g. the poster banners.
        r.get("static/{dir}/{name}") { call ->
            val file = File("stubs/server/static/" + call.path("dir"), call.path("name"))
            if (!file.isFile) return@get Json.fail(404, 404, "文件不存在")
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(file.readBytes()))
        }
        r.post("api/v1/invite_rebate/code", auth = true) { call ->
            Json.ok(JsonObject().apply { addProperty("code", code(call.userId)) })
        }
        r.post("api/v1/poster", auth = true) { call ->
            Json.ok(poster.deepCopy().apply { addProperty("inviteCode", code(call.userId)) })
        }
        // Ranked by reward amount; "mine" is the caller's place (null when the caller is not ranked).
        r.get("api/v1/invite_rebate/leaderboard", auth = true) { call ->
            val ranked = leaderboard.sortedByDescending { it["amount"].asString.toBigDecimal() }
            val index = ranked.indexOfFirst { it["userId"].asInt == call.userId }
            val mine = if (index < 0) null else JsonObject().apply {
                val entry = ranked[index]
                add("avatarUrl", entry["avatarUrl"]); add("name", entry["name"])
                addProperty("rank", index + 1)
                add("inviteAmount", entry["amount"]); add("inviteCny", entry["cny"])
                add("inviteRate", entry["inviteRate"]); add("inviteUserCount", entry["inviteUserCount"])
            }
            val list = JsonArray()
            ranked.forEach { entry ->
                list.add(JsonObject().apply {
                    listOf("avatarUrl", "name", "amount", "cny", "inviteUserCount").forEach { add(it, entry[it]) }
                })
            }
            Json.ok(JsonObject().apply { add("mine", mine); add("ranking_list", list) })
        }
        // The counts come from the caller's invitees, the amounts from their reward figures.
        r.get("api/v1/my/fans/detail", auth = true) { call ->
            val mine = fansOf(call.userId)
            val valid = mine.count { it["validity"].asInt == 1 }
            val detail = rewards.getAsJsonObject(call.userId.toString())?.deepCopy() ?: JsonObject().apply {
                addProperty("directRebateRatio", "0"); addProperty("pendingIncentives", 0.0)
                addProperty("totalIncentivesBtc", "0"); addProperty("totalIncentives", "0")
            }
            detail.addProperty("total", mine.size)
            detail.addProperty("totalValidity", valid)
            detail.addProperty("totalValidityDirect", valid)
            detail.addProperty("potentialValidityDirect", mine.size - valid)
            detail.add("perData", Json.gson.toJsonTree(monthsOf(call.userId)))
            Json.ok(detail)
        }
        r.get("api/v1/my/fans/list", auth = true) { call ->
            Json.page(call, fansOf(call.userId))
        }
        // The months up to current_month (yyyy-MM), newest first.
        r.get("api/v1/my/fans/per_detail", auth = true) { call ->
            val month = call.query("current_month")
            if (month == null || !Regex("\\d{4}-\\d{2}").matches(month)) {
                return@get Json.respond(200, Json.envelope(422, "请选择月份", null))
            }
            Json.page(call, monthsOf(call.userId).filter { it["date"].asString <= month })
        }
    }
}
