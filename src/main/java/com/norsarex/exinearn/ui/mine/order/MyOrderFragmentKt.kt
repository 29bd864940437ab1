@file:JvmName("MyOrderFragmentKt")

package com.norsarex.exinearn.ui.mine.order

/**
 * Lines up with TITLES by index: tab 0 ("全部订单") has a null status, meaning no filter.
 */
val TITLES_VAULE = arrayOf<String?>(null, "pending", "settled", "invalid")
