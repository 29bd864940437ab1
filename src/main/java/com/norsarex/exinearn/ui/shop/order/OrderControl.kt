/*
 * Pairs each order action with the string value the enum carries.
 */
package com.norsarex.exinearn.ui.shop.order

enum class OrderControl(val value: String) {
    /**
     * 确认收货
     */
    RECEIVER("received"),
    /**
     * 取消订单
     */
    CANCEL("cancel"),
    /**
     * 微信购买
     */
    WECHAT("wechat")
}
