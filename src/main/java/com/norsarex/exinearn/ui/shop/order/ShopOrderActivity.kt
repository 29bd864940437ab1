/*
 * Shows orders in a ViewPager of ShopOrderFragment pages, one per TITLES entry, kept in step with
 * a MyTabLayout. The starting tab comes from the intent extra position. It is read in
 * initParameters and applied at the end of initView. Later, ShopOrderEvent posts handled on the
 * main thread can switch pages.
 */
package com.norsarex.exinearn.ui.shop.order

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
import com.norsarex.exinearn.source.event.ShopOrderEvent
import kotlinx.android.synthetic.main.activity_shop_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The size of this array sets the page count, the offscreen limit and the valid tab range for
 * events.
 */
val TITLES = arrayOf("全部订单", "待付款", "待发货", "待收货", "已完成")

class ShopOrderActivity : QuickActivity<ShopOrderViewModel>() {
    var position = 0

    override fun initView() {
        setBack()
        setActivityTitle(R.string.shop_order)
        // Each page index builds a new fragment with ShopOrderFragment.newInstance(position). With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return ShopOrderFragment.newInstance(position)
            }

            override fun getCount(): Int {
                return TITLES.size
            }
        }
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not rebuild pages.
        viewPager.offscreenPageLimit = TITLES.size
        tabLayout.setTabSelectedListener(object : MyTabSelectedListener() {
            override fun onTabSelected(currentTab: View?, position: Int) {
                // Passing false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(position, false)
            }

            override fun onPreTabSelected(preTab: View?, prePosition: Int) {
            }
        })
        tabLayout.attachToViewPager(viewPager, TITLES)
        tabLayout.currentTab = position
    }

    override fun initParameters() {
        intent?.run {
            // A missing extra gives 0, the first tab, which lists all orders.
            position = getIntExtra("position", 0)
        }
    }

    override fun dataObserver() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_order
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopEvent(shopOrderEvent: ShopOrderEvent) {
        // Out-of-range tabs are ignored. For example, tab 5 or -1 with five titles changes
        // nothing.
        if (shopOrderEvent.tab < TITLES.size && shopOrderEvent.tab >= 0) {
            viewPager.setCurrentItem(shopOrderEvent.tab, false)
        }
    }
}
