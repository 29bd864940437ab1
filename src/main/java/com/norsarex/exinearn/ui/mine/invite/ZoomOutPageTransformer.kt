/*
 * Shrinks and fades ViewPager pages as they move off centre, and hides pages more than one page
 * away.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 海报翻页效果：离开中间的页面缩小并变淡
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = Math.max(MIN_SCALE, 1 - Math.abs(position))
        val vertMargin = page.height * (1 - scale) / 2
        val horzMargin = page.width * (1 - scale) / 2
        page.translationX = if (position < 0) horzMargin - vertMargin / 2 else -horzMargin + vertMargin / 2
        page.scaleX = scale
        page.scaleY = scale
        // Alpha maps scale 0.85 to 1 onto 0.5 to 1; at position 0.1, scale is 0.9 and alpha is 0.5
        // + 0.05 / 0.15 * 0.5 ≈ 0.67.
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
