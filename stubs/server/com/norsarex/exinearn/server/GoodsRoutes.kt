// Stand-in for the app's backend (test code): goods search, conversion and sharing, the platforms' authorisations,
// favourites and the browsing history (data/goods.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

object GoodsRoutes : Area("goods") {
    /** The platforms in tab order: SearchResponse.SourceBean {title, source, condition[{type, eTitle, cTitle, default}]}. */
    var sources = JsonArray()
    /**
     * The goods of every platform: GoodBean.DataBean fields (convertKey, picUrl, title, price, promotionPrice,
     * couponFinalPrice, commission, shopName, salesString, coupon {couponValue, couponUrl, couponTkl}) plus source,
     * itemId, origin, app_logo, sales, sellerNickname, itemUrl, itemTkl, pId.
     */
    var goods = mutableListOf<JsonObject>()
    /** FavoriteBean records by user id, newest first. */
    val favorites = HashMap<Int, MutableList<JsonObject>>()
    /** ViewLogBean records by user id, the latest view first. */
    val viewLogs = HashMap<Int, MutableList<JsonObject>>()
    /** Authorisation pages handed out ((platform, state) -> user id); opening one authorises that user. */
    private val states = HashMap<Pair<String, String>, Int>()
    private var favoriteIds = 0

    override fun reset(data: JsonObject) {
        sources = data.getAsJsonArray("sources")
        goods = Json.list(data, "goods")
        favorites.clear()
        viewLogs.clear()
        states.clear()
        favoriteIds = 0
        Json.list(data, "favorites").forEach { favorite(it["user"].asInt, good(it["item_id"].asString, it["source"].asString)!!) }
    }

    /** A good by its convert key (which is its item id) and platform. */
    fun good(key: String?, source: String?): JsonObject? =
        goods.firstOrNull { (it["convertKey"].asString == key || it["itemId"].asString == key) && it["source"].asString == source }

    /** The caller's user when the request carries a valid token, on routes open to everybody. */
    private fun userOf(call: Call): JsonObject? = StubServer.userOf(call.token)?.let { UserRoutes.user(it) }

    private fun price(good: JsonObject, field: String) = good[field]?.asString?.toDoubleOrNull() ?: 0.0

    /** The fields a favourite and a browsing-history entry show. */
    private fun record(good: JsonObject, origin: String?) = JsonObject().apply {
        addProperty("item_id", good["itemId"].asString)
        addProperty("source", good["source"].asString)
        addProperty("origin", origin ?: good["origin"].asString)
        add("pic", good["picUrl"])
        add("app_logo", good["app_logo"])
        add("title", good["title"])
        add("price", good["price"])
        add("promotionPrice", good["promotionPrice"])
        add("coupon_commission", good["commission"])
        add("shopname", good["shopName"])
    }

    /** Adds [good] to [userId]'s favourites (once) and gives the FavoriteBean. */
    fun favorite(userId: Int, good: JsonObject): JsonObject {
        val list = favorites.getOrPut(userId) { ArrayList() }
        list.firstOrNull { it["item_id"].asString == good["itemId"].asString && it["source"] == good["source"] }?.let { return it }
        return record(good, null).apply { addProperty("id", (++favoriteIds).toString()) }.also { list.add(0, it) }
    }

    /** The text a friend gets when the good is shared: title, prices and the link or Taobao password. */
    private fun shareText(good: JsonObject): String {
        val coupon = good["coupon"]?.takeUnless { it.isJsonNull }?.asJsonObject
        val finalPrice = good["couponFinalPrice"].asString.ifEmpty { good["promotionPrice"].asString }
        val link = if (good["source"].asString == "taobao") coupon?.get("couponTkl")?.asString ?: good["itemTkl"].asString
        else coupon?.get("couponUrl")?.asString ?: good["itemUrl"].asString
        return "${good["title"].asString}\n原价：${good["price"].asString} 元\n券后价：$finalPrice 元\n$link"
    }

    /** ConvertGoodBean: the product, its coupon and links, and the caller's favourite id when it is a favourite. */
    private fun converted(good: JsonObject, userId: Int?) = JsonObject().apply {
        add("source", good["source"])
        addProperty("content", shareText(good))
        addProperty("shareMsg", "好友通过你分享的链接购买，你可获得约 ${good["commission"].asString} 元奖励")
        add("itemTkl", good["itemTkl"])
        add("itemUrl", good["itemUrl"])
        add("pId", good["pId"])
        add("commission", good["commission"])
        add("coupon", good["coupon"])
        add("product", JsonObject().apply {
            listOf("picUrl", "title", "price", "promotionPrice", "couponFinalPrice", "shopName", "sellerNickname", "itemId")
                .forEach { add(it, good[it]) }
        })
        val favorite = favorites[userId]?.firstOrNull { it["item_id"].asString == good["itemId"].asString && it["source"] == good["source"] }
        addProperty("favouriteId", favorite?.get("id")?.asString)
    }

    override fun routes(r: Router) {
        // SearchGood {content, source, page, hasCoupon, sort, sortName} -> SearchResponse {data {source, data}, meta {maybe_next}, source}
        r.post("api/v1/goods/search") { call ->
            val body = call.json
            val source = body["source"]?.takeUnless { it.isJsonNull }?.asString?.ifEmpty { null }
                ?: sources[0].asJsonObject["source"].asString
            if (source == "pinduoduo" && userOf(call)?.get("hasPddPosition")?.asBoolean != true) {
                return@post Json.fail(403, 1021, "应平台方要求，需先进行授权，方可获得更多搜索结果")
            }
            val keyword = body["content"]?.takeUnless { it.isJsonNull }?.asString ?: ""
            var found = goods.filter { it["source"].asString == source && it["title"].asString.contains(keyword) }
            if (body["hasCoupon"]?.takeUnless { it.isJsonNull }?.asInt == 1) found = found.filter { !it["coupon"].isJsonNull }
            val sortName = body["sortName"]?.takeUnless { it.isJsonNull }?.asString
            if (sortName != null) {
                found = found.sortedBy { price(it, sortName) }
                if (body["sort"]?.takeUnless { it.isJsonNull }?.asString == "desc") found = found.reversed()
            }
            val page = (body["page"]?.asInt ?: 1).coerceAtLeast(1)
            // nothing found is a business error: the app shows its message on the empty page
            if (found.isEmpty() && page == 1) return@post Json.fail(200, 1004, "没有找到相关商品，换个关键词试试")
            val envelope = Json.envelope(0, "success", JsonObject().apply {
                addProperty("source", source)
                add("data", Json.gson.toJsonTree(found.drop((page - 1) * 10).take(10)))
            })
            envelope.add("meta", JsonObject().apply { addProperty("maybe_next", found.size > page * 10) })
            envelope.add("source", sources)
            Json.respond(200, envelope)
        }
        // GoodsConvert {convertKey, source, origin} -> ConvertGoodBean; a signed-in user's view goes to the history.
        r.post("api/v1/goods/convert") { call ->
            val good = good(call.json["convertKey"]?.asString, call.json["source"]?.asString)
                ?: return@post Json.fail(404, 404, "该商品暂无优惠信息")
            val user = userOf(call)
            if (good["source"].asString == "taobao" && user?.get("isBindTaobao")?.asBoolean != true) {
                return@post Json.fail(422, 1070, "购买淘宝商品前请先完成淘宝授权")
            }
            val userId = user?.get("id")?.asInt
            if (userId != null) {
                val log = viewLogs.getOrPut(userId) { ArrayList() }
                log.removeAll { it["item_id"].asString == good["itemId"].asString && it["source"] == good["source"] }
                log.add(0, record(good, call.json["origin"]?.takeUnless { it.isJsonNull }?.asString))
            }
            Json.ok(converted(good, userId))
        }
        // GoodShare {convertKey, source} -> GoodShareBean {content}
        r.post("api/v1/goods/share") { call ->
            val good = good(call.json["convertKey"]?.asString, call.json["source"]?.asString)
                ?: return@post Json.fail(404, 404, "商品不存在")
            Json.ok(JsonObject().apply { addProperty("content", shareText(good)) })
        }
        r.get("api/v1/taobao/oauth/path", auth = true) { call -> authPath(call, "taobao") }
        r.post("api/v1/pinduoduo/oauth/path", auth = true) { call -> authPath(call, "pinduoduo") }
        // The page the user opens in a browser: agreeing there authorises Taobao, or gives a Pinduoduo promotion position.
        for ((platform, field) in listOf("taobao" to "isBindTaobao", "pinduoduo" to "hasPddPosition")) {
            r.get("$platform/oauth/authorize") { call ->
                val userId = states.remove(platform to (call.query("state") ?: "")) ?: return@get page(400, "授权链接已失效")
                UserRoutes.user(userId).addProperty(field, true)
                page(200, "授权成功，请返回应用")
            }
        }

        r.post("api/v1/my/product-favorite", auth = true) { call ->
            val good = good(call.form("item_id"), call.form("source")) ?: return@post Json.fail(404, 404, "商品不存在")
            Json.ok(favorite(call.userId, good))
        }
        r.get("api/v1/my/product-favorite", auth = true) { call -> Json.page(call, favorites[call.userId] ?: emptyList<Any>()) }
        r.post("api/v1/my/deleted-product-favorite", auth = true) { call ->
            val ids = call.formAll("favout_ids[]")
            favorites[call.userId]?.removeAll { it["id"].asString in ids }
            Json.ok()
        }
        r.get("api/v1/my/view-log", auth = true) { call -> Json.page(call, viewLogs[call.userId] ?: emptyList<Any>()) }
    }

    /** An authorisation page of [platform] tied to the caller by a new state. */
    private fun authPath(call: Call, platform: String): MockResponse {
        val state = UUID.randomUUID().toString()
        states[platform to state] = call.userId
        return Json.ok(JsonObject().apply { addProperty("url", StubServer.url + "$platform/oauth/authorize?state=" + state) })
    }

    private fun page(status: Int, text: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>$text</body></html>")
}
