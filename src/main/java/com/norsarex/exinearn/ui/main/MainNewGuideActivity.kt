/*
 * Full-screen guide overlay whose image is chosen by the "from" intent extra: values 0 to 4 map to
 * specific screens and any other value maps to the second main image. With from 0, each tap moves
 * through three main-screen images before the activity finishes. For every other value the first
 * tap finishes it. The back key is swallowed, so taps are the only way out.
 */
package com.norsarex.exinearn.ui.main

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_new_guide_main.*

class MainNewGuideActivity : QuickActivity<MainViewModel>() {
    var from = 0
    // Counts taps in the from-0 sequence.
    var step = 0
    override fun getLayoutId(): Int {
       return R.layout.activity_new_guide_main
    }

    override fun initView() {
        AppUtil.translucentActivity(this)
        from = intent.getIntExtra("from", 0)
        when(from){
            0 ->{
                iv_bg.setImageResource(R.mipmap.ic_new_main_1)
            }
            1 ->{
                iv_bg.setImageResource(R.mipmap.ic_new_mine)
            }
            2 ->{
                iv_bg.setImageResource(R.mipmap.ic_new_goods_detail)
            }
            3 ->{
                iv_bg.setImageResource(R.mipmap.ic_new_my_order)
            }
            4 ->{
                iv_bg.setImageResource(R.mipmap.ic_new_my_coupon)
            }
            else-> {
                iv_bg.setImageResource(R.mipmap.ic_new_main_2)
            }
        }

        iv_bg.setOnClickListener {
            if (from==0) {
                // Written on every tap of the from-0 sequence, so the guide is marked as shown
                // even if the user leaves partway through.
                SpUtil.get().putBoolean(SpKey.SHOW_MAIN_NEW_GUIDE, true)
                when (step) {
                    0 -> {
                        iv_bg.setImageResource(R.mipmap.ic_new_main_2)
                    }
                    1 -> {
                        iv_bg.setImageResource(R.mipmap.ic_new_main_3)
                    }
                    else -> finish()
                }
                // Trace: at step 0 a tap shows image 2 and step becomes 1, at step 1 it shows
                // image 3 and step becomes 2, and at step 2 it finishes.
                step++
            }else{
                finish()
            }
        }


    }

    override fun dataObserver() {

    }

    override fun onBackPressed() {

    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)//初始化状态栏前景色深色
            //设置底部导航条的颜色
            .navigationBarColor(R.color.color_white)
            //设置是否使用深色
            .autoNavigationBarDarkModeEnable(true)
            .init()

    }

}
