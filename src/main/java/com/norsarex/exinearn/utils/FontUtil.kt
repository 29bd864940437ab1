/*
 * Applies the DIN-Medium or DIN-Regular asset font to text views. Each Typeface is created on
 * first use and then reused from a cache keyed by asset path.
 */
package com.norsarex.exinearn.utils

import android.graphics.Typeface
import android.widget.TextView

/**
 * The DIN fonts for figures, from assets/fonts, each loaded once.
 */
object FontUtil {

    private val typefaces = HashMap<String, Typeface>()

    fun setDinMedium(vararg textViews: TextView) {
        setFont("fonts/DIN-Medium.ttf", *textViews)
    }

    fun setDinRegular(vararg textViews: TextView) {
        setFont("fonts/DIN-Regular.ttf", *textViews)
    }

    private fun setFont(path: String, vararg textViews: TextView) {
        if (textViews.isEmpty()) return
        // The first view's context supplies the assets. With no views, nothing is loaded or
        // cached.
        val typeface = typefaces.getOrPut(path) { Typeface.createFromAsset(textViews[0].context.assets, path) }
        textViews.forEach { it.typeface = typeface }
    }
}
