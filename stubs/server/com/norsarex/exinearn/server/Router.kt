// Stand-in for the app's backend (test code): routes, the request as a handler sees it, and the JSON envelope.
package com.norsarex.exinearn.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * One area of the API, e.g. `object LearnRoutes : Area("learn")` in a file LearnRoutes.kt of this
 * package: found by its name ending in `Routes`, its routes registered once at start, its state
 * re-seeded from `stubs/server/data/<name>.json` (an empty object when there is none) at each reset.
 */
abstract class Area(val name: String) {
    abstract fun routes(r: Router)
    open fun reset(data: JsonObject) {}
}

class Route(val method: String, val pattern: List<String>, val auth: Boolean, val handler: (Call) -> MockResponse)

/** Matches method + path (without the leading slash); `{name}` matches one segment. */
class Router {
    private val routes = ArrayList<Route>()

    /** [auth]: the call needs a valid token (else HTTP 401, code 40001); the handler reads [Call.userId]. */
    fun add(method: String, path: String, auth: Boolean = false, handler: (Call) -> MockResponse) {
        routes.add(Route(method, path.trim('/').split('/'), auth, handler))
    }

    fun get(path: String, auth: Boolean = false, handler: (Call) -> MockResponse) = add("GET", path, auth, handler)
    fun post(path: String, auth: Boolean = false, handler: (Call) -> MockResponse) = add("POST", path, auth, handler)
    fun put(path: String, auth: Boolean = false, handler: (Call) -> MockResponse) = add("PUT", path, auth, handler)
    fun delete(path: String, auth: Boolean = false, handler: (Call) -> MockResponse) = add("DELETE", path, auth, handler)

    /** The matching route with the most literal segments, and its path parameters. */
    fun find(method: String, path: String): Pair<Route, Map<String, String>>? {
        val parts = path.trim('/').split('/')
        return routes.filter { it.method == method && it.pattern.size == parts.size }
            .mapNotNull { route ->
                val params = HashMap<String, String>()
                val fits = route.pattern.indices.all { i ->
                    val p = route.pattern[i]
                    if (p.startsWith("{")) { params[p.trim('{', '}')] = parts[i]; true } else p == parts[i]
                }
                if (fits) route to params else null
            }
            .maxByOrNull { (route, _) -> route.pattern.count { !it.startsWith("{") } }
    }
}

/** A request as a handler sees it. */
class Call(request: RecordedRequest) {
    val method: String = request.method!!
    val url = ("http://127.0.0.1" + request.path).toHttpUrl()
    /** Path without the leading slash and query, e.g. `api/v1/user/details`. */
    val path = url.encodedPath.trimStart('/')
    val headers = request.headers
    /** The raw body (e.g. a multipart upload) and the same as text. */
    val bytes: ByteArray = request.body.readByteArray()
    val body: String = String(bytes, Charsets.UTF_8)
    var pathParams: Map<String, String> = emptyMap()
    /** The caller's user id on routes registered with auth = true. */
    var userId = 0

    /** The token of `Authorization: <tokenType>  <token>`. */
    val token: String? get() = headers["Authorization"]?.trim()?.split(' ')?.last()?.takeIf { it.isNotEmpty() }

    fun path(name: String) = pathParams.getValue(name)
    fun query(name: String): String? = url.queryParameter(name)
    fun queryInt(name: String, default: Int) = query(name)?.toIntOrNull() ?: default

    /** The JSON body (an empty object when there is none). */
    val json: JsonObject by lazy { if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject }

    /** A field of a form (`application/x-www-form-urlencoded`) body; all values for array fields like `ids[]`. */
    fun form(name: String): String? = formAll(name).firstOrNull()
    fun formAll(name: String): List<String> {
        val form = ("http://127.0.0.1/?" + body).toHttpUrl()
        return form.queryParameterValues(name).filterNotNull()
    }
}

/** The envelope the app reads: `{code, message, data}`, code 0 = success. */
object Json {
    val gson: Gson = GsonBuilder().serializeNulls().create()

    fun ok(data: Any? = null, message: String = "success"): MockResponse = respond(200, envelope(0, message, data))

    /** An error: HTTP [status] with [code] and [message] in the body (the app maps 40000-40004 to logout). */
    fun fail(status: Int, code: Int, message: String): MockResponse = respond(status, envelope(code, message, null))

    /**
     * A page of [items] by the query's `page` and `per_page` (default [perPage]), with
     * `meta {current_page, last_page, per_page, total}` beside `data`.
     */
    fun page(call: Call, items: List<Any>, perPage: Int = 10): MockResponse = respond(200, pageBody(call, items, perPage))

    /** [page]'s body, for a route that adds more beside it. */
    fun pageBody(call: Call, items: List<Any>, perPage: Int = 10): JsonObject {
        val size = call.queryInt("per_page", perPage).coerceAtLeast(1)
        val page = call.queryInt("page", 1).coerceAtLeast(1)
        val body = envelope(0, "success", items.drop((page - 1) * size).take(size))
        body.add("meta", JsonObject().apply {
            addProperty("current_page", page)
            addProperty("last_page", maxOf(1, (items.size + size - 1) / size))
            addProperty("per_page", size)
            addProperty("total", items.size)
        })
        return body
    }

    fun envelope(code: Int, message: String, data: Any?): JsonObject = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
    }

    fun respond(status: Int, body: JsonElement): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

    /** A fresh copy of a list in the data, e.g. `list(data, "users")`. */
    fun list(data: JsonObject, name: String): MutableList<JsonObject> =
        (data.getAsJsonArray(name) ?: JsonArray()).map { it.asJsonObject }.toMutableList()
}
