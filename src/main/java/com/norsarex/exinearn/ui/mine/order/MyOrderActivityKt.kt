@file:JvmName("MyOrderActivityKt")

package com.norsarex.exinearn.ui.mine.order

//订单状态（全部、待结算、已结算、失效）
val TITLES = arrayOf("全部订单", "待结算", "已结算", "失效")
