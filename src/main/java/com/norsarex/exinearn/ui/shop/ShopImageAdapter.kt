/*
 * Pages through product image urls in a ViewPager, loading each url into a CENTER_CROP ImageView
 * through GlideUtil along with ic_default_good.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.exinearn.R

/**
 * 商品详情--图片轮播, one page per image url
 */
class ShopImageAdapter(val context: Context, val images: ArrayList<String>) : PagerAdapter() {

    /**
     * images is read live; after changing it, notifyDataSetChanged is needed before the pager sees
     * the new count.
     */
    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtil.loadImage(context, images[position], imageView, R.mipmap.ic_default_good)
        // Added with no layout params, so the container's defaults decide the view's size.
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
