/*
 * Shows one coupon status as a paged list with pull-to-refresh and load-more. The tab position
 * from the arguments picks the status string sent to the view model and is also passed to
 * CouponAdapter for styling. The page counter is the shared state: refresh resets it to 1,
 * load-more raises it and a failed load-more lowers it. The result observer reads it to decide
 * whether to replace or append rows.
 */
package com.norsarex.exinearn.ui.mine.coupon

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_my_coupon.*

val STATUS = arrayOf("unused", "used", "invalid")

/**
 * 我的优惠券 Fragment
 */
class MyCouponFragment : QuickFragment<MyCouponViewModel>() {

    // Tab index from 0 to 2, used to index STATUS, so it must stay within that array's bounds.
    private var position: Int = 0

    private var page = 1

    private var couponAdapter: CouponAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coupon
    }

    override fun onAttachToContext(context: Context) {
        super.onAttachToContext(context)
        // Relies on the arguments set by newInstance; without them the not-null assertion throws.
        position = arguments!!.getInt("position", 0)
    }


    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyCouponViewModel::class.java)

        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.myCoupons(page, STATUS[position])
        }

        recyclerView.setHasFixedSize(true)
        couponAdapter = CouponAdapter(position).apply {
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                // page is raised before the request and lowered again if it fails; the observer
                // reads it to choose between setList and addData.
                page++
                mViewModel.myCoupons(page, STATUS[position])
            }
        }
        recyclerView.adapter = couponAdapter
    }

    override fun dataObserver() {
        with(mViewModel) {
            statusData.observe(this@MyCouponFragment, StatusObserver(this@MyCouponFragment))
            // A failed load-more gives its page back, and the footer offers to try again.
            statusData.observe(this@MyCouponFragment, Observer {
                // A failed first page is not undone, since page is already 1. For example, a
                // failure on page 3 sets page back to 2, so the next load-more asks for page 3
                // again.
                if (page > 1 && it.isFailure) {
                    page--
                    couponAdapter!!.loadMoreModule.loadMoreFail()
                }
            })
            myCouponBean.observe(this@MyCouponFragment, Observer {
                tv_prompt.text =
                        when (position) {
                            // Only the unused and used tabs put the total count into the prompt;
                            // the invalid tab's string takes no argument.
                            0 -> getString(R.string.unused_coupon_total, it.meta.total)
                            1 -> getString(R.string.used_coupon_total, it.meta.total)
                            else -> getString(R.string.invalid_coupon_total)
                        }
                if (it.data.isNotEmpty()) {
                    WidgetUtil.setGone(swipeRefreshLayout, true)
                    WidgetUtil.setGone(ll_empty, false)
                    // Page 1 comes from a refresh or the first load, so it replaces the list;
                    // later pages are appended.
                    if (page == 1) {
                        couponAdapter!!.setList(it.data)
                    } else {
                        couponAdapter!!.addData(it.data)
                    }
                    couponAdapter!!.loadMoreModule.isEnableLoadMore = true
                    couponAdapter!!.loadMoreModule.loadMoreComplete()
                } else
                //空页面
                {
                    // An empty later page keeps the existing rows on screen; only an empty first
                    // page swaps in the empty view.
                    if (page == 1) {
                        WidgetUtil.setGone(swipeRefreshLayout, false)
                        WidgetUtil.setGone(ll_empty, true)
                    }
                    couponAdapter!!.loadMoreModule.loadMoreComplete()
                }
                LogUtil.e("page  ${it.meta.current_page == it.meta.last_page}")
                // Reaching the last page switches the footer to its end state, which stops further
                // load-more calls after the enable and complete calls above.
                if (it.meta.current_page == it.meta.last_page) {
                    couponAdapter!!.loadMoreModule.loadMoreEnd()
                }
            })
        }
    }

    override fun lazyLoad() {
        // Shows the refresh spinner and requests the current page, which starts at 1.
        swipeRefreshLayout.isRefreshing = true
        mViewModel.myCoupons(page, STATUS[position])
    }

    // Overridden so that the end of loading stops the pull-to-refresh spinner.
    override fun dismissLoadingDialog() {
        swipeRefreshLayout.isRefreshing = false
    }

    companion object {
        fun newInstance(position: Int): MyCouponFragment {
            var myCouponFragment = MyCouponFragment()
            var bundle = Bundle()
            bundle.putInt("position", position)
            myCouponFragment.arguments = bundle
            return myCouponFragment
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.e("fragmnet   ${STATUS[position]}")
        // Page start and end use the same status string, so each visible stretch of a tab is
        // recorded under its status.
        MobclickAgent.onPageStart(STATUS[position])
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(STATUS[position])
    }

}
