// Stand-in for the app's backend (test code): mockwebserver's Dispatcher answers on 127.0.0.1 from in-memory state.
package com.norsarex.exinearn.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * The server: started once per JVM (class loader), reset before each test. Routes come from the
 * `*Routes` objects in this package (each an [Area]); their state is seeded from `data/<area>.json`.
 * Login state (SMS codes, tokens) lives here, so every area can check the caller's user.
 */
object StubServer {
    /** Seconds a token issued at login or refresh stays valid. */
    const val TOKEN_TTL = 7 * 24 * 3600

    private val DATA_DIR = File("stubs/server/data")
    private val server = MockWebServer()
    private val router = Router()
    private val random = SecureRandom()
    private val areas: List<Area> by lazy { findAreas() }

    private class Token(val userId: Int, val expiresAt: Long)

    private val tokens = HashMap<String, Token>()
    private val codes = HashMap<String, String>()
    private val sent = HashMap<String, String>()

    /** Requests received since the last reset, oldest first. */
    val calls: MutableList<Call> = CopyOnWriteArrayList()

    /** While true every request gets a plain-text 503, as from a proxy whose server is down. */
    @Volatile
    var unavailable = false

    /** Starts the server (once) and gives its base URL, e.g. `http://127.0.0.1:40123/`. */
    val url: String by lazy {
        areas.forEach { it.routes(router) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        "http://127.0.0.1:${server.port}/"
    }

    fun start(): String = url

    /** Forgets codes, tokens and calls and re-seeds every area from its data file. */
    @Synchronized
    fun reset() {
        tokens.clear(); codes.clear(); sent.clear(); calls.clear()
        unavailable = false
        areas.forEach { it.reset(data(it.name)) }
    }

    /** The code most recently sent by SMS (or mail) to [to], as the user would read it. */
    @Synchronized
    fun lastSmsCode(to: String): String? = sent[to]

    /** Sends a fresh random 6-digit code to [to]; gives the key that a later [checkCode] names it by. */
    @Synchronized
    fun sendCode(to: String): String {
        val code = String.format("%06d", random.nextInt(1_000_000))
        val key = UUID.randomUUID().toString()
        codes[key] = "$to:$code"
        sent[to] = code
        return key
    }

    /** The address a code was sent to when [key] and [code] match (the code is used up), else null. */
    @Synchronized
    fun checkCode(key: String?, code: String?): String? {
        val entry = codes[key ?: return null] ?: return null
        if (entry.substringAfterLast(':') != code) return null
        codes.remove(key)
        return entry.substringBeforeLast(':')
    }

    /** Issues a new token for [userId]: the `{token, tokenType, expiresAt}` the app stores. */
    @Synchronized
    fun issueToken(userId: Int): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        val expiresAt = now() + TOKEN_TTL
        tokens[token] = Token(userId, expiresAt)
        return JsonObject().apply {
            addProperty("token", token)
            addProperty("tokenType", "Bearer")
            addProperty("expiresAt", expiresAt)
        }
    }

    @Synchronized
    fun revokeToken(token: String) {
        tokens.remove(token)
    }

    /** The user id a valid, unexpired token belongs to, else null. */
    @Synchronized
    fun userOf(token: String?): Int? {
        val t = tokens[token ?: return null] ?: return null
        return if (t.expiresAt > now()) t.userId else null
    }

    /** Replaces `{base}` in data files with this server's URL, so seeded links point back here. */
    fun data(area: String): JsonObject {
        val file = File(DATA_DIR, "$area.json")
        if (!file.exists()) return JsonObject()
        return JsonParser.parseString(file.readText().replace("{base}", url)).asJsonObject
    }

    fun now() = System.currentTimeMillis() / 1000

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val call = Call(request)
        calls.add(call)
        if (unavailable) return MockResponse().setResponseCode(503).setBody("Service Unavailable")
        val (route, params) = router.find(call.method, call.path) ?: return Json.fail(404, 404, "接口不存在")
        call.pathParams = params
        if (route.auth) {
            call.userId = userOf(call.token) ?: return Json.fail(401, 40001, "登录已过期，请重新登录")
        }
        return try {
            route.handler(call)
        } catch (e: Exception) {
            e.printStackTrace()
            Json.fail(500, 500, e.toString())
        }
    }

    private fun findAreas(): List<Area> {
        val loader = Area::class.java.classLoader
        val pkg = Area::class.java.`package`.name
        val dir = File(loader.getResource(pkg.replace('.', '/'))!!.toURI())
        return dir.list()!!.filter { it.endsWith("Routes.class") }.sorted().map {
            Class.forName(pkg + "." + it.removeSuffix(".class"), true, loader).getField("INSTANCE").get(null) as Area
        }
    }
}
