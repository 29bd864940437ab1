@file:JvmName("ShopOrderFragmentKt")

package com.norsarex.exinearn.ui.shop.order

// Order status sent with each request, indexed by tab position
val NAMES = arrayOf(null, "pending", "awaiting", "shipped", "done")
