/*
 * Hosts the three coupon tabs (unused, used and invalid), each a MyCouponFragment built from its
 * tab position, and shows a guide screen on the first visit. The custom tab layout drives the
 * ViewPager, and selecting a tab jumps to its page without animation. TITLES supplies the tab
 * titles. Its order must match STATUS in the fragment file, because both are indexed by the same
 * position.
 */
package com.norsarex.exinearn.ui.mine.coupon

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import kotlinx.android.synthetic.main.activity_my_coupon.*

val TITLES = arrayOf("未使用", "已使用", "已失效")

/**
 * 我的优惠券 页面
 */
class MyCouponActivity : QuickActivity<MyCouponViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_coupon
    }

    override fun initView() {
        // The flag is stored as soon as the guide is launched, so later visits skip it whatever
        // happens inside the guide.
        if (!SpUtil.get().getBoolean(SpKey.SHOW_MY_COUPON_NEW_GUIDE, false)) {
            startActivity(Intent(this, MainNewGuideActivity::class.java)
                    .putExtra("from", 4))
            SpUtil.get().putBoolean(SpKey.SHOW_MY_COUPON_NEW_GUIDE, true)
        }
        setBack(this)
        setActivityTitle(this, R.string.my_coupon)
        setRightText(this, R.string.coupon_description, R.mipmap.icon_coupon_description,
                View.OnClickListener { WebViewActivity.intentWeb(H5Config.COUPON_DESCRIPTION, getString(R.string.coupon_description)) })

        //ViewPager

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = TITLES.size
            override fun getItem(position: Int): Fragment {
                return MyCouponFragment.newInstance(position)
            }
        }

        // A limit equal to the page count keeps all three fragments alive, so switching tabs
        // neither rebuilds them nor drops their loaded lists.
        viewPager.offscreenPageLimit = TITLES.size
        with(tabLayout) {
            setTabSelectedListener(object : MyTabSelectedListener() {
                override fun onPreTabSelected(preTab: View?, prePosition: Int) {}

                override fun onTabSelected(currentTab: View?, position: Int) {
                    viewPager.setCurrentItem(position, false)
                }
            })
            attachToViewPager(viewPager, TITLES)
            currentTab = 0
        }
    }

    override fun dataObserver() {

    }

}
