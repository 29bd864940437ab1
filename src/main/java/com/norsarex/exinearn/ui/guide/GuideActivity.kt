/*
 * Shows the first-run guide pages in a ViewPager and swaps the bottom button image from BUTTON_BG
 * to match each page. The button does nothing until the last page is selected. There, a click
 * stores SpKey.CLICK_GUIDE as true, opens MainActivity and closes the guide. SplashActivity reads
 * that flag to skip this screen on later launches.
 */
package com.norsarex.exinearn.ui.guide

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.ui.main.MainActivity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_guide.*

val BUTTON_BG = arrayOf(
    R.mipmap.ic_guide_button1,
    R.mipmap.ic_guide_button2,
    R.mipmap.ic_guide_button3,
    R.mipmap.ic_guide_button4,
)

class GuideActivity : QuickActivity<BaseViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun dataObserver() {

    }

    override fun initView() {
        // The first page's image is set here directly because the listener below reacts only to
        // page changes.
        iv_button.setImageResource(BUTTON_BG[0])
        viewPager.adapter = GuideAdapter(this)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // BUTTON_BG is indexed by page, so the adapter must not show more pages than it
                // has entries; with four entries, the last page index is 3.
                iv_button.setImageResource(BUTTON_BG[position])
                if (position == BUTTON_BG.size - 1) {
                    iv_button.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            SpUtil.get().putBoolean(SpKey.CLICK_GUIDE, true)
                            startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                            finish()
                        }
                    })
                } else {
                    // Clearing the listener when the user swipes back from the last page keeps the
                    // button inert on earlier pages.
                    iv_button.setOnClickListener(null)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        viewPager.currentItem = 0
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).fullScreen(true).statusBarDarkFont(true)
            .navigationBarEnable(false).init()
    }
}
