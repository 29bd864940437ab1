// Stand-in for the app's backend (test code): the coupons a user holds, by status (data/mycoupon.json).
package com.norsarex.exinearn.server

import com.google.gson.JsonObject

object MyCouponRoutes : Area("mycoupon") {
    /** MyCouponBean.DataBean fields plus status (unused, used, invalid), by user id. */
    val held = HashMap<Int, MutableList<JsonObject>>()

    override fun reset(data: JsonObject) {
        held.clear()
        data.getAsJsonObject("held").entrySet().forEach { (user, list) -> held[user.toInt()] = list.asJsonArray.map { it.asJsonObject }.toMutableList() }
    }

    override fun routes(r: Router) {
        // page, status -> MyCouponBean {data, meta {total, current_page, last_page}}; those picked up count as held.
        r.get("api/v1/my/coupon/list", auth = true) { call ->
            val all = (held[call.userId] ?: emptyList<JsonObject>()) + (CouponRoutes.owned[call.userId] ?: emptyList<JsonObject>())
            Json.page(call, all.filter { it["status"].asString == call.query("status") })
        }
    }
}
