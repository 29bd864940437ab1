/*
 * Shows one status tab of the user's order list, fetching pages of ten orders from
 * MyOrderViewModel through pull-to-refresh, load-more and EventBus events, and rendering each
 * response in a single orderBean observer. The fields page, source and needRefresh are shared by
 * the refresh paths, the lifecycle callbacks and that observer, which reads page to decide whether
 * to replace or append. Tapping an order sends its product item to SearchViewModel for conversion,
 * and the result opens the product detail screen. Conversion errors, authorization links and
 * coupon share info each arrive through their own LiveData and open dialogs.
 */
package com.norsarex.exinearn.ui.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.OrderBean
import com.norsarex.exinearn.source.event.OrderEvent
import com.norsarex.exinearn.source.event.SourceEvent
import com.norsarex.exinearn.source.event.UserCouponEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.discover.task.TaskViewModel
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.mine.invite.ShowShareDialog
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_my_order.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Indexed by the tab position; position 0 maps to null, so that tab passes no status value to
 * getMyOrder and is named "all" in analytics.
 */
val TITLES_VAULE = arrayOf<String?>(null, "pending", "settled", "invalid")

class MyOrderFragment : QuickFragment<MyOrderViewModel>() {

    companion object {
        /**
         * The position is stored in the arguments and read back in onAttachToContext; it must be 0
         * to 3 or every TITLES_VAULE lookup throws.
         */
        fun newInstance(position: Int): MyOrderFragment {
            val fragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment;
        }
    }

    // arguments!! throws if the fragment was created without newInstance.
    override fun onAttachToContext(context: Context) {
        position = arguments!!.getInt("position", 0)
    }

    // Assigned only from an OrderEvent; until then every request passes null.
    private var source: String? = null
    var orderAdapter: OrderAdapter? = null
    var searchViewModel: SearchViewModel? = null
    // Holds the product item of the last tapped order so the detail intent can carry it when the
    // conversion result arrives; a later tap overwrites it.
    private var convertKey: String? = null
    var taskViewModel: TaskViewModel? = null

    // One-based page of the latest request; it must be set before the request because the
    // orderBean observer reads it when the response arrives.
    var page = 1
    val per_page = 10
    var position = 0
    // Makes sure the SourceEvent is posted only for the first response.
    var count = 0
    // Set when an OrderEvent targets another tab; onResume consumes it and lazyLoad skips its own
    // load while it is set.
    var needRefresh: Boolean = false

    //绑定布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_order
    }

    //初始化数据
    override fun initView() {
        // Each view model is scoped to this fragment, so every tab instance has its own.
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the observer replace the list instead of appending.
                page = 1
                mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
            }
        })
        orderAdapter = OrderAdapter()
        orderAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is advanced before the request, so the observer appends the response.
                page++
                mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
            }
        })
        orderAdapter!!.setOnItemClick(object : OnItemClickListener<OrderBean.DataBean> {
            // This position parameter shadows the tab position field and is not read.
            override fun onItemClick(position: Int, t: OrderBean.DataBean?) {
                // Orders without a product item get a dialog instead of a conversion request.
                if (t == null || t.product_item == null) {
                    Constant.nullConverKeyDialog(activity)
                } else {
                    convertKey = t.product_item!!
                    searchViewModel!!.goodsConvert(t.product_item!!, t.source, "3")
                }
            }
        })
        orderAdapter!!.loadMoreModule.isAutoLoadMore = true
        // Load-more does not fire when the first page does not fill the screen.
        orderAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        recyclerView.adapter = orderAdapter
    }

    //一些LiveData的Observer
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewModel!!.statusData.observe(this, StatusObserver(this))
        // For example, a page-2 response with 4 items is appended, load-more completes, and
        // because 4 < 10 it is then marked as ended.
        mViewModel.orderBean.observe(this, Observer {
            if (it.data.isNotEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                if (page == 1) {
                    orderAdapter!!.setList(it.data)
                    if (position == 0) {
                        // Only on the "all" tab: if the first order offers a coupon share and its
                        // id differs from the stored one, the share dialog opens once; storing the
                        // id keeps later refreshes from opening it again.
                        if (it.data[0].couponShare > 0 && it.data[0].id != SpUtil.get().getLong(SpKey.FIRST_ORDER_COUPON, 0)) {
                            mViewModel.getOrderShareInfo(it.data[0].id)
                            SpUtil.get().putLong(SpKey.FIRST_ORDER_COUPON, it.data[0].id)
                        }
                    }
                } else {
                    orderAdapter!!.addData(it.data)
                }
                // These registrations run on every non-empty response, and each one replaces the
                // previous listener.
                orderAdapter!!.addChildClickViewIds(R.id.iv_order_coupon)
                orderAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        UmengEvent.onEvent("my_order_coupon_share")
                        mViewModel.getOrderShareInfo((adapter.getItem(position) as OrderBean.DataBean).id)
                    }
                })
                // Load-more is re-enabled and completed before the size check, so a short page can
                // still end it afterwards.
                orderAdapter!!.loadMoreModule.isEnableLoadMore = true
                orderAdapter!!.loadMoreModule.loadMoreComplete()
                if (it.data.size < per_page) {
                    orderAdapter!!.loadMoreModule.loadMoreEnd()
                }
            } else {
                // An empty first page swaps the list for the empty view, and an empty later page
                // only ends load-more.
                if (page == 1) {
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else {
                    orderAdapter!!.loadMoreModule.loadMoreEnd()
                }
            }
            // The source from the first response is broadcast once, and count blocks any repeat.
            if (count == 0) {
                EventBusUtil.post(SourceEvent(it.source))
                count = 1
            }
        })
        // The detail screen gets the converted bean, the remembered convertKey and the bean's
        // source.
        searchViewModel!!.convertGoodBean.observe(this, Observer {
            var intent = Intent(activity, GoodDetailActivity::class.java)
                    .putExtra(ConvertGoodBean::class.java.simpleName, it)
                    .putExtra("convertKey", convertKey)
            startActivity(intent.putExtra("source", it.source))
        })
        searchViewModel!!.errorBean.observe(this, Observer {
            LogUtil.e("code ${it.code}  message ${it.message}")
            // Code "1070" opens a dialog whose right button requests an authorization URL, and any
            // other code opens a plain message dialog with only a confirm button.
            if (it.code == "1070") {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                        .setText(R.id.tv_title, "申请授权提示")
                        .setText(R.id.tv_message, it.message)
                        .setText(R.id.btn_left, "关闭提示")
                        .setText(R.id.btn_right, "去绑定")
                        .setOnClickListener(R.id.btn_left, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                        })
                        .setOnClickListener(R.id.btn_right, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                            searchViewModel!!.getTbAuthUrl()
                        })
                        .show()
            } else {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                        .setText(R.id.tv_title, "提示")
                        .setText(R.id.tv_message, it.message)
                        .setVisibility(R.id.btn_left, false)
                        .setVisibility(R.id.imageView3, false)
                        .setText(R.id.btn_right, "确定")
                        .setOnClickListener(R.id.btn_right, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                        })
                        .show()
            }
        })
        // The authorization URL opens in the web view only after tbLogin reports success; on
        // failure nothing happens.
        searchViewModel!!.tbAuthBean.observe(this, Observer {
            Constant.tbLogin(object : TbLoginListener {
                override fun onSuccess() {
                    WebViewActivity.intentWeb(it.url, "", IntentFrom.OPEN_TAOBAO)
                }

                override fun onFailure() {
                }
            })
        })
        // The prompt uses the server description when it is non-empty, otherwise the default
        // string resource.
        mViewModel.couponShareBean.observe(this, Observer { couponShareBean ->
            DialogUtil.getInstance()
                    .setContentView(activity, R.layout.dialog_share_coupon)
                    .setText(R.id.tv_view_rule_description, StringUtil.getHtmlText(activity, R.string.view_rule_description))
                    .setText(R.id.tv_prompt, if (StringUtil.isNotEmpty(couponShareBean.description)) couponShareBean.description else getString(R.string.share_coupon_promt))
                    .setOnClickListener(R.id.tv_view_rule_description, View.OnClickListener {
                        WebViewActivity.intentWeb(couponShareBean.link, "规则说明")
                    })
                    .setOnClickListener(R.id.btn_cancel, View.OnClickListener {
                        UmengEvent.onEvent("share_coupon_dialog_cancel")
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_share_coupon, View.OnClickListener {
                        UmengEvent.onEvent("share_coupon_dialog_sure")
                        DialogUtil.getInstance().dismiss()
                        var shareDialog = ShowShareDialog(activity!!, false, false)
                        shareDialog.setOnShareClick(object : ShowShareDialog.OnShareClick {
                            override fun onWeChatClick() {
                                WxShare.shareUrl(couponShareBean.url, couponShareBean.title, couponShareBean.subtitle, SendMessageToWX.Req.WXSceneSession)
                                taskViewModel?.finishTask("coupon_share")
                                shareDialog.dismiss()
                            }

                            override fun onMomentsClick() {
                                WxShare.shareUrl(couponShareBean.url, couponShareBean.title, couponShareBean.subtitle, SendMessageToWX.Req.WXSceneTimeline)
                                taskViewModel?.finishTask("coupon_share")
                                shareDialog.dismiss()
                            }

                            override fun onQQClick() {
                                ShareUtil.qqShareUrl(activity, couponShareBean.url, couponShareBean.title, couponShareBean.subtitle)
                                taskViewModel?.finishTask("coupon_share")
                                shareDialog.dismiss()
                            }

                            override fun onWeiboClick() {
                            }

                            override fun onSaveClick() {
                            }
                        })
                        // The popup is anchored to the bottom of fl_content.
                        shareDialog.showAtLocation(fl_content, Gravity.BOTTOM, 0, 0)
                    })
                    .show()
        })
    }

    // When needRefresh is set, onResume performs the load, so this skips it to avoid a second
    // request.
    override fun lazyLoad() {
        if (!needRefresh) {
            swipeRefreshLayout.isRefreshing = true
            mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
        }
    }

    // Every time the base class hides its loading dialog, the refresh spinner stops as well.
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }

    // Returning true registers this fragment for EventBus so the @Subscribe methods receive
    // events.
    override fun isRegisterEvent(): Boolean {
        return true
    }

    // Every tab takes the new source and resets to page 1, but only the tab whose position matches
    // reloads now; the others set needRefresh. For example, an event for position 2 received by
    // tab 0 sets needRefresh to true.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(orderEvent: OrderEvent) {
        source = orderEvent.source
        page = 1
        if (position == orderEvent.position) {
            // The reload runs after a 100 ms delay on the refresh layout's message queue.
            swipeRefreshLayout.postDelayed(Runnable {
                swipeRefreshLayout.isRefreshing = true
                mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
            }, 100)
            // The matching tab copies needRefresh from the event, so it can be asked to reload
            // again on its next resume.
            needRefresh = orderEvent.needRefresh
        } else {
            needRefresh = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun useCoupon(userCouponEvent: UserCouponEvent) {
        // Only a used coupon triggers a reload, which starts again from page 1.
        if (userCouponEvent.used) {
            page = 1
            swipeRefreshLayout.postDelayed(Runnable {
                swipeRefreshLayout.isRefreshing = true
                mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
            }, 100)
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending refresh reloads with the current page and source, then clears the flag so it
        // runs once.
        if (needRefresh) {
            swipeRefreshLayout.postDelayed(Runnable {
                swipeRefreshLayout.isRefreshing = true
                mViewModel.getMyOrder(source, TITLES_VAULE[position], page, per_page)
            }, 100)
            needRefresh = false
        }
        // The page name is "all" for position 0 because its table entry is null.
        MobclickAgent.onPageStart(if (position == 0) "all" else TITLES_VAULE[position])
    }

    override fun onPause() {
        super.onPause()
        // This uses the same name as onResume so each page start has a matching end.
        MobclickAgent.onPageEnd(if (position == 0) "all" else TITLES_VAULE[position])
    }
}
