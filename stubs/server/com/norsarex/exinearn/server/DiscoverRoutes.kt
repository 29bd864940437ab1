// Stand-in for the app's backend (test code): the Discover tab, its product lists and activities, the task center (data/discover.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy

object DiscoverRoutes : Area("discover") {
    /** DiscoverBean: banners and link groups. */
    var index = JsonObject()
    /** SpkCateBean by list (the `source` a list link's url names). */
    var cates = JsonObject()
    /** DiscoverListBannerBean lists by list link id. */
    var listBanners = JsonObject()
    /** Activities by name (`/activities/<name>`): the page url, and whether it needs Taobao authorisation. */
    var activities = JsonObject()
    /** ListProductBean.ProductsBean fields plus the list and cid they belong to. */
    var products = mutableListOf<JsonObject>()
    /** TaskBean groups; each task also names the finish-task action that completes it. */
    var tasks = JsonArray()
    /** Task states by user id and task id: finished (its reward can be claimed) or claimed; others are to do. */
    val progress = HashMap<Int, HashMap<Int, String>>()
    /** While true the Discover tab's data is out of reach: the connection drops, as with no network. */
    var offline = false

    override fun reset(data: JsonObject) {
        index = data.getAsJsonObject("index")
        cates = data.getAsJsonObject("cates")
        listBanners = data.getAsJsonObject("listBanners")
        activities = data.getAsJsonObject("activities")
        products = Json.list(data, "products")
        tasks = data.getAsJsonArray("tasks")
        progress.clear()
        offline = false
        data.getAsJsonObject("progress").entrySet().forEach { (user, states) ->
            progress[user.toInt()] = HashMap(states.asJsonObject.entrySet().associate { it.key.toInt() to it.value.asString })
        }
    }

    fun taskState(userId: Int, taskId: Int): String = progress[userId]?.get(taskId) ?: "todo"

    private fun allTasks() = tasks.flatMap { it.asJsonObject.getAsJsonArray("value") }.map { it.asJsonObject }

    /** A TaskBean.ValueBean as the user sees it: action 0 claim, 1 nothing to do, 2 go and do it. */
    private fun task(userId: Int, t: JsonObject) = t.deepCopy().apply {
        val (action, button) = when (taskState(userId, t["id"].asInt)) {
            "finished" -> 0 to "领取"
            "claimed" -> 1 to "已领取"
            else -> 2 to "去完成"
        }
        addProperty("action", action)
        addProperty("bottonString", button)
    }

    /** An activity the caller may open, or the error the app shows (1070: Taobao authorisation needed first). */
    private fun activity(call: Call, answer: (JsonObject) -> Any): MockResponse {
        val activity = activities.getAsJsonObject(call.path("name")) ?: return Json.fail(404, 404, "活动不存在")
        if (activity["needTaobao"]?.asBoolean == true && !UserRoutes.user(call.userId)["isBindTaobao"].asBoolean) {
            return Json.fail(422, 1070, "参与活动前请先完成淘宝授权")
        }
        return Json.ok(answer(activity))
    }

    override fun routes(r: Router) {
        r.get("api/v1/discover/index") {
            if (offline) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) else Json.ok(index)
        }
        r.get("api/v1/discover/spk_cate") { call ->
            Json.ok(cates.getAsJsonObject(call.query("source") ?: "") ?: return@get Json.fail(404, 404, "列表不存在"))
        }
        r.get("api/v1/discover/{id}/banners") { call -> Json.ok(listBanners.getAsJsonArray(call.path("id")) ?: JsonArray()) }
        r.get("api/v1/discover/products") { call ->
            val limit = call.queryInt("limit", 10).coerceAtLeast(1)
            val page = call.queryInt("page", 1).coerceAtLeast(1)
            val found = products.filter { it["list"].asString == call.query("source") && it["cid"].asString == call.query("cid") }
            Json.ok(JsonObject().apply { add("products", Json.gson.toJsonTree(found.drop((page - 1) * limit).take(limit))) })
        }
        // `api/v1{url}`: an activity link's url, e.g. /activities/lottery: GET checks it may be opened, POST gives its page.
        r.get("api/v1/activities/{name}", auth = true) { call -> activity(call) { JsonObject() } }
        r.post("api/v1/activities/{name}", auth = true) { call ->
            activity(call) { a -> JsonObject().apply { add("url", a["url"]) } }
        }

        r.get("api/v1/task-center", auth = true) { call ->
            Json.ok(tasks.map { group ->
                JsonObject().apply {
                    add("key", group.asJsonObject["key"])
                    add("value", JsonArray().apply {
                        group.asJsonObject.getAsJsonArray("value").forEach { add(task(call.userId, it.asJsonObject)) }
                    })
                }
            })
        }
        r.post("api/v1/finish-task", auth = true) { call ->
            val action = call.form("action")
            allTasks().filter { it["finish"].asString == action && taskState(call.userId, it["id"].asInt) == "todo" }
                .forEach { progress.getOrPut(call.userId) { HashMap() }[it["id"].asInt] = "finished" }
            Json.ok()
        }
        r.post("api/v1/receive-award", auth = true) { call ->
            val id = call.form("task_id")?.toIntOrNull() ?: 0
            if (allTasks().none { it["id"].asInt == id }) return@post Json.fail(422, 422, "任务不存在")
            if (taskState(call.userId, id) != "finished") return@post Json.fail(422, 422, "任务尚未完成")
            progress.getValue(call.userId)[id] = "claimed"
            Json.ok()
        }
    }
}
