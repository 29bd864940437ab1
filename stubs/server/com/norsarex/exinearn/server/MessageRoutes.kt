// Stand-in for the app's backend (test code): the message center's sources and messages, and which of them each user
// has read (data/message.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object MessageRoutes : Area("message") {
    /** The sources, `{source, source_name}`, in tab order. */
    var sources = mutableListOf<JsonObject>()
    /** Every user's messages: DataBean fields, `source` being the source's key. */
    var messages = mutableListOf<JsonObject>()
    /** Per user: the ids of the messages read. */
    val read = HashMap<Int, MutableSet<Int>>()

    override fun reset(data: JsonObject) {
        sources = Json.list(data, "sources")
        messages = Json.list(data, "messages").sortedByDescending { it["created_at"].asLong }.toMutableList()
        read.clear()
    }

    private fun isRead(userId: Int, message: JsonObject) = read[userId]?.contains(message["id"].asInt) == true

    override fun routes(r: Router) {
        // A page of the user's messages of one source (all sources without one), with every source's unread count.
        r.get("api/v1/my/messages", auth = true) { call ->
            val source = call.query("source")
            val names = sources.associate { it["source"].asString to it["source_name"] }
            val items = messages.filter { source == null || it["source"].asString == source }.map { message ->
                message.deepCopy().apply {
                    add("source", names[message["source"].asString])
                    addProperty("is_read", if (isRead(call.userId, message)) 1 else 0)
                }
            }
            val body = Json.pageBody(call, items)
            body.add("source", JsonArray().apply {
                sources.forEach { s ->
                    add(s.deepCopy().apply {
                        addProperty("un_read", messages.count {
                            it["source"] == s["source"] && !isRead(call.userId, it)
                        })
                    })
                }
            })
            Json.respond(200, body)
        }
        r.post("api/v1/message/read/{id}", auth = true) { call ->
            val id = call.path("id").toIntOrNull()
            if (messages.none { it["id"].asInt == id }) return@post Json.fail(404, 404, "消息不存在")
            read.getOrPut(call.userId) { HashSet() }.add(id!!)
            Json.ok()
        }
        r.post("api/v1/all_messages/read", auth = true) { call ->
            val source = call.json["source"]?.asString
            if (sources.none { it["source"].asString == source }) return@post Json.fail(422, 422, "消息类型不存在")
            read.getOrPut(call.userId) { HashSet() }
                .addAll(messages.filter { it["source"].asString == source }.map { it["id"].asInt })
            Json.ok()
        }
    }
}
