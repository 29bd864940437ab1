/*
 * Shows one tab of shop orders as a paged list, filtered by the status NAMES gives for the tab
 * position passed in arguments. Every request goes through mViewModel.getShopOrder with page and
 * per_page, and the observers in dataObserver switch between list and empty view, replace or
 * append rows, and stop load-more. Cancel, receive and pay taps from the adapter go to the view
 * model. Cancel and receive results reset page to 1, reload and post ShopPayEvent. Paying saves
 * the order number, then hands the order to shopViewModel, and onPayEvent later reads that number
 * back.
 */
package com.norsarex.exinearn.ui.shop.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.listener.ShopOrderControlListener
import com.norsarex.exinearn.source.entity.response.ShopOrderBean
import com.norsarex.exinearn.source.event.PaySuccessEvent
import com.norsarex.exinearn.source.event.ShopOrderEvent
import com.norsarex.exinearn.source.event.ShopPayEvent
import com.norsarex.exinearn.ui.discover.shop.ShopViewModel
import com.norsarex.exinearn.ui.shop.PaySuccessActivity

import kotlinx.android.synthetic.main.fragment_shop_order.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Order status sent with each request, indexed by tab position
val NAMES = arrayOf(null, "pending", "awaiting", "shipped", "done")

class ShopOrderFragment : QuickFragment<ShopOrderViewModel>() {
    companion object {
        /**
         * The position stored here is read back in onAttachToContext with a default of 0, so a
         * missing argument gives the first tab and a null status.
         */
        fun newInstance(position: Int) = ShopOrderFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
            }
        }
    }

    var position: Int = 0
    var shopOrderAdapter: ShopOrderAdapter? = null
    var shopViewModel: ShopViewModel? = null
    // Pages are 1-based, and every reload sets page back to 1 before requesting, because the list
    // observer uses page == 1 to choose between replacing and appending.
    var page = 1
    val per_page = 10
    // Tab position whose pay button was tapped last, -1 when none
    var clickPayPos = -1

    override fun onAttachToContext(context: Context) {
        if (arguments != null) {
            position = arguments!!.getInt("position", 0)
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // A failed load-more gives its page back, and the footer offers to try again.
        mViewModel.statusData.observe(this, Observer {
            // For example, if a load-more for page 3 fails, page drops back to 2, so the next
            // load-more asks for page 3 again.
            if (page > 1 && it.isFailure) {
                page--
                shopOrderAdapter?.loadMoreModule?.loadMoreFail()
            }
        })
        mViewModel.shopOrderBean.observe(this, Observer<List<ShopOrderBean>> {
            if (!it.isNullOrEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                if (page == 1) {
                    shopOrderAdapter?.setList(it)
                } else {
                    shopOrderAdapter?.addData(it)
                }
                shopOrderAdapter?.loadMoreModule?.isEnableLoadMore = true
                shopOrderAdapter?.loadMoreModule?.loadMoreComplete()

                // A short page, such as 7 rows when per_page is 10, marks the end, so no further
                // load-more fires.
                if (it.size < per_page) {
                    shopOrderAdapter?.loadMoreModule?.loadMoreEnd()
                }
            } else {
                // An empty first page shows ll_empty instead of the list. An empty later page ends
                // paging and undoes the increment made by the load-more listener.
                if (page == 1) {
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else {
                    shopOrderAdapter?.loadMoreModule?.loadMoreEnd()
                    page--
                }
            }
        })

        // Any cancel or receive result reloads this tab from its first page, whatever the result
        // holds.
        mViewModel.orderControlResult.observe(this, Observer {
            page = 1
            mViewModel.getShopOrder(page, per_page, NAMES[position])
            EventBusUtil.post(ShopPayEvent())
        })

        mViewModel.orderPayBean.observe(this, Observer {
            // onPayEvent later passes this saved number to manualCallback.
            SpUtil.get().putString(
                SpKey.SHOP_ORDER_NO, StringUtil.getString(it.orderNumber)
            )

            EventBusUtil.post(ShopPayEvent())
            shopViewModel?.pay(it)
        })

        // shopViewModel is only assigned in initView, so this observer is registered only if
        // initView has already run.
        shopViewModel?.orderPaySuccess?.observe(this, Observer {
            EventBusUtil.post(ShopPayEvent())
            startActivity(Intent(activity, PaySuccessActivity::class.java).putExtra("from", 1))

            page = 1
            mViewModel.getShopOrder(page, per_page, NAMES[position])
        })
    }

    override fun initView() {
        // Both view models are scoped to this fragment, so each tab holds its own instances.
        mViewModel = ViewModelProviders.of(this).get(ShopOrderViewModel::class.java)

        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)

        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getShopOrder(page, per_page, NAMES[position])
        }

        shopOrderAdapter = ShopOrderAdapter(object : ShopOrderControlListener {
            override fun cancel(shopOrderBean: ShopOrderBean) {
                Constant.showCommonDialog(
                    activity, R.string.sure_to_cancel_order, R.string.order_cancel_can_not_restore,
                    R.string.think_again, R.string.sure, View.OnClickListener {
                        mViewModel.controlShopOrder(shopOrderBean.id, OrderControl.CANCEL.value)
                    })
            }

            override fun received(shopOrderBean: ShopOrderBean) {
                Constant.showCommonDialog(
                    activity, R.string.sure_receive_good, R.string.please_make_sure_receive_good,
                    R.string.cancel, R.string.sure, View.OnClickListener {
                        mViewModel.controlShopOrder(shopOrderBean.id, OrderControl.RECEIVER.value)
                    })
            }

            override fun wechatPay(shopOrderBean: ShopOrderBean) {
                // Marks that this instance started the payment, so only this fragment acts when
                // PaySuccessEvent arrives.
                clickPayPos = position

                mViewModel.shopOrderPay(shopOrderBean.id, OrderControl.WECHAT.value)
            }
        })

        shopOrderAdapter?.loadMoreModule?.setOnLoadMoreListener {
            page++
            mViewModel.getShopOrder(page, per_page, NAMES[position])
        }

        shopOrderAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Together with auto load-more, this stops the listener firing when the first page does
        // not fill the screen.
        shopOrderAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        recyclerView.adapter = shopOrderAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_order
    }

    override fun lazyLoad() {
        // The spinner is cleared in dismissLoadingDialog, which handles both this first load and
        // pull to refresh.
        swipeRefreshLayout.isRefreshing = true
        mViewModel.getShopOrder(page, per_page, NAMES[position])
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(paySuccessEvent: PaySuccessEvent) {
        // Every subscribed tab receives the event, but only the one that started the payment calls
        // manualCallback. Resetting the field to -1 keeps a repeated event from calling it twice.
        if (clickPayPos == position) {
            shopViewModel?.manualCallback(SpUtil.get().getString(SpKey.SHOP_ORDER_NO, ""))

            clickPayPos = -1
        }
    }

    // Returning true opts this fragment into event registration, which the two @Subscribe handlers
    // depend on.
    override fun isRegisterEvent(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopEvent(shopOrderEvent: ShopOrderEvent) {
        // Every tab that receives ShopOrderEvent reloads from its first page.
        page = 1
        mViewModel.getShopOrder(page, per_page, NAMES[position])
    }
}
