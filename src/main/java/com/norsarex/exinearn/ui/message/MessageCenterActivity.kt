package com.norsarex.exinearn.ui.message

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.entity.UnReadBean
import com.norsarex.exinearn.source.entity.response.MessageBean
import com.norsarex.exinearn.source.event.MessageReadEvent
import com.norsarex.exinearn.source.umeng.UmengEvent

import kotlinx.android.synthetic.main.activity_message_center.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageCenterActivity : QuickActivity<MessageViewModel>() {
    var sourceBeanList: List<MessageBean.SourceBean>? = null
    var currentPosition = 0
    var loadData = false

    override fun getLayoutId() = R.layout.activity_message_center
    override fun isRegisterEvent(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageRead(messageReadEvent: MessageReadEvent) {
        messageReadEvent.unReadBean?.let {
            val position = it.position
            // Positions beyond the current tab count are ignored, so events arriving before the
            // tabs exist do nothing.
            if (position < tabLayout.tabCount) {
                WidgetUtil.setVisible(tabLayout.tabContainer.getChildAt(it.position).findViewById(R.id.new_message), it.unReadSize > 0)
            }
        }
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        setBack()
        setActivityTitle(R.string.message_center)
        setRightText(R.string.all_read, View.OnClickListener {
            // Only calls the server when the selected tab has unread messages; otherwise the
            // success toast is shown without a request.
            if (sourceBeanList != null && sourceBeanList!!.getOrNull(currentPosition) != null && sourceBeanList!![currentPosition].un_read > 0) {
                UmengEvent.onEvent("message_center_read_all")
                mViewModel.messageAllRead(sourceBeanList!![currentPosition].source)
            } else {
                showMessage("全部消息已读成功")
            }
        })
        // The first page (page 1, size 10) with no source filter supplies the source list used to
        // build the tabs.
        mViewModel.getMyMessage(null, 1, 10)
    }


    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        mViewModel.messageBean.observe(this, Observer {

            // sourceBeanList is refreshed on every emission, while the tabs below keep the sources
            // from the first non-null load.
            sourceBeanList = it.source
            // The tabs and pages are built only on the first load
            if (sourceBeanList != null && !loadData) {
                // Each page gets its position and source, so a fragment can report unread changes
                // by tab index.
                viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getItem(i: Int): Fragment {
                        return MessageFragment.newInstance(i, it.source[i])
                    }

                    override fun getCount(): Int {
                        return it.source.size
                    }
                }
                // Keeping every page alive avoids recreating fragments and reloading their lists
                // when switching tabs.
                viewPager.offscreenPageLimit = it.source.size
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(p0: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        currentPosition = position
                    }
                })
                tabLayout.setTabSelectedListener(object : MyTabSelectedListener() {
                    override fun onTabSelected(currentTab: View, position: Int) {
                        currentPosition = position
                        // Switching without animation keeps the pager in step with the tab tap;
                        // currentPosition is set here as well as in onPageSelected.
                        viewPager.setCurrentItem(position, false)
                    }

                    override fun onPreTabSelected(preTab: View, prePosition: Int) {
                    }

                })
                val tab = mutableListOf<String>()
                it.source.forEach { source ->
                    tab.add(source.source_name)
                }
                tabLayout.setTabLayoutIds(R.layout.item_message_tab)
                tabLayout.attachToViewPager(viewPager, tab)
                tabLayout.currentTab = 0
                // Tab indexes match it.source indexes because tabs are created from that list in
                // the same order.
                for (i in 0..(tabLayout.tabCount - 1)) {
                    if (it.source[i] != null && it.source[i].un_read > 0) {
                        WidgetUtil.setVisible(tabLayout.tabContainer.getChildAt(i).findViewById(R.id.new_message), true)
                    }
                }
            }
            // Set even when source is null, so a later non-null list will not build the tabs.
            loadData = true
        })
        mViewModel.allRead.observe(this, Observer {
            showMessage("全部消息已读成功")
            // Clears the local count so a second tap on "all read" shows the toast without another
            // request.
            sourceBeanList!![currentPosition].un_read = 0
            // Posting the event lets this activity hide the tab dot and any subscriber at this
            // position update.
            EventBusUtil.post(MessageReadEvent(UnReadBean(currentPosition, 0)))
        })
    }

}
