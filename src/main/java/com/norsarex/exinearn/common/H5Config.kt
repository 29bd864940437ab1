/*
 * Holds the addresses of the web pages the app opens, all built once when the object is first
 * accessed. Most are paths appended to the H5 base address from the build configuration, so they
 * follow whatever API_H5_URL the build sets; three are fixed absolute addresses that ignore that
 * base. The setters are private, so the values are read-only outside the object.
 */
package com.norsarex.exinearn.common

import com.norsarex.exinearn.BuildConfig

object H5Config {
     var NEWS_URL: String
         private set
     var HELP_CENTER: String
         private set
     var KOL_APPLY: String
         private set
     var NEW_GUIDE: String
         private set
     var HOW_ADD_ADDRESS : String
         private set
     var HOW_CASH_OUT: String
         private set
     var ABOUT_US: String
         private set
     var ABOUT_PRIVACY: String
         private set
     var HOW_BIND_MIXIN: String
         private set
     var HOW_BIND_MIXIN2: String
         private set
     var SHILONGTOU_SERVICE: String
         private set
     var COUPON_DESCRIPTION: String
         private set
     var FIND_ORDER: String
         private set
     var SEARCH_NONE: String
         private set
    private var H5URL = BuildConfig.API_H5_URL
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so H5URL is already
     * set here; the public properties have no initializers, so each must be assigned in this block
     * or the object will not compile.
     */
    init {
        H5URL = BuildConfig.API_H5_URL
        HELP_CENTER = "$H5URL/mine/fqa"
        KOL_APPLY = "$H5URL/mine/kolApply"
        NEW_GUIDE = "$H5URL/mine/fqa/article?id=1"
        ABOUT_US = "$H5URL/mine/about"
        HOW_BIND_MIXIN = "$H5URL/mine/fqa/article?id=7"
        HOW_BIND_MIXIN2 = "https://w3c.group/g/1124673/c/1590826875904420"
        SEARCH_NONE = "$H5URL/mine/fqa/article?id=8"
        FIND_ORDER = "$H5URL/mine/findMyOrder"
        COUPON_DESCRIPTION = "https://w3c.group/c/1592928786974859"
        SHILONGTOU_SERVICE = "$H5URL/mine/about/service"
        HOW_ADD_ADDRESS = "$H5URL/mine/fqa/article?id=6"
        ABOUT_PRIVACY = "$H5URL/mine/about/privacy"
        HOW_CASH_OUT = "https://w3c.group/c/1590991982738447"
        NEWS_URL = "$H5URL/fastnew/"
    }

}
