/*
 * String codes naming the kinds of failure: network, business code, empty data and unknown.
 */
package com.norsarex.baselib.constants

/**
 * @Description 网络请求码
 */
object NetworkCode {

    const val TYPE_NETWORK_ERROR = "TYPE_NETWORK_ERROR"

    const val TYPE_BUSINESS_CODE_ERROR = "TYPE_BUSINESS_CODE_ERROR"

    const val TYPE_EMPTY_DATA = "TYPE_EMPTY_DATA"

    const val TYPE_UNKNOWN_ERROR = "TYPE_UNKNOWN_ERROR"
}
