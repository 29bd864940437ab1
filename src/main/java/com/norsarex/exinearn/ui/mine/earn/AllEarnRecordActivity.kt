/*
 * Hosts two record lists in a ViewPager under a custom tab layout, one EarnRecordFragment per
 * entry of TITLES, with the page index passed as its type argument. Tab taps move the pager
 * without animation, and attachToViewPager links the tabs to the same pager and titles before the
 * first tab is selected.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.widget.tablayout.MyTabLayout
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack

/**
 * The order must match TYPE in EarnRecordFragment: position 0 loads the first type and position 1
 * the second.
 */
val TITLES = arrayOf("奖励记录", "提现记录")

class AllEarnRecordActivity: QuickActivity<MyEarnViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_all_earn_record
    }

    override fun dataObserver() {

    }

    override fun initView() {
        setBack(this)
        setActivityTitle(this, R.string.all_record)

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return EarnRecordFragment.newInstance(position)
            }

            override fun getCount(): Int {
                return TITLES.size
            }
        }
        // With a limit equal to the page count (2), both fragments stay alive once created, so
        // switching tabs keeps each page's loaded list.
        viewPager.offscreenPageLimit = TITLES.size

        findViewById<MyTabLayout>(R.id.tabLayout).setTabSelectedListener(object : MyTabSelectedListener() {
            override fun onTabSelected(currentTab: View?, position: Int) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position, false)

            }

            override fun onPreTabSelected(preTab: View?, prePosition: Int) {

            }
        })
        findViewById<MyTabLayout>(R.id.tabLayout).attachToViewPager(findViewById(R.id.viewPager), TITLES)
        findViewById<MyTabLayout>(R.id.tabLayout).setCurrentTab(0)
    }

}
