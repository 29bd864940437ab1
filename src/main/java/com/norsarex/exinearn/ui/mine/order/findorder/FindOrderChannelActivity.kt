/*
 * Shows the order-finding channels fetched by MyOrderViewModel as a two-column grid. Tapping a
 * channel opens NewFindOrderActivity with that channel's name, source and course as intent extras.
 * initView requests the list, and the adapter is built only when findOrderChannel emits a
 * non-empty list, so an empty result leaves the grid without an adapter. A title-bar action opens
 * FindOrderRecordActivity.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.entity.response.FindOrderChannelBean
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_find_order_channel.*

class FindOrderChannelActivity : QuickActivity<MyOrderViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_find_order_channel
    }

    // Sets a light status bar with dark icons and a white navigation bar, and lays content out
    // below the system bars through fitsSystemWindows.
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_f2f2f2)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.find_order)
        setRightText(this, R.string.order_find_record, R.mipmap.icon_order_record, View.OnClickListener {
            startActivity(Intent(this, FindOrderRecordActivity::class.java))
        })

        //获取找单渠道
        mViewModel.getRetrieveChannel()
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.findOrderChannel.observe(this, Observer<List<FindOrderChannelBean>> {
            // Each non-empty emission replaces the grid's layout manager and adapter with new
            // ones.
            if (it.isNotEmpty()) {
                //适配器
                recyclerView.layoutManager = GridLayoutManager(this, 2)
                recyclerView.setHasFixedSize(true)
                val adapter =
                    object : BaseQuickAdapter<FindOrderChannelBean, BaseViewHolder>(R.layout.item_list_find_order_channel) {
                        override fun convert(holder: BaseViewHolder, item: FindOrderChannelBean) {
                            // The icon is loaded from the channel's url and the title comes from
                            // its name.
                            GlideUtil.loadImage(this@FindOrderChannelActivity, item.url, holder.getView(R.id.iv_icon))
                            holder.setText(R.id.tv_title, StringUtil.getString(item.name))
                        }
                    }
                adapter.setList(it)
                // The click finds the channel in the emitted list by the tapped position, so that
                // list and the adapter rows must stay in the same order. The lambda's own adapter
                // and view parameters go unused.
                adapter.setOnItemClickListener { adapter, view, position ->
                    startActivity(Intent(this, NewFindOrderActivity::class.java)
                        .putExtra("title", StringUtil.getString(it[position].name))
                        .putExtra("source", StringUtil.getString(it[position].source))
                        .putExtra("course", StringUtil.getString(it[position].course))
                    )
                }
                recyclerView.adapter = adapter
            }
        })
    }
}
