/*
 * Shows a paged list of retrieved-order records, fetching pages through MyOrderViewModel and
 * feeding the observed results into FindOrderListAdapter. Pull-to-refresh, load-more and a
 * successful return from the edit screen all set or advance the shared page counter before calling
 * getRetrieveOrders. The observer then reads that counter to decide whether to replace or append
 * rows.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.FindOrderList
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel
import kotlinx.android.synthetic.main.activity_find_order_record.*

class FindOrderRecordActivity : QuickActivity<MyOrderViewModel>() {

    var findOrderListAdapter: FindOrderListAdapter? = null

    // One-based number of the last requested page; per_page is both the request size and the
    // threshold for spotting the last page.
    var page = 1
    var per_page = 30


    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.findOrderList.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                // Page 1 comes from a refresh or reload, so it replaces all rows; later pages
                // append.
                if (page == 1) {
                    findOrderListAdapter!!.setList(list)
                } else {
                    findOrderListAdapter!!.addData(list)
                }
                findOrderListAdapter!!.loadMoreModule.isEnableLoadMore = true
                findOrderListAdapter!!.loadMoreModule.loadMoreComplete()
                // A short page means no more data; for example, 12 rows with per_page 30 stops
                // further load-more calls.
                if (list.size < per_page) {
                    findOrderListAdapter!!.loadMoreModule.loadMoreEnd()
                }
            } else {
                findOrderListAdapter!!.loadMoreModule.loadMoreComplete()
                // An empty first page toggles the list and empty views the opposite way from the
                // branch above.
                if (page == 1) {
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else {
                    // nothing came back for this page, so step back to the last loaded one
                    page--
                    findOrderListAdapter!!.loadMoreModule.loadMoreEnd()
                }
            }
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)
        setBack()
        setActivityTitle(R.string.order_find_record)

        findOrderListAdapter = FindOrderListAdapter()
        findOrderListAdapter!!.loadMoreModule.isAutoLoadMore = true
        // Load-more fires automatically near the end, but not while the rows don't fill the
        // screen.
        findOrderListAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        findOrderListAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is advanced before the request, and the observer steps it back if that
                // page comes back empty.
                page++
                mViewModel.getRetrieveOrders(page, per_page)
            }

        })
        findOrderListAdapter!!.addChildClickViewIds(R.id.btn_edit)
        // Opens the submit screen with the row's id, source and from = 1 under request code 100,
        // which onActivityResult checks before reloading.
        findOrderListAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            startActivityForResult(Intent(
                this,
                FindOrderSubmitActivity::class.java
            ).putExtra("id", (adapter.getItem(position) as FindOrderList).id)
                .putExtra("source", (adapter.getItem(position) as FindOrderList).source)
                .putExtra("from", 1),
                100
            )
        }
        findOrderListAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(
                    this,
                    FindOrderDetailActivity::class.java
                ).putExtra("id", (adapter.getItem(position) as FindOrderList).id)
            )
        }
        recyclerView.adapter = findOrderListAdapter
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getRetrieveOrders(page, per_page)
        }
        // The first page is requested at once with the spinner showing; dismissLoadingDialog hides
        // it again.
        swipeRefreshLayout.isRefreshing = true
        mViewModel.getRetrieveOrders(page, per_page)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_order_record
    }

    // Overridden with an empty body, so the swipe spinner is the only loading indicator here.
    override fun showLoadingDialog() {
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the submit screen reloads the list from page one.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            page = 1
            mViewModel.getRetrieveOrders(page, per_page)
        }
    }

}
