@file:JvmName("OrderAdapterKt")

package com.norsarex.exinearn.ui.mine.order

import com.norsarex.exinearn.R

//订单状态对应的图标（待结算、已结算、已失效）
val map = mapOf(
        "pending" to R.mipmap.ic_pending_settle,
        "settled" to R.mipmap.ic_settled,
        "invalid" to R.mipmap.ic_expired)
