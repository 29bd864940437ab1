/*
 * Shows the user's orders in four tabs by settlement state and lets them narrow the list to one
 * traffic source. Tab choice and source choice meet in one place: each new source pick from a
 * SelectDialog posts an OrderEvent carrying the source key and the current tab index. The source
 * list is built once from the JSON map in the first SourceEvent that carries one, with an
 * all-platforms entry at index 0. Until that event arrives, the platform button does nothing.
 */
package com.norsarex.exinearn.ui.mine.order

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.event.OrderEvent
import com.norsarex.exinearn.source.event.SourceEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.main.MainActivity
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import com.norsarex.exinearn.ui.mine.order.findorder.FindOrderChannelActivity
import kotlinx.android.synthetic.main.activity_my_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//订单状态（全部、待结算、已结算、失效）
val TITLES = arrayOf("全部订单", "待结算", "已结算", "失效")

//目前订单状态有这几种： pending：待结算 settled：已结算 invalid：失效
class MyOrderActivity : QuickActivity<MyOrderViewModel>() {

    // Index into sourceList of the chosen source; 0 is the all-platforms entry, which maps to a
    // null source.
    var positionSelect = 0 //当前查看的流量来源
    var currentPosition = 0 //当前查看订单的Tab

    // Entries shown in the source popup: index 0 is the all-platforms item added first in
    // getSource, then one item per sourceJson value in iteration order, so list index i matches
    // the (i-1)th JSON entry.
    var sourceList: ArrayList<SourceBean> = arrayListOf()

    // Key of sourceJson for the chosen source, or null for all platforms; this is what each
    // OrderEvent carries.
    var source: String? = null

    // Raw map from the SourceEvent, whose keys are the source values sent on and whose values are
    // the labels shown.
    var sourceJson: JSONObject? = null

    override fun getLayoutId() = R.layout.activity_my_order

    override fun isRegisterEvent() = true

    override fun initView() {
        // The guide opens only while the flag is false, and the flag is written right after
        // launching it, so the guide appears once per stored preferences.
        if (!SpUtil.get().getBoolean(SpKey.SHOW_MY_ORDER_NEW_GUIDE, false)) {
            startActivity(Intent(this, MainNewGuideActivity::class.java).putExtra("from", 3))
            SpUtil.get().putBoolean(SpKey.SHOW_MY_ORDER_NEW_GUIDE, true)
        }

        //标题栏
        setBack(this, onClickListener = View.OnClickListener {
            onBackPressed()
        })
        setActivityTitle(this, R.string.my_order)
        setRightText(this, R.string.find_order, R.mipmap.icon_find_order, onClickListener = View.OnClickListener {
            UmengEvent.onEvent("my_order_order_retrieve")
            startActivity(Intent(this, FindOrderChannelActivity::class.java))
        })
        //顶部Tab
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = TITLES.size
            override fun getItem(position: Int): Fragment {
                return MyOrderFragment.newInstance(position)
            }
        }

        // A limit of 4 covers the three neighbours any page can have, so all four fragments stay
        // alive; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible one is resumed.
        viewPager.offscreenPageLimit = TITLES.size
        //Tab与ViewPager关联
        tabLayout.setTabSelectedListener(object : MyTabSelectedListener() {
            override fun onTabSelected(currentTab: View, position: Int) {
                // Stored so that a later source change posts the tab the user is on.
                currentPosition = position
                viewPager.setCurrentItem(position, false)
            }

            override fun onPreTabSelected(preTab: View, prePosition: Int) {
            }
        })
        tabLayout.attachToViewPager(viewPager, TITLES)
        tabLayout.setCurrentTab(0)

        stv_select_platform.setOnClickListener {
            if (sourceList.isNotEmpty()) {
                //流量来源选择弹窗
                val dialog = SelectDialog(this,
                        sourceList,
                        object : OnDialogListener() {
                            override fun onDissmissListener(`object`: Any?) {
                                tabLayout.visibility = View.VISIBLE
                                view_bg.visibility = View.INVISIBLE
                            }
                        })
                dialog.setOnItemClick(object : OnItemClickListener<SourceBean> {
                    override fun onItemClick(i: Int, bean: SourceBean) {

                        // The popup closes on any pick, but picking the already selected entry
                        // changes nothing else.
                        dialog.dismiss()
                        if (positionSelect != i) {
                            // The old flag is cleared before the new one is set so exactly one
                            // entry is marked; the dialog built on the next tap reads these flags
                            // for its colours.
                            sourceList[positionSelect].isSelect = false
                            sourceList[i].isSelect = true
                            positionSelect = i
                            stv_select_platform.setCenterString(sourceList[positionSelect].content)
                            if (positionSelect == 0) {
                                source = null
                                EventBusUtil.post(OrderEvent(source, currentPosition))
                            } else {
                                // Finds the key whose value equals the chosen label; e.g. with
                                // labels A and B, index 2 matches B's key. Each matching key posts
                                // its own event, and the last match stays in source.
                                sourceJson!!.mapValues { (name, value) ->
                                    if (sourceList[i].content == value) {
                                        source = name
                                        EventBusUtil.post(OrderEvent(name, currentPosition))
                                    }
                                }
                            }
                        }
                    }
                })
                // The tab bar is made INVISIBLE rather than GONE, so it keeps its place as the
                // popup's anchor; the dismiss listener above restores both views.
                tabLayout.visibility = View.INVISIBLE
                view_bg.visibility = View.VISIBLE
                dialog.showAsDropDown(tabLayout, 0, 0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSource(sourceEvent: SourceEvent) {
        // Only the first non-null map is used; once the list has entries, later SourceEvents are
        // ignored, so indices chosen earlier stay valid.
        if (sourceEvent.sourceBean != null && sourceList.isEmpty()) {
            sourceJson = sourceEvent.sourceBean
            sourceList.add(SourceBean("全部平台", true))

            sourceJson!!.mapValues { (_, v) ->
                sourceList.add(SourceBean(v.toString(), false))
            }
        }
    }

    override fun dataObserver() {
    }

    override fun onBackPressed() {
        // When this is the only tracked activity, MainActivity is started first, so finishing here
        // still leaves the main screen open.
        if (ActivitiesManager.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
