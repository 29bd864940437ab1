/*
 * Shows one pageable list of earn records whose kind comes from the type argument, which indexes
 * TYPE for the request. initView wires load-more and the transaction click, attaches the adapter
 * and requests page 1 of PER_PAGE items. Each response arrives through earnRecordBean, where
 * dataObserver replaces or appends rows and decides whether more pages exist. page is the state
 * shared by the request side and the observer.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.annotation.FragmentConfig
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.RoutePath
import com.norsarex.exinearn.ui.browser.WebViewActivity

val TYPE = arrayOf("rebate", "withdraw")

@FragmentConfig(layoutId = R.layout.fragment_earn_record, hasXmlElement = false)
class EarnRecordFragment: QuickFragment<MyEarnViewModel>() {

    private var type: Int = 0
    private var page = 1
    private val adapter = EarnRecordAdapter()

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyEarnViewModel::class.java)
        // A missing arguments bundle falls back to type 0, the first entry of TYPE.
        type = arguments?.getInt(RoutePath.FRAGMENT_ARGUMENT_TYPE)?: 0
        // page is incremented before the call, so when the response arrives the observer sees a
        // page above 1 and appends instead of replacing.
        adapter.loadMoreModule.setOnLoadMoreListener { mViewModel.getWalletFlow(TYPE[type], ++page, PER_PAGE) }
        // "查看详情" opens the record's transaction, as the recent list of MyEarnActivity does.
        adapter.addChildClickViewIds(R.id.tv_block_trans_id)
        adapter.setOnItemChildClickListener { _, _, position -> WebViewActivity.intentWeb(adapter.data[position].link) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        showLoadingDialog()
        mViewModel.getWalletFlow(TYPE[type], page, PER_PAGE)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Each page has its own view model, so every record bean here is of this page's type; a
        // short page is the last one.
        mViewModel.earnRecordBean.observe(this, Observer { earnBean ->
            if (page == 1) adapter.setList(earnBean.data) else adapter.addData(earnBean.data)
            if (page == 1 && earnBean.data.isEmpty()) showEmptyDataView()
            // With PER_PAGE 20, a full page of 20 re-arms load-more, while 13 rows end it.
            if (earnBean.data.size < PER_PAGE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        })
    }

    companion object {
        const val PER_PAGE = 20

        @JvmStatic
        fun newInstance(type: Int): EarnRecordFragment {
            val args = Bundle()
            args.putInt(RoutePath.FRAGMENT_ARGUMENT_TYPE, type)
            val fragment = EarnRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
