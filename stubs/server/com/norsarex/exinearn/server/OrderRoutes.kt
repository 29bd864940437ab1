// Stand-in for the app's backend (test code): rebate orders, binding an order by number, coupon shares, finding a missing order, image upload (data/order.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.UUID
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object OrderRoutes : Area("order") {
    /** Platform key to name, as the order list sends it beside the orders. */
    var sources = JsonObject()
    /** Rebate orders (OrderBean.DataBean fields) with the userId they are bound to (0: nobody's yet). */
    var orders = mutableListOf<JsonObject>()
    /** The find-order channels (FindOrderChannelBean fields). */
    var channels = mutableListOf<JsonObject>()
    /** Yes/no questions by platform (ChannelQuestionBean fields). */
    var questionnaires = JsonObject()
    /** Find-order submissions: userId, the RetrieveOrder fields, id, status, remark, createdAt and logs. */
    val retrieves = mutableListOf<JsonObject>()
    /** Uploaded images by file name. */
    val uploads = HashMap<String, ByteArray>()
    private var nextRetrieveId = 1

    override fun reset(data: JsonObject) {
        sources = data.getAsJsonObject("sources") ?: JsonObject()
        orders = Json.list(data, "orders")
        channels = Json.list(data, "channels")
        questionnaires = data.getAsJsonObject("questionnaires") ?: JsonObject()
        retrieves.clear()
        uploads.clear()
        nextRetrieveId = 1
    }

    /** A business error as the app's BaseObserver reads it: HTTP 200 with a non-zero code. */
    private fun error(code: Int, message: String) = Json.respond(200, Json.envelope(code, message, null))

    private fun retrieveOf(call: Call) =
        retrieves.firstOrNull { it["id"].asString == call.path("id") && it["userId"].asInt == call.userId }

    /** Checks a RetrieveOrder body; gives the error to answer, or null when it can be saved. */
    private fun invalid(body: JsonObject): MockResponse? {
        fun text(name: String) = body[name]?.takeUnless { it.isJsonNull }?.asString
        val source = text("source")
        if (source == null || !sources.has(source)) return error(422, "未知的平台")
        if (text("trade_parent_id").isNullOrEmpty()) return error(422, "请输入订单号")
        if (text("product_name").isNullOrEmpty()) return error(422, "请输入您购买的商品名称")
        val time = text("order_created_at")?.let {
            runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm").parse(it)!!.time / 1000 }.getOrNull()
        }
        if (time == null || time < StubServer.now() - 90 * 86400L || time > StubServer.now()) {
            return error(422, "订单找回仅支持下单时间在 90 天内的订单")
        }
        val answers = body["questionnaire"]?.takeUnless { it.isJsonNull }?.asJsonObject ?: JsonObject()
        val unanswered = (questionnaires.getAsJsonArray(source) ?: JsonArray()).map { it.asJsonObject }
            .firstOrNull { !answers.has(it["id"].asString) }
        if (unanswered != null) return error(422, "请选择" + unanswered["question"].asString)
        if (text("screenshot").isNullOrEmpty()) return error(422, "请上传订单详情截图")
        return null
    }

    private fun save(record: JsonObject, body: JsonObject, log: String) {
        listOf("source", "trade_parent_id", "product_name", "order_created_at", "questionnaire", "screenshot")
            .forEach { record.add(it, body[it]) }
        record.addProperty("sourceString", sources[body["source"].asString].asString)
        record.getAsJsonArray("logs").add(JsonObject().apply {
            addProperty("createdAt", StubServer.now())
            addProperty("content", log)
        })
    }

    override fun routes(r: Router) {
        // The caller's orders, newest first, by platform (source) and status (type); the platform names ride along.
        r.get("api/v1/my/orders", auth = true) { call ->
            val source = call.query("source")
            val type = call.query("type")
            val mine = orders.filter {
                it["userId"].asInt == call.userId && (source == null || it["source"].asString == source) &&
                    (type == null || it["status"].asString == type)
            }.sortedByDescending { it["createdAt"].asLong }
            val response = Json.page(call, mine)
            val body = Json.gson.fromJson(response.getBody()!!.readUtf8(), JsonObject::class.java)
            body.add("source", sources)
            Json.respond(200, body)
        }
        // Binds a platform order nobody has bound yet; 1031 when there is no such order.
        r.put("api/v1/user/order/bind", auth = true) { call ->
            val number = call.json["tradeParentId"]?.asString
            val source = call.json["source"]?.asString
            val order = orders.firstOrNull { it["tradeParentId"].asString == number && it["source"].asString == source }
                ?: return@put Json.fail(422, 1031, "未查询到该订单")
            if (order["userId"].asInt != 0) return@put Json.fail(422, 1032, "该订单已被绑定")
            order.addProperty("userId", call.userId)
            Json.ok()
        }
        // What sharing an order's coupon sends (CouponShareBean), for the caller's orders that carry one.
        r.post("api/v1/order_share/{id}/info", auth = true) { call ->
            val order = orders.firstOrNull { it["id"].asString == call.path("id") && it["userId"].asInt == call.userId }
            if (order == null || order["couponShare"].asInt <= 0) return@post error(404, "未查询到相应订单")
            Json.ok(JsonObject().apply {
                addProperty("url", StubServer.url + "h5/coupon/share?order=" + order["id"].asString)
                addProperty("title", "送你 " + order["couponShare"].asInt + " 张水票")
                addProperty("subtitle", order["title"].asString)
                addProperty("description", "好友用水票下单，你也能获得奖励")
                addProperty("link", StubServer.url + "h5/coupon/rule")
            })
        }
        r.get("api/v1/retrieve_channel", auth = true) { Json.ok(channels) }
        r.get("api/v1/channel_questionnaire", auth = true) { call ->
            Json.ok(questionnaires.getAsJsonArray(call.query("source") ?: "") ?: JsonArray())
        }
        // multipart: a "type" part and the file in a part named by the type; the file is served at uploads/<name>.
        r.post("api/v1/upload-image", auth = true) { call ->
            val boundary = call.headers["Content-Type"]?.substringAfter("boundary=", "")
            if (boundary.isNullOrEmpty()) return@post error(422, "请选择图片")
            val parts = HashMap<String, ByteArray>()
            MultipartReader(Buffer().write(call.bytes), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val name = part.headers["Content-Disposition"]?.substringAfter("name=\"")?.substringBefore('"')
                    if (name != null) parts[name] = part.body.readByteArray()
                }
            }
            val type = parts["type"]?.toString(Charsets.UTF_8)
            val file = parts[type ?: ""]
            if (file == null || file.isEmpty()) return@post error(422, "请选择图片")
            val name = type + "-" + UUID.randomUUID() + ".png"
            uploads[name] = file
            Json.ok(JsonObject().apply { addProperty("url", StubServer.url + "uploads/" + name) })
        }
        r.get("uploads/{name}") { call ->
            val file = uploads[call.path("name")] ?: return@get Json.fail(404, 404, "文件不存在")
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(file))
        }
        r.post("api/v1/retrieve_order", auth = true) { call ->
            invalid(call.json)?.let { return@post it }
            val record = JsonObject().apply {
                addProperty("id", (nextRetrieveId++).toString())
                addProperty("userId", call.userId)
                addProperty("status", "待处理")
                add("remark", null)
                addProperty("createdAt", StubServer.now())
                add("logs", JsonArray())
            }
            save(record, call.json, "已提交找回申请，等待处理")
            retrieves.add(record)
            Json.ok()
        }
        // The caller's submissions, newest first (FindOrderList fields).
        r.get("api/v1/retrieve_orders", auth = true) { call ->
            Json.page(call, retrieves.filter { it["userId"].asInt == call.userId }.reversed().map { record ->
                JsonObject().apply {
                    listOf("id", "source", "sourceString", "status", "remark", "createdAt").forEach { add(it, record[it]) }
                    add("tradeParentId", record["trade_parent_id"])
                }
            })
        }
        r.get("api/v1/retrieve_order/{id}/edit", auth = true) { call ->
            val record = retrieveOf(call) ?: return@get error(404, "记录不存在")
            Json.ok(JsonObject().apply {
                add("sourceString", record["sourceString"])
                add("tradeParentId", record["trade_parent_id"])
                add("orderCreatedAt", record["order_created_at"])
                add("productName", record["product_name"])
                add("screenshot", record["screenshot"])
                add("questionnaire", record["questionnaire"])
            })
        }
        r.put("api/v1/retrieve_order/{id}/update", auth = true) { call ->
            val record = retrieveOf(call) ?: return@put error(404, "记录不存在")
            if (record["status"].asString == "已处理") return@put error(422, "已处理的记录不能修改")
            invalid(call.json)?.let { return@put it }
            save(record, call.json, "已修改找回申请，等待处理")
            Json.ok()
        }
        // FindOrderDetailBean: the submission with its log, oldest entry first.
        r.get("api/v1/retrieve_order/{id}/show", auth = true) { call ->
            val record = retrieveOf(call) ?: return@get error(404, "记录不存在")
            Json.ok(JsonObject().apply {
                listOf("sourceString", "status", "remark", "createdAt", "logs").forEach { add(it, record[it]) }
                add("tradeParentId", record["trade_parent_id"])
            })
        }
    }
}
