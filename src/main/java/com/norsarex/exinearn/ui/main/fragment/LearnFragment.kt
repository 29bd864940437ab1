/*
 * Builds a three-page tabbed screen: a ViewPager whose adapter creates a video, fast-news or news
 * fragment for each position, linked to a custom tab layout whose tab selections switch pages. The
 * page count comes from TITLES, so the titles array, the when-branches in getItem and the
 * offscreen limit must stay in step.
 */
package com.norsarex.exinearn.ui.main.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.widget.tablayout.MyTabLayout
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.ui.learn.LearnViewModel
import com.norsarex.exinearn.ui.learn.fastnews.FastNewsFragment
import com.norsarex.exinearn.ui.learn.news.NewsFragment
import com.norsarex.exinearn.ui.learn.video.VideoFragment
import kotlinx.android.synthetic.main.fragment_learn.*

val TITLES = arrayOf("视频", "快讯", "资讯")

class LearnFragment : QuickFragment<LearnViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_learn
    }

    // Nothing is observed from the view model; the pages load their own data.
    override fun dataObserver() {}

    override fun initView() {
        // In BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT mode only the visible page reaches the resumed
        // state.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Any position from 2 up falls into else, so adding a title without a new branch would
            // show a second NewsFragment.
            override fun getItem(position: Int): Fragment {
                return when(position) {
                    0 -> VideoFragment()
                    1 -> FastNewsFragment()
                    else -> NewsFragment()
                }
            }

            override fun getCount(): Int {
                return TITLES.size
            }

        }
        // With the limit equal to the page count, all three pages stay alive once created, so
        // switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = TITLES.size

        tabLayout.apply {
            setTabSelectedListener(object : MyTabSelectedListener() {
                override fun onTabSelected(currentTab: View?, position: Int) {
                    // Passing false jumps straight to the page without the smooth-scroll
                    // animation.
                    viewPager.setCurrentItem(position, false)
                }

                override fun onPreTabSelected(preTab: View?, prePosition: Int) {}
            })
            attachToViewPager(viewPager, TITLES)
            setCurrentTab(0)

        }
    }
}
