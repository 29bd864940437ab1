/*
 * Feeds a ViewPager with one FIT_XY ImageView per drawable in IMAGE_BG, so the page count is the
 * array size and adding an entry adds a page.
 */
package com.norsarex.exinearn.ui.guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.norsarex.exinearn.R

/**
 * The order here is the page order; as a top-level val it is public, so other code in the module
 * can read it too.
 */
val IMAGE_BG = arrayOf(
    R.mipmap.ic_guide1,
    R.mipmap.ic_guide2,
    R.mipmap.ic_guide3,
    R.mipmap.ic_guide4,
)

/**
 * 引导页适配器：每页一张 IMAGE_BG 中的图片
 */
class GuideAdapter(val context: Context) : PagerAdapter() {

    override fun getCount(): Int = IMAGE_BG.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setImageResource(IMAGE_BG[position])
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
