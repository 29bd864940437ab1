/*
 * Shows the given poster bitmaps in a ViewPager, one FIT_CENTER ImageView per bitmap, with the
 * list's size as the page count.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * 邀请海报翻页：每页一张已合成二维码的海报
 */
class InvitePicAdapter(private val context: Context, private val bitmaps: ArrayList<Bitmap>) : PagerAdapter() {

    /**
     * The list is read live, so after changing it, notifyDataSetChanged must be called before the
     * pager sees the new count, or ViewPager throws.
     */
    override fun getCount(): Int = bitmaps.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(bitmaps[position])
        // MATCH_PARENT on both axes lets FIT_CENTER scale the poster to the pager's full area.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
