@file:JvmName("LearnFragmentKt")

package com.norsarex.exinearn.ui.main.fragment

/**
 * Tab labels in page order; adding a label adds a page, which falls through to NewsFragment.
 */
val TITLES = arrayOf("视频", "快讯", "资讯")
