/*
 * Holds the appRoute strings that task items carry, which TaskCenterActivity.onTask matches to
 * choose where a click leads.
 */
package com.norsarex.exinearn.ui.discover.task

object TaskConfig {
    /**
     * onTask compares by value, so type_income_poster and income_poster select the same branch, as
     * do type_invite_poster and invite_poster.
     */
    const val type_open_alert = "open_alert"                    //开启通知提醒
    const val type_income_poster = "income_poster"              //收益海报
    const val type_invite_poster = "invite_poster"              //邀请海报页面
    const val type_product_share = "product_share"              //产品分享成功
    const val type_coupon_share = "coupon_share"                //优惠券分享成功
    const val open_alert = "open_alert"                         //推送提醒
    const val invite_poster = "invite_poster"                   //邀请好友海报
    const val income_poster = "income_poster"                   //收益海报
    const val super_search = "super_search"                     //推荐搜索
    const val discover = "discover"                             //发现优惠券
    const val taobao_auth = "taobao_auth"                       //淘宝授权
    const val mixin_auth = "mixin_auth"                         //mixin授权
    const val order = "order"                                   //优惠券订单
    const val shop_order = "shop_order"
    const val message = "message"                               //我的消息
    const val setting = "setting"                               //设置
    /**
     * lottery, new_hand, daily and open_alert have no branch in onTask, so clicking an operable
     * task with one of these routes does nothing.
     */
    const val lottery = "lottery"                               //领取惊喜
    const val invite = "invite"
    const val learn_video = "learn_video"
    const val shop = "shop"
    const val new_hand = "new_hand"
    const val daily = "daily"
    const val put_wechat = "put_wechat"
    const val alert = "alert"

    /**
     * Tasks with this route take their page URL from the item's appRouteString.
     */
    const val web_page = "web_page"
}
