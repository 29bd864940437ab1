package com.norsarex.exinearn.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.UnReadBean
import com.norsarex.exinearn.source.entity.response.MessageBean
import com.norsarex.exinearn.source.event.MessageReadEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.order.MyOrderActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Paged list of messages for a single message source.
 */
class MessageFragment : QuickFragment<MessageViewModel>() {


    var messageAdapter: MessageAdapter? = null

    var position = 0
    var clickPosition = 0
    var unReadBean: UnReadBean? = null
    var sourceBean: MessageBean.SourceBean? = null

    companion object {
        fun newInstance(position: Int, sourceBean: MessageBean.SourceBean): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putSerializable("sourceBean", sourceBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttachToContext(context: Context) {
        // Arguments must come from newInstance; a fragment created without them fails here. The
        // unread count is seeded from the source's un_read and tracked locally from then on.
        sourceBean = arguments!!.getSerializable("sourceBean") as MessageBean.SourceBean
        position = arguments!!.getInt("position")
        unReadBean = UnReadBean(position,sourceBean!!.un_read)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        mViewModel.readItem.observe(this, Observer {
            // The click listener has usually already set is_read, so setting it again here changes
            // nothing. The count is still decremented.
            if (dataBeanList?.get(clickPosition) != null) {
                dataBeanList?.get(clickPosition)?.is_read = 1
                messageAdapter?.notifyItemChanged(clickPosition)
            }

            // The count never goes below zero. The event also reaches this fragment's own
            // messageRead subscriber, because it matches on position.
            if (unReadBean!!.unReadSize > 0) {
                unReadBean!!.unReadSize = unReadBean!!.unReadSize - 1
                EventBusUtil.post(MessageReadEvent(unReadBean))
            }
        })

        mViewModel.messageBean.observe(this, Observer { messageBean ->

            if (messageBean.data.isNotEmpty()) {

                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                // Page 1, from the first load or from pull-to-refresh, replaces the list, and
                // later pages append to it. dataBeanList must stay in the same order as the
                // adapter, because clickPosition indexes both.
                if (page == 1) {
                    dataBeanList!!.clear()
                    dataBeanList!!.addAll(messageBean.data)
                    messageAdapter!!.setList(messageBean.data)
                } else {
                    dataBeanList!!.addAll(messageBean.data)
                    messageAdapter!!.addData(messageBean.data)
                }
                messageAdapter!!.loadMoreModule.isEnableLoadMore = true
                messageAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                // An empty later page keeps the rows already shown. Only an empty first page
                // switches to the empty view.
                if (page == 1) {
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                }
                messageAdapter!!.loadMoreModule.loadMoreComplete()
            }
            LogUtil.e("page  " + (messageBean.meta.current_page == messageBean.meta.last_page))

            // When current_page equals last_page, no more pages are requested, whether or not this
            // page had data.
            if (messageBean.meta.current_page == messageBean.meta.last_page) {
                messageAdapter!!.loadMoreModule.loadMoreEnd()
            }
        })
    }


    var dataBeanList: ArrayList<MessageBean.DataBean>? = null
    var page = 1
    var per_page = 30

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        dataBeanList = arrayListOf()
        recyclerView.setHasFixedSize(true)
        messageAdapter = MessageAdapter(sourceBean!!.source)
        messageAdapter!!.loadMoreModule.isAutoLoadMore = true
        // If the first page does not fill the screen, load-more is not triggered.
        messageAdapter!!.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        messageAdapter!!.loadMoreModule.setOnLoadMoreListener {
            // The page number is incremented before the request, so the observer treats the result
            // as an append.
            page++
            mViewModel.getMyMessage(sourceBean!!.source, page, per_page)
        }

        messageAdapter?.setOnItemClickListener { _, _, position ->
            UmengEvent.onEvent("message_center_read")
            clickPosition = position
            // The read request is sent only for unread items. The item is marked read locally
            // straight away, before the request completes.
            if (dataBeanList!![position].is_read == 0) {
                mViewModel.readMessage(dataBeanList!![position].id)
                dataBeanList!![position].is_read = 1
                messageAdapter?.notifyItemChanged(position)
            }
            if (StringUtil.isNotEmpty(dataBeanList!![position].type)) {
                // "url" opens the item's url in a web view. "module" recognises only the url
                // values "income" and "order", and any other type or url does nothing.
                when (dataBeanList!![position].type) {
                    "url" -> WebViewActivity.intentWeb(dataBeanList!![position].url, dataBeanList!![position].source)
                    "module" -> when (dataBeanList!![position].url) {
                        "income" -> startActivity(Intent(activity, MyEarnActivity::class.java))
                        "order" -> startActivity(Intent(activity, MyOrderActivity::class.java))
                        else -> {
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        recyclerView.adapter = messageAdapter
        swipeRefreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the observer clear and replace the list.
            page = 1
            mViewModel.getMyMessage(sourceBean!!.source, page, per_page)
        }
    }

    override fun lazyLoad() {
        swipeRefreshLayout.isRefreshing = true
        // This uses the current page, which is 1 unless load-more has already advanced it.
        mViewModel.getMyMessage(sourceBean!!.source, page, per_page)
    }

    override fun showLoadingView() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun showContentView() {
        super.showContentView()
        swipeRefreshLayout.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageRead(messageReadEvent: MessageReadEvent) {
        // Only the fragment whose position matches the event reacts. When its unread count reaches
        // zero, every loaded item is shown as read, including items that were never clicked.
        if (messageReadEvent.unReadBean != null && messageReadEvent.unReadBean!!.position == position) {
            if (messageReadEvent.unReadBean!!.unReadSize == 0) {
                for (dataBean in dataBeanList!!) {
                    dataBean.is_read = 1
                }
                if (messageAdapter != null) {
                    messageAdapter!!.notifyDataSetChanged()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(sourceBean?.source)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(sourceBean?.source)
    }
}
