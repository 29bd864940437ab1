@file:JvmName("MineFragmentKt")

package com.norsarex.exinearn.ui.main.fragment

import com.norsarex.exinearn.R

/**
 * Paired by index with FEATURES_TITLES, so both arrays must keep the same length and order.
 */
val FEATURES_ICONS = arrayOf(
    R.mipmap.icon_my_earnings,
    R.mipmap.icon_my_order,
    R.mipmap.icon_my_invitation,
    R.mipmap.icon_my_water_ticket,
    R.mipmap.icon_my_favorite,
    R.mipmap.icon_my_log
)

/**
 * String resource ids, one for each entry in FEATURES_ICONS at the same index.
 */
val FEATURES_TITLES = arrayOf(
    R.string.my_earnings,
    R.string.my_order,
    R.string.my_invitation,
    R.string.my_water_ticket,
    R.string.my_favorite,
    R.string.my_log
)
