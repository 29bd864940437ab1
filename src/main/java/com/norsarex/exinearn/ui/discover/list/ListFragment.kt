/*
 * Shows a two-column grid of discover products for one source and category id, loaded page by page
 * with pull-to-refresh and load-more. Both paths call the list view model's product request, and
 * the results come back through a LiveData observer. That observer replaces the list on page 1 and
 * appends on later pages; an empty page shows the empty view on page 1 and ends load-more after
 * that. Tapping an item sends its convert key to the search view model, whose observers open the
 * good detail screen, show an error dialog or start Taobao authorization. dataObserver
 * dereferences searchViewmodel with !!, so initView must have created it first.
 */
package com.norsarex.exinearn.ui.discover.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.ListProductBean
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.good.GoodDetailActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import kotlinx.android.synthetic.main.fragment_list.*
import java.util.ArrayList

class ListFragment : QuickFragment<ListViewModel>() {

    /**
     * Page numbers start at 1. Refresh resets this to 1, and load-more increments it before each
     * request, so after two load-mores it is 3. The products observer reads it to choose between
     * replacing and appending.
     */
    private var page = 1
    private val limit = 10

    private var source: String? = null

    private var cid: Int? = null

    private var listAdapter: ListAdapter? = null

    /**
     * Holds the same items as the adapter, kept in step by setList and addData, so a click
     * position can index it directly.
     */
    private var listProductsBean: ArrayList<ListProductBean.ProductsBean> = arrayListOf()

    /**
     * Bundle.getInt returns 0 when the key is absent, so cid is never null after this. A missing
     * "source" leaves source null, and the later source!! calls would then throw.
     */
    override fun onAttachToContext(context: Context) {
        source = arguments!!.getString("source")
        cid = arguments!!.getInt("cid")
    }

    var searchViewmodel: SearchViewModel? = null
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        searchViewmodel!!.statusData.observe(this, StatusObserver(this))

        // With a limit of 10, a page 1 response with 10 items replaces the list. A page 2 response
        // with 4 items is appended, giving 14. An empty page 3 then calls loadMoreEnd so no
        // further requests are made.
        mViewModel.listProductBean.observe(this, Observer {
            if (it.products.isNotEmpty()) {
                WidgetUtil.setGone(swipeRefreshLayout, true)
                WidgetUtil.setGone(ll_empty, false)
                if (page == 1) {
                    listProductsBean.clear()
                    listProductsBean.addAll(it.products)
                    listAdapter!!.setList(it.products)
                } else {
                    listProductsBean.addAll(it.products)
                    listAdapter!!.addData(it.products)
                }

                // Load-more is switched back on after every non-empty page, so it can run again
                // once the user scrolls to the end.
                listAdapter!!.loadMoreModule.isEnableLoadMore = true
                listAdapter!!.loadMoreModule.loadMoreComplete()
            } else {
                // The pending load-more is completed whether or not the empty page is the first
                // one.
                listAdapter!!.loadMoreModule.loadMoreComplete()
                if (page == 1) {
                    WidgetUtil.setGone(swipeRefreshLayout, false)
                    WidgetUtil.setGone(ll_empty, true)
                } else
                    listAdapter!!.loadMoreModule.loadMoreEnd()
            }
        })

        // convertKey comes from the field set when the item was tapped, not from the converted
        // bean.
        searchViewmodel!!.convertGoodBean.observe(this, Observer {
            startActivity(Intent(activity, GoodDetailActivity::class.java)
                .putExtra(ConvertGoodBean::class.java.simpleName, it)
                .putExtra("convertKey", convertKey)
                .putExtra("source", it.source))
        })

        searchViewmodel!!.errorBean.observe(this, Observer {
            LogUtil.e("code " + it.code + "  message " + it.message)
            // 1070: the user has to authorize Taobao before the goods can be converted
            if (it.code == "1070") {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "申请授权提示")
                    .setText(R.id.tv_text, it.message)
                    .setText(R.id.btn_left, "关闭提示")
                    .setText(R.id.btn_right, "去绑定")
                    .setOnClickListener(R.id.btn_left, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        searchViewmodel!!.getTbAuthUrl()
                    })
                    .show()
            } else {
                DialogUtil.getInstance().setContentView(activity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "提示")
                    .setText(R.id.tv_text, it.message)
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.line, false)
                    .setText(R.id.btn_right, "确定")
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .show()
            }
        })

        // The auth URL opens in the web view only after Constant.tbLogin reports success; a
        // failure does nothing.
        searchViewmodel!!.tbAuthBean.observe(this, Observer {
            Constant.tbLogin(object : TbLoginListener {
                override fun onSuccess() {
                    WebViewActivity.intentWeb(it.url, "", IntentFrom.OPEN_TAOBAO)
                }

                override fun onFailure() {
                }
            })
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(ListViewModel::class.java)
        searchViewmodel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // Resetting page to 1 makes the next result replace the list rather than append to it.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                mViewModel.getDiscoverProducts(page, limit, source!!, cid!!)
            }
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        listAdapter = ListAdapter()
        // isEnableLoadMoreIfNotFullPage set to false stops the adapter from requesting more when
        // the first page does not fill the screen.
        listAdapter?.loadMoreModule?.isAutoLoadMore = true
        listAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        listAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                mViewModel.getDiscoverProducts(page, limit, source!!, cid!!)
            }
        })
        listAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Items without a convert key cannot be converted, so these go to
                // Constant.nullConverKeyDialog instead.
                if (listProductsBean[position] == null || listProductsBean[position].convert_key == null) {
                    Constant.nullConverKeyDialog(activity)
                } else {
                    // The key is saved so the convertGoodBean observer can pass it on to
                    // GoodDetailActivity.
                    convertKey = listProductsBean[position].convert_key
                    searchViewmodel!!.goodsConvert(
                        listProductsBean[position].convert_key, listProductsBean[position].source,
                        listProductsBean[position].origin.toString()
                    )
                }
            }
        })
        recyclerView.adapter = listAdapter
    }

    private var convertKey: String? = null

    /**
     * Shows the refresh spinner and requests the current page, which is 1 on the first load.
     */
    override fun lazyLoad() {
        swipeRefreshLayout.isRefreshing = true
        mViewModel.getDiscoverProducts(page, limit, source!!, cid!!)
    }

    /**
     * Each time the base class dismisses its loading dialog, the swipe spinner is stopped as well,
     * whether the request ended in success or error.
     */
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        swipeRefreshLayout.isRefreshing = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list
    }

    companion object {
        /**
         * The arguments set here are read back in onAttachToContext, which takes "source" and
         * "cid".
         */
        fun newInstance(position: Int, source: String, cid: Int): ListFragment {
            val listFragment = ListFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("source", source)
            bundle.putInt("cid", cid)
            listFragment.arguments = bundle
            return listFragment
        }

    }
}
