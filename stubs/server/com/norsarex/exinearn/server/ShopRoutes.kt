// Stand-in for the app's backend (test code): the mall, its orders, shipping addresses and areas (data/shop.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonObject
import java.util.Locale

/**
 * Answers the mall, order and address routes from JSON lists that reset replaces with the seed
 * data. The pay request that orderPay returns has a prepay id built from the order number and a
 * fixed sign. A real WeChat app payment needs a prepay id issued by WeChat and a sign computed
 * over the request with the merchant key. The WeChat app therefore cannot complete a payment with
 * what this returns.
 */
object ShopRoutes : Area("shop") {
    var banners = mutableListOf<JsonObject>()
    /** ShopDetailBean fields plus id; skus carry the inventory that orders take from. */
    var products = mutableListOf<JsonObject>()
    /** AreaBean fields plus parent_id (0 for a province). */
    var areas = mutableListOf<JsonObject>()
    /** SelectArea fields plus id, userId and isDefault. */
    var addresses = mutableListOf<JsonObject>()
    /** id, userId, orderNumber, status, productId, skuId, number, logisticsInfo, paid. */
    var orders = mutableListOf<JsonObject>()
    var shoppingTips = JsonObject()

    private val STATUS = mapOf(
        "pending" to "待付款", "awaiting" to "待发货", "shipped" to "待收货", "done" to "已完成", "cancelled" to "已取消"
    )

    override fun reset(data: JsonObject) {
        banners = Json.list(data, "banners")
        products = Json.list(data, "products")
        areas = Json.list(data, "areas")
        addresses = Json.list(data, "addresses")
        orders = Json.list(data, "orders")
        shoppingTips = data.getAsJsonObject("shoppingTips") ?: JsonObject()
    }

    /**
     * The payment side (WeChat pay) is billing: nothing here ever marks an order paid. Only a test
     * calls this, standing for the payment notice; manual-callback then moves the order on.
     */
    fun markPaid(orderNumber: String) {
        orders.first { it["orderNumber"].asString == orderNumber }.addProperty("paid", true)
    }

    fun order(orderNumber: String): JsonObject = orders.first { it["orderNumber"].asString == orderNumber }

    private fun product(id: Int) = products.firstOrNull { it["id"].asInt == id }

    private fun sku(skuId: Int): Pair<JsonObject, JsonObject>? = products.firstNotNullOfOrNull { p ->
        p.getAsJsonArray("skus").map { it.asJsonObject }.firstOrNull { it["id"].asInt == skuId }?.let { p to it }
    }

    private fun area(id: Int) = areas.firstOrNull { it["id"].asInt == id }

    /** A ShipAddressBean of a stored address. */
    private fun shipAddress(a: JsonObject): JsonObject {
        val info = JsonObject()
        val names = ArrayList<String>()
        for (level in listOf("province", "city", "area")) {
            val area = area(a["${level}_id"].asInt)!!
            info.add(level, JsonObject().apply { addProperty("id", area["id"].asInt); addProperty("value", area["name"].asString) })
            names.add(area["name"].asString)
        }
        return JsonObject().apply {
            addProperty("id", a["id"].asInt)
            addProperty("name", a["name"].asString)
            addProperty("phone", a["phone"].asString)
            addProperty("address", a["address"].asString)
            addProperty("fullAddress", names.joinToString("") + a["address"].asString)
            addProperty("isDefault", a["isDefault"].asInt)
            add("addressInfo", info)
        }
    }

    /** A ShopOrderBean of a stored order. */
    private fun shopOrder(o: JsonObject): JsonObject {
        val (product, sku) = sku(o["skuId"].asInt)!!
        val childNames = product.getAsJsonArray("specifications").flatMap { it.asJsonObject.getAsJsonArray("child") }
            .map { it.asJsonObject }.associate { it["id"].asString to it["name"].asString }
        val price = sku["discountPrice"].asDouble * o["number"].asInt
        return JsonObject().apply {
            addProperty("id", o["id"].asInt)
            addProperty("orderNumber", o["orderNumber"].asString)
            addProperty("status", o["status"].asString)
            addProperty("statusString", STATUS[o["status"].asString])
            addProperty("productName", product["name"].asString)
            addProperty("productLogo", product["logo"].asString)
            addProperty("specification", sku["indexes"].asString.split("_").joinToString(" ") { childNames[it] ?: "" })
            addProperty("number", o["number"].asInt)
            addProperty("totalPrice", String.format(Locale.US, "%.2f", price))
            add("logisticsInfo", o["logisticsInfo"])
        }
    }

    /** An OrderPayBean: the order and the WeChat pay request for it (a prepay id of this stand-in). */
    private fun orderPay(o: JsonObject) = JsonObject().apply {
        addProperty("order_id", o["id"].asInt)
        addProperty("orderNumber", o["orderNumber"].asString)
        add("payData", JsonObject().apply {
            addProperty("appid", "YOUR_WECHAT_APP_ID")
            addProperty("partnerid", "1900000109")
            addProperty("prepayid", "wx" + o["orderNumber"].asString + StubServer.now())
            addProperty("packageValue", "Sign=WXPay")
            addProperty("noncestr", java.util.UUID.randomUUID().toString().replace("-", ""))
            addProperty("timestamp", StubServer.now())
            addProperty("sign", "STANDIN")
        })
    }

    private fun userOrder(call: Call): JsonObject? =
        orders.firstOrNull { it["id"].asString == call.path("id") && it["userId"].asInt == call.userId }

    private fun userAddress(call: Call): JsonObject? =
        addresses.firstOrNull { it["id"].asString == call.path("id") && it["userId"].asInt == call.userId }

    /** The SelectArea of the body checked as SelectArea.checkNull does, and its areas a province/city/area chain. */
    private fun checkAddress(body: JsonObject): String? {
        for (field in listOf("name", "phone", "address")) {
            if (body[field]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank()) return "请填写完整的收货信息"
        }
        var parent = 0
        for (level in listOf("province_id", "city_id", "area_id")) {
            val area = area(body[level]?.asInt ?: -1)
            if (area == null || area["parent_id"].asInt != parent) return "请选择所在地区"
            parent = area["id"].asInt
        }
        return null
    }

    private fun fillAddress(a: JsonObject, body: JsonObject) {
        for (field in listOf("name", "phone", "address")) a.addProperty(field, body[field].asString)
        for (field in listOf("province_id", "city_id", "area_id")) a.addProperty(field, body[field].asInt)
    }

    override fun routes(r: Router) {
        r.get("api/v1/shopping_mall/banners") { Json.ok(banners) }
        r.get("api/v1/shopping_mall/index") { call ->
            Json.page(call, products.map { p ->
                JsonObject().apply {
                    for (field in listOf("id", "name", "logo", "discountPrice", "commission", "store")) add(field, p[field])
                }
            })
        }
        r.get("api/v1/shopping_mall/product/{id}") { call ->
            val product = product(call.path("id").toIntOrNull() ?: 0) ?: return@get Json.fail(404, 404, "商品不存在")
            Json.ok(product)
        }
        r.get("api/v1/shopping_tips") { Json.ok(shoppingTips) }

        r.post("api/v1/shopping-order", auth = true) { call ->
            val address = addresses.firstOrNull {
                it["id"].asInt == call.json["address_id"]?.asInt && it["userId"].asInt == call.userId
            } ?: return@post Json.fail(422, 422, "请选择收货地址")
            val item = call.json.getAsJsonObject("products")?.entrySet()?.singleOrNull()
                ?: return@post Json.fail(422, 422, "请选择商品")
            val (product, sku) = sku(item.key.toIntOrNull() ?: 0) ?: return@post Json.fail(422, 422, "商品规格不存在")
            val number = item.value.asInt
            if (number < 1 || number > sku["inventory"].asInt) return@post Json.fail(422, 422, "库存不足")
            sku.addProperty("inventory", sku["inventory"].asInt - number)
            val id = (orders.maxOfOrNull { it["id"].asInt } ?: 0) + 1
            val order = JsonObject().apply {
                addProperty("id", id)
                addProperty("userId", call.userId)
                addProperty("orderNumber", String.format(Locale.US, "SO%d%04d", StubServer.now(), id))
                addProperty("status", "pending")
                addProperty("productId", product["id"].asInt)
                addProperty("skuId", sku["id"].asInt)
                addProperty("number", number)
                addProperty("addressId", address["id"].asInt)
            }
            orders.add(order)
            Json.ok(orderPay(order))
        }
        r.get("api/v1/shopping-order", auth = true) { call ->
            val status = call.query("status")
            Json.page(call, orders.filter { it["userId"].asInt == call.userId && (status == null || it["status"].asString == status) }
                .sortedByDescending { it["id"].asInt }.map { shopOrder(it) })
        }
        r.get("api/v1/shopping-order-count", auth = true) { call ->
            val mine = orders.filter { it["userId"].asInt == call.userId }
            Json.ok(JsonObject().apply {
                for (status in listOf("pending", "awaiting", "shipped", "done")) {
                    addProperty(status, mine.count { it["status"].asString == status })
                }
            })
        }
        r.post("api/v1/shopping-order/manual-callback", auth = true) { call ->
            val order = orders.firstOrNull { it["orderNumber"].asString == call.form("order_number") && it["userId"].asInt == call.userId }
                ?: return@post Json.fail(422, 422, "订单不存在")
            if (order["paid"]?.asBoolean != true) return@post Json.fail(422, 422, "订单未支付")
            if (order["status"].asString == "pending") order.addProperty("status", "awaiting")
            Json.ok()
        }
        r.post("api/v1/shopping-order/{id}", auth = true) { call ->
            val order = userOrder(call) ?: return@post Json.fail(422, 422, "订单不存在")
            val status = order["status"].asString
            when (call.form("action")) {
                "cancel" -> {
                    if (status != "pending") return@post Json.fail(422, 422, "订单无法取消")
                    order.addProperty("status", "cancelled")
                    val sku = sku(order["skuId"].asInt)!!.second
                    sku.addProperty("inventory", sku["inventory"].asInt + order["number"].asInt)
                    Json.ok()
                }
                "received" -> {
                    if (status != "shipped") return@post Json.fail(422, 422, "订单尚未发货")
                    order.addProperty("status", "done")
                    Json.ok()
                }
                "wechat" -> {
                    if (status != "pending") return@post Json.fail(422, 422, "订单无需支付")
                    Json.ok(orderPay(order))
                }
                else -> Json.fail(422, 422, "不支持的操作")
            }
        }

        r.get("api/v1/user_address", auth = true) { call ->
            Json.ok(addresses.filter { it["userId"].asInt == call.userId }.map { shipAddress(it) })
        }
        r.get("api/v1/address/index") { call ->
            val parent = call.queryInt("parent_id", 0)
            Json.ok(areas.filter { it["parent_id"].asInt == parent }.map { a ->
                JsonObject().apply { addProperty("id", a["id"].asInt); addProperty("name", a["name"].asString) }
            })
        }
        r.post("api/v1/address", auth = true) { call ->
            checkAddress(call.json)?.let { return@post Json.fail(422, 422, it) }
            val mine = addresses.filter { it["userId"].asInt == call.userId }
            val address = JsonObject().apply {
                addProperty("id", (addresses.maxOfOrNull { it["id"].asInt } ?: 0) + 1)
                addProperty("userId", call.userId)
                addProperty("isDefault", if (mine.isEmpty()) 1 else 0)
            }
            fillAddress(address, call.json)
            addresses.add(address)
            Json.ok()
        }
        r.post("api/v1/address/{id}", auth = true) { call ->
            val address = userAddress(call) ?: return@post Json.fail(422, 422, "地址不存在")
            checkAddress(call.json)?.let { return@post Json.fail(422, 422, it) }
            fillAddress(address, call.json)
            Json.ok()
        }
        r.delete("api/v1/address/{id}", auth = true) { call ->
            val address = userAddress(call) ?: return@delete Json.fail(422, 422, "地址不存在")
            addresses.remove(address)
            if (address["isDefault"].asInt == 1) {
                addresses.firstOrNull { it["userId"].asInt == call.userId }?.addProperty("isDefault", 1)
            }
            Json.ok()
        }
        r.post("api/v1/address/{id}/default", auth = true) { call ->
            val address = userAddress(call) ?: return@post Json.fail(422, 422, "地址不存在")
            addresses.filter { it["userId"].asInt == call.userId }.forEach { it.addProperty("isDefault", 0) }
            address.addProperty("isDefault", 1)
            Json.ok()
        }
    }
}
