package com.norsarex.baselib.network.observer

/**
 * Server codes 40000 to 40004 that onError maps to "TYPE_LOGOUT".
 */
val LOGOUT_CODE: Array<String> = arrayOf("40000", "40001", "40002", "40003", "40004")
