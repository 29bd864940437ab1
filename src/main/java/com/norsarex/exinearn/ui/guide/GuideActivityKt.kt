@file:JvmName("GuideActivityKt")

package com.norsarex.exinearn.ui.guide

import com.norsarex.exinearn.R

val BUTTON_BG = arrayOf(
    R.mipmap.ic_guide_button1,
    R.mipmap.ic_guide_button2,
    R.mipmap.ic_guide_button3,
    R.mipmap.ic_guide_button4,
)
