// Stand-in for the app's backend (test code): the coupons a user can pick up once, and those picked (data/coupon.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object CouponRoutes : Area("coupon") {
    /** The coupons every user may pick up once (MyCouponBean.DataBean fields plus status). */
    var offered = mutableListOf<JsonObject>()
    /** The coupons each user has picked up. */
    val owned = HashMap<Int, MutableList<JsonObject>>()

    override fun reset(data: JsonObject) {
        offered = Json.list(data, "offered")
        owned.clear()
    }

    private fun count(userId: Int) = if (owned.containsKey(userId)) 0 else offered.size

    override fun routes(r: Router) {
        r.get("api/v1/coupon/count", auth = true) { call ->
            Json.ok(JsonObject().apply { addProperty("couponCount", count(call.userId)) })
        }
        r.post("api/v1/coupon/pickup", auth = true) { call ->
            if (count(call.userId) == 0) return@post Json.fail(422, 422, "没有可领取的优惠券")
            owned[call.userId] = offered.map { it.deepCopy() }.toMutableList()
            Json.ok()
        }
    }
}
