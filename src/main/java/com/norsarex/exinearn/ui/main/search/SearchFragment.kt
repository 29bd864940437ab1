/*
 * Shows one tab of paged goods search results, fetching pages through SearchViewModel and
 * rendering them in GoodsAdapter with pull-to-refresh and load-more. A single mutable request,
 * searchGood, is shared by every trigger: first lazy load, refresh, load-more, SearchEvent and
 * resume. Each trigger sets the request's page and fields, then calls searchGoods, and the
 * goodsData observer reads searchGood.page to decide whether to replace or append. Tapping an item
 * converts its convertKey, and the detail screen opens when convertGoodBean arrives. Error codes
 * lead to authorization dialogs, and returning from the authorization URL reloads the list in
 * onResume.
 */
package com.norsarex.exinearn.ui.main.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.request.SearchGood
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.GoodBean
import com.norsarex.exinearn.source.event.SearchEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import kotlinx.android.synthetic.main.fragment_search.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment : QuickFragment<SearchViewModel>() {
    var goodsAdapter: GoodsAdapter? = null

    /**
     * Reused for every searchGoods call and mutated in place, so the observer's page check sees
     * the page of the most recent request sent.
     */
    var searchGood = SearchGood()

    /**
     * Backing list handed to the adapter; item clicks index into it by adapter position.
     */
    var goodsList = ArrayList<GoodBean.DataBean>()

    /**
     * Tab index from the arguments, compared with SearchEvent.positon to tell whether an event
     * targets this tab.
     */
    var position = 0

    var title: String? = null

    override fun getLayoutId() = R.layout.fragment_search

    /**
     * Set by search() when another tab's keyword changed; onResume consumes it once.
     */
    var needRefresh = false

    /**
     * Key of the last tapped item, kept so the convertGoodBean observer can forward it to the
     * detail screen.
     */
    var convertKey: String? = null
    /**
     * Set after the authorization URL is opened; onResume sees it on return, reloads and clears
     * it.
     */
    var jumpPdd = false

    override fun onAttachToContext(context: Context) {
        super.onAttachToContext(context)
        searchGood.page =1
        searchGood.content = arguments?.getString("content")
        searchGood.source = arguments?.getString("name")
        // getInt falls back to 0 when the key is absent, so the throw fires only when arguments
        // itself is null.
        position = arguments?.getInt("position", 0) ?: throw NullPointerException()
        title = arguments?.getString("title")
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.goodsData.observe(this, Observer {
            if (it.data.isNotEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                // Page 1 means a new search: scroll to the top and replace the list. Any higher
                // page is appended.
                if (searchGood.page == 1) {
                    recyclerView.scrollToPosition(0)
                    goodsAdapter!!.setList(it.data.toMutableList())
                } else {
                    goodsAdapter!!.addData(it.data.toMutableList())
                }
                // After each non-empty page, load-more is enabled and the pending load marked
                // finished, so the next scroll to the end can request page + 1.
                goodsAdapter!!.loadMoreModule.isEnableLoadMore = true
                goodsAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                // An empty first page calls showMessage, which does nothing here, so the list is
                // left as it was. An empty later page ends paging.
                if (searchGood.page == 1) {
                    showMessage("")

                } else {
                    goodsAdapter!!.loadMoreModule.loadMoreComplete()
                    goodsAdapter!!.loadMoreModule.loadMoreEnd(false)
                }
            }
        })

        mViewModel.maybeNext.observe(this, Observer {
            // A false maybeNext ends paging even when the current page had data.
            if (!it) {
                goodsAdapter!!.loadMoreModule.loadMoreEnd(false)
            }

        })

        mViewModel.convertGoodBean.observe(this, Observer {
            // Fires after goodsConvert succeeds. The detail screen gets the converted bean plus
            // the key and tab title saved at tap time.
            startActivity(Intent(activity, GoodDetailActivity::class.java)
                    .putExtra(ConvertGoodBean::class.java.simpleName, it)
                    .putExtra("convertKey", convertKey)
                    .putExtra("source", it.source)
                    .putExtra("title", title)
            )

        })

        mViewModel.errorBean.observe(this, Observer {
            LogUtil.e("code " + it.code + "  message " + it.message)
            // Code "1070" gets a two-button dialog. Its right button calls getTbAuthUrl, and the
            // result arrives in the tbAuthBean observer.
            if (it.code == "1070") {

                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common).setText(R.id.tv_title, "申请授权提示").setText(R.id.tv_message, it.message)
                        .setText(R.id.btn_left, "关闭提示").setText(R.id.btn_right, "去绑定").setOnClickListener(R.id.btn_left) {
                            DialogUtil.getInstance().dismiss()
                        }
                        .setOnClickListener(R.id.btn_right) {
                            DialogUtil.getInstance().dismiss()
                            // 去绑定
                            mViewModel.getTbAuthUrl()
                        }
                        .show()

            } else {
                // Any other code shows the message with a single confirm button; the left and
                // cancel buttons are hidden.
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common).setText(R.id.tv_title, "提示").setText(R.id.tv_message, it.message)
                        .setVisibility(R.id.btn_left, false).setVisibility(R.id.btn_cancel, false)
                        .setText(R.id.btn_right, "确定").setOnClickListener(R.id.btn_right) {
                            DialogUtil.getInstance().dismiss()
                        }
                        .show()
            }


        })
        mViewModel.tbAuthBean.observe(this, Observer {
            // The auth URL opens in WebViewActivity only after Constant.tbLogin reports success.
            Constant.tbLogin(
                    object : TbLoginListener {
                        override fun onSuccess() {
                            WebViewActivity.intentWeb(it.url, "", IntentFrom.OPEN_TAOBAO)
                        }

                        override fun onFailure() {
                        }
                    }
            )

        })

        mViewModel.pddOauthBean.observe(this, Observer {
            // Opens the URL outside the app, then flags jumpPdd so the list reloads when the user
            // comes back.
            AppUtil.openUrl(activity, it.url)
            jumpPdd = true
        })
    }

    override fun initView() {
        // The local val is shadowed on purpose so the listeners below capture this same ViewModel
        // instance.
        val mViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        this.mViewModel = mViewModel

        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at page 1 while keeping the current keyword and filters.
            searchGood.page = 1
            mViewModel.searchGoods(searchGood)
        }
        recyclerView.setHasFixedSize(true)
        goodsAdapter = GoodsAdapter(goodsList, position)
        goodsAdapter?.run {

            loadMoreModule.setOnLoadMoreListener {
                // The page is incremented before the request, so the observer sees page > 1 and
                // appends.
                searchGood.page = searchGood.page + 1
                mViewModel.searchGoods(searchGood)
            }
            loadMoreModule.isAutoLoadMore = true
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            setOnItemClickListener { adapter, view, position ->
                if (goodsList[position] == null || goodsList[position].convertKey == null) {
                    Constant.nullConverKeyDialog(activity)
                } else {
                    convertKey = goodsList[position].convertKey
                    // The source comes from the "name" argument; the !! throws if it was never
                    // supplied.
                    mViewModel.goodsConvert(convertKey!!, searchGood.source!!, null)
                }

            }
        }

        recyclerView.adapter = goodsAdapter


    }

    override fun lazyLoad() {
        // First load when the tab becomes visible, with the refresh spinner shown until
        // dismissLoadingDialog clears it.
        swipeRefreshLayout.isRefreshing = true
        mViewModel.searchGoods(searchGood)
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showMessage(message: String) {
    }

    /**
     * Swaps the list for the empty view showing the error message; tv_why_empty links to
     * H5Config.SEARCH_NONE.
     */
    override fun onBusinessCodeError(errorData: StatusInfo) {
        WidgetUtil.setGone(swipeRefreshLayout, false)
        WidgetUtil.setGone(ll_empty, true)
        tv_promt.text = StringUtil.getString(errorData.message)
        tv_why_empty.setOnClickListener { WebViewActivity.intentWeb(H5Config.SEARCH_NONE) }

        // For data "1021", the prompt is cleared and the why-empty link gets an empty listener.
        // btn_to_auth and a dialog are shown, and both call pinduoduoOauth.
        if (errorData.data == "1021") {
            tv_promt.text = ""
            tv_why_empty.text = "应平台方要求，需先进行授权，方可获得更多搜索结果!"
            tv_why_empty.setOnClickListener {

            }
            WidgetUtil.setGone(btn_to_auth, true)
            btn_to_auth.setOnClickListener {

                mViewModel.pinduoduoOauth()


            }

            DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common).setText(R.id.tv_title, "").setText(R.id.tv_message, "应平台方要求，需先进行授权，方可获得更多搜索结果!")
                    .setVisibility(R.id.btn_left, false).setVisibility(R.id.btn_cancel, false)
                    .setText(R.id.btn_right, "去授权").setOnClickListener(R.id.btn_right) {
                        DialogUtil.getInstance().dismiss()
                        mViewModel.pinduoduoOauth()
                    }.show()
        }
    }

    companion object {
        /**
         * The bundle keys must match those read in onAttachToContext.
         */
        fun newInstance(
                position: Int,
                title: String,
                name: String,
                content: String
        ): SearchFragment {

            val fragment = SearchFragment()

            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("title", title)
            bundle.putString("name", name)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment

        }
    }

    override fun isRegisterEvent() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(searchEvent: SearchEvent) {
        // Every tab receives each SearchEvent, and blank content is ignored. Keyword and page 1
        // are applied to all tabs, but filters and the request go only to the tab whose position
        // matches.
        if (StringUtil.isNotEmpty(searchEvent.content)) {
            searchGood.page = 1
            searchGood.content = searchEvent.content
            if (searchEvent.positon == position) {
                Handler().postDelayed({
                    swipeRefreshLayout.isRefreshing = true
                    // A hasCoupon of 1 sends 1; any other value sends null.
                    searchGood.hasCoupon = if (searchEvent.filterBean.hasCoupon == 1)1 else null
                    searchGood.sort = searchEvent.filterBean.sort
                    searchGood.sortName = searchEvent.filterBean.sortName
                    mViewModel.searchGoods(searchGood)
                }, 100)

            }
            // A filter change applies to the current tab alone, so only a keyword change marks the
            // other tabs for a reload when they are next shown; the current tab has just reloaded.
            needRefresh = !searchEvent.isFilter && searchEvent.positon != position

        }
    }

    override fun onResume() {
        super.onResume()
        // Reload for a keyword changed on another tab. The flag is cleared right away, so repeated
        // resumes reload only once.
        if (needRefresh) {
            Handler().postDelayed({
                swipeRefreshLayout.isRefreshing = true

                mViewModel.searchGoods(searchGood)
            }, 100)
            needRefresh = false
        }
        if (jumpPdd){
            // Returning from the external authorization reloads the list at once with the current
            // request.
            swipeRefreshLayout.isRefreshing = true
            mViewModel.searchGoods(searchGood)
            jumpPdd = false
        }
    }
}
