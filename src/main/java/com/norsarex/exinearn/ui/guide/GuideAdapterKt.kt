@file:JvmName("GuideAdapterKt")

package com.norsarex.exinearn.ui.guide

import com.norsarex.exinearn.R

val IMAGE_BG = arrayOf(
    R.mipmap.ic_guide1,
    R.mipmap.ic_guide2,
    R.mipmap.ic_guide3,
    R.mipmap.ic_guide4,
)
