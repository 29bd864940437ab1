/*
 * String tags naming where a screen jump came from; private setters keep them read-only outside
 * the object.
 */
package com.norsarex.exinearn.common

object IntentFrom {

    //跳转来源

    var LEARN_NEWS = "learn_news"
        private set

    //打开淘口令
    var OPEN_TAOBAO = "open_taobao"
        private set

    //使用优惠券
    var USE_COUPON = "use_coupon"
        private set

    //绑定Mixin
    var BIND_MIXIN = "bind_mixin"
        private set

}
