/*
 * Key strings for persisted values: the token with its type and expiry, flags for one-time guides
 * and prompts, and stored dates for actions tied to a day. Each key has a public getter and a
 * private setter, so other code can read but not reassign it. A key must stay unique and
 * unchanged, because a renamed or reused key no longer finds, or overwrites, what was stored under
 * it.
 */
package com.norsarex.exinearn.common

object SpKey {
    var TOKEN = "token"
        private set
    var TOKEN_TYPE = "token_type"
        private set
    var TOKEN_EXPIRESAT = "token_expiresat"
        private set
    var AGREE_PRIVACY = "agree_privacy"
        private set
    var DEVICE_TOKEN = "device_token"
        private set
    var FIRST_ORDER_COUPON = "first_order_coupon"
        private set
    var PICKUP_COUPON_DATE = "pickup_coupon_date"
        private set
    var SHOW_CONTACT_SERVICE = "show_contact_service"
        private set
    var SHOP_ORDER_NO = "shop_order_no"
        private set
    /**
     * These three values are camel case, unlike the rest, so a stored key cannot be inferred from
     * the constant name.
     */
    var ACTIVITY_LINK = "activityLink"
        private set
    var ACTIVITY_TITLE = "activityTitle"
        private set
    var ACTIVITY_COLOR = "activityColor"
        private set
    var FESTIVE_EVENT_FRAME_DATE = "festive_event_frame_date"
        private set
    var SHOW_ENTER_WECHAT = "show_enter_wechat"
        private set
    var BUY_NO_REMIND = "buy_no_remind"
        private set
    var POST_APP_INFO_DATE = "post_app_info_date"
        private set
    var CLICK_GUIDE = "click_guide"
        private set
    var SHOW_MAIN_NEW_GUIDE = "show_main_new_guide"
        private set
    var SHOW_MINE_NEW_GUIDE = "show_mine_new_guide"
        private set
    var SHOW_GOODS_DETAIL_NEW_GUIDE = "show_goods_detail_new_guide"
        private set
    var SHOW_MY_ORDER_NEW_GUIDE = "show_my_order_new_guide"
        private set
    var SHOW_MY_COUPON_NEW_GUIDE = "show_my_coupon_new_guide"
        private set
}
