/*
 * Shows the progress of one order-finding request. The id from the intent is sent to
 * MyOrderViewModel. When findOrderDetailBean emits, the screen fills in the source, status, order
 * number, submission time and result. It then lists the request's log entries as a vertical
 * timeline in the reverse of the bean's order. Two known status values get their own colors, and
 * log rows hide their top or bottom connector at the ends of the list.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.FindOrderDetailBean
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel
import kotlinx.android.synthetic.main.activity_find_order_detail.*

class FindOrderDetailActivity : QuickActivity<MyOrderViewModel>() {
    // Read from the "id" extra; the detail request is made with it.
    var id: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_find_order_detail
    }

    override fun initParameters() {
        id = intent.getStringExtra("id")
        // A missing or empty id finishes the screen.
        if (StringUtil.isEmpty(id)) {
            finish()
        }
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.handle_progress)

        //获取找单详情
        mViewModel.getRetrieveOrderShow(id!!)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        mViewModel.findOrderDetailBean.observe(this, Observer<FindOrderDetailBean> {
            findViewById<TextView>(R.id.tv_order_name).text = StringUtil.getString(it.getSourceString())
            findViewById<TextView>(R.id.tv_status).text = StringUtil.getString(it.getStatus())
            // One status text is shown in color_ffc825 and another in color_00d694. Any other
            // status keeps the color the layout gives it.
            if (StringUtil.getString(it.getStatus()) == "待处理") {
                findViewById<TextView>(R.id.tv_status).setTextColor(
                        ColorUtil.getColor(
                                this,
                                R.color.color_ffc825
                        )
                )
            } else if (StringUtil.getString(it.getStatus()) == "已处理") {
                findViewById<TextView>(R.id.tv_status).setTextColor(
                        ColorUtil.getColor(
                                this,
                                R.color.color_00d694
                        )
                )
            }
            findViewById<TextView>(R.id.tv_order_no).text = StringUtil.getString(it.getTradeParentId())
            findViewById<TextView>(R.id.tv_submit_time).text =
                    StringUtil.stampToDate(it.getCreatedAt() * 1000, "yyyy-MM-dd HH:mm:ss")
            findViewById<TextView>(R.id.tv_result).text = StringUtil.getString(it.getRemark(), "...")

            // With no log entries no adapter is set, so whatever the list showed before stays.
            if (it.getLogs().isNotEmpty()) {
                //适配器
                val adapter =
                        object : BaseQuickAdapter<FindOrderDetailBean.LogsBean, BaseViewHolder>(R.layout.item_list_find_order_detail_logs) {
                            override fun convert(holder: BaseViewHolder, item: FindOrderDetailBean.LogsBean) {
                                // The rows form a timeline: the first row hides the connector
                                // above it and the last row hides the one below. With three logs,
                                // row 0 hides its top, row 2 hides its bottom and row 1 shows
                                // both. A single log hides both.
                                if (holder.adapterPosition == 0) {
                                    holder.setVisible(R.id.view_top, false)
                                } else {
                                    holder.setVisible(R.id.view_top, true)
                                }
                                // The bean's log count equals the size of the reversed list, so
                                // this test marks the last bound row.
                                if (holder.adapterPosition == it.getLogs().size - 1) {
                                    holder.setVisible(R.id.view_bottom, false)
                                } else {
                                    holder.setVisible(R.id.view_bottom, true)
                                }
                                holder.setText(
                                        R.id.tv_time,
                                        StringUtil.stampToDate(item.createdAt * 1000, "yyyy-MM-dd \n HH:mm:ss")
                                )
                                holder.setText(R.id.tv_content, StringUtil.getString(item.content))
                            }
                        }
                // A reversed copy is bound, so the bean's own list keeps its order and a second
                // emission of the same bean shows the same timeline.
                adapter.setList(it.getLogs().reversed())
                recyclerView.adapter = adapter
            }
        })
    }
}
