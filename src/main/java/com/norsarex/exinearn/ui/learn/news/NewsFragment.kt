/*
 * Shows a paged news list backed by LearnViewModel. The page and per_page fields are shared by
 * resume, pull-to-refresh, load-more and the retry icon; each sets page, then calls
 * getLearnTopicList. The learnTopicList observer reads page to decide between replacing and
 * appending, and whether an empty result means an empty feed or the end of it. An error reaches
 * showMessage, which swaps the list for the no-network panel. Tapping an item opens its URL in
 * WebViewActivity for logged-in users and LoginActivity otherwise.
 */
package com.norsarex.exinearn.ui.learn.news

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.NetworkUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.source.entity.response.NewsBean
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.learn.LearnViewModel
import com.norsarex.exinearn.ui.login.LoginActivity
import kotlinx.android.synthetic.main.fragment_news.view.*

/**
 * @Description: 新闻
 */
class NewsFragment : QuickFragment<LearnViewModel>() {
    // The page last requested, counting from 1; the observer reads it to interpret each result.
    var page: Int = 1
    // Also the last-page threshold: any shorter result ends load-more.
    var per_page: Int = 10
    var newsAdapter: NewsAdapter = NewsAdapter()

    // Every resume reloads from page 1, which replaces the list.
    override fun onResume() {
        super.onResume()
        page = 1
        mViewModel.getLearnTopicList(page, per_page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // With per_page 10, a page-2 result of 4 items is appended and ends load-more; an empty
        // page-3 result sets page back to 2.
        mViewModel.learnTopicList.observe(this, Observer<List<NewsBean>> {
            if (it.isNotEmpty()) {
                WidgetUtil.setGone(requireView().swipeRefreshLayout, true)
                WidgetUtil.setGone(requireView().recyclerView, true)
                WidgetUtil.setGone(requireView().ll_empty, false)
                WidgetUtil.setGone(requireView().ll_no_network, false)
                // Page 1 replaces the whole list, so a refresh drops older pages.
                if (page == 1) {
                    newsAdapter.setList(it)
                } else {
                    newsAdapter.addData(it)
                }
                // Load-more is turned on again here because a full page may have more data after
                // it.
                newsAdapter.loadMoreModule.isEnableLoadMore = true
                newsAdapter.loadMoreModule.loadMoreComplete()
                if (it.size < per_page) {
                    newsAdapter.loadMoreModule.loadMoreEnd(false)
                }
            } else {
                newsAdapter.loadMoreModule.loadMoreComplete()
                if (page == 1) {
                    WidgetUtil.setGone(requireView().swipeRefreshLayout, false)
                    WidgetUtil.setGone(requireView().ll_empty, true)
                    WidgetUtil.setGone(requireView().ll_no_network, false)
                } else {
                    // Undoes the increment from the load-more listener, so the next attempt asks
                    // for the same page again.
                    page--
                    newsAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(LearnViewModel::class.java)

        // The spinner starts on and is cleared by dismissLoadingDialog or showMessage.
        requireView().swipeRefreshLayout.isRefreshing = true
        requireView().swipeRefreshLayout.setOnRefreshListener {
            page = 1
            mViewModel.getLearnTopicList(page, per_page)
        }
        newsAdapter.loadMoreModule.isAutoLoadMore = true
        // A first page that doesn't fill the screen doesn't trigger load-more by itself.
        newsAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        newsAdapter.loadMoreModule.setOnLoadMoreListener {
            // page is raised before the request; the observer lowers it again if the page comes
            // back empty.
            page++
            mViewModel.getLearnTopicList(page, per_page)
        }
        newsAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only logged-in users can open an article; others are sent to log in first.
                if (Constant.isLogin()) {
                    val bean: NewsBean = adapter.getItem(position) as NewsBean
                    ActivitiesManager.intentActivity(Intent(ActivitiesManager.currentActivity(), WebViewActivity::class.java).putExtra(WebViewActivity.INTENT_URL, StringUtil.getString(bean.url))
                        .putExtra(WebViewActivity.INTENT_TITLE, bean.title)
                        .putExtra(WebViewActivity.INTENT_FROM, IntentFrom.LEARN_NEWS)
                        .putExtra(WebViewActivity.INTENT_SUMMARY, bean.summary))
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        })
        requireView().recyclerView.setAdapter(newsAdapter)
        requireView().btn_set_network.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NetworkUtil.openNetSetting(activity)
            }
        })
        requireView().iv_no_network.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                page = 1
                mViewModel.getLearnTopicList(page, per_page)
            }
        })
    }

    override fun showLoadingView() {
        showLoadingDialog()
    }

    override fun showContentView() {
        dismissLoadingDialog()
    }

    // Every dismissal also stops the refresh spinner, and showContentView ends up here too.
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        requireView().swipeRefreshLayout.isRefreshing = false
    }

    // A failure hides the list and shows the no-network panel; the non-empty branch of the
    // observer shows the list again after a retry.
    override fun showMessage(message: String) {
        super.showMessage(message)
        requireView().swipeRefreshLayout.isRefreshing = false
        WidgetUtil.setGone(requireView().recyclerView, false)
        WidgetUtil.setGone(requireView().ll_empty, false)
        WidgetUtil.setGone(requireView().ll_no_network, true)
    }
}
