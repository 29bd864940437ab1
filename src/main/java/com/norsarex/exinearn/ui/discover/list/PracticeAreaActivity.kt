/*
 * Shows a category tab bar above a ViewPager of ListFragment pages for the url passed in the
 * intent extra "url". initParameters reads the url, and initView creates ListViewModel and
 * requests categories with that url as the source. When spkCateBean arrives, the observer sets the
 * title, builds one page and one tab per category, and selects the first tab. statusData is routed
 * to StatusObserver for loading and error states.
 */
package com.norsarex.exinearn.ui.discover.list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_practice_area.*

class PracticeAreaActivity : QuickActivity<ListViewModel>() {


    // Null until initParameters runs; it is also passed to every ListFragment page.
    var url: String? = null

    override fun initParameters() {
        url = intent.getStringExtra("url")


    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Each emission replaces the adapter and the tab listener, so a repeated response rebuilds
        // all pages.
        mViewModel.spkCateBean.observe(this, Observer { t ->
            setActivityTitle(this, t.title)
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT makes only the visible fragment resumed; each
            // fragment gets its position, the url and that category's cid.
            viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    // url!! holds because getSpkCate is only called with a non-empty url. position
                    // runs from 0 to below cates.size, so it always indexes a category.
                    return ListFragment.newInstance(position, url!!, t.cates[position].cid)
                }

                override fun getCount(): Int {
                    return t.cates.size
                }

            }
            // The limit equals the category count, so with 5 categories up to 5 pages stay on each
            // side and created pages are kept.
            viewPager.offscreenPageLimit = t.cates.size
            tabLayout.setTabSelectedListener(object : MyTabSelectedListener() {
                override fun onTabSelected(currentTab: View, position: Int) {
                    // Passing false jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(position, false)
                }

                override fun onPreTabSelected(preTab: View, prePosition: Int) {
                }
            })
            // Titles follow the order of cates, so tab i matches pager page i.
            val tabTitles = ArrayList<String>()
            t.cates.forEach {
                tabTitles.add(it.name)
            }

            tabLayout.attachToViewPager(viewPager, tabTitles)
            // Called after attachToViewPager so the first tab and its page start selected.
            tabLayout.setCurrentTab(0)

        })
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_practice_area
    }

    override fun initView() {
        // dataObserver's observe calls depend on mViewModel being assigned here.
        mViewModel = ViewModelProviders.of(this).get(ListViewModel::class.java)
        // A fixed title shows until the category response replaces it.
        setActivityTitle(this, R.string.practice_area)
        setBack(this)

        // With a null or empty url, no request is made, so no tabs or pages appear.
        if (StringUtil.isNotEmpty(url))
            mViewModel.getSpkCate(url!!)

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.e("iiiiiiiii   ----    $verticalOffset")
            }

        })
    }


}
