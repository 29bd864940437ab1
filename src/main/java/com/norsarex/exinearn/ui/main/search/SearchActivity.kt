/*
 * Runs a goods search screen that switches between an input mode (keyboard and history chips) and
 * a result mode (one SearchFragment page per source, a tab strip and a horizontal filter row). The
 * "from" extra picks the flow. From HomeFragment, the tabs are built at once from the sources
 * passed in. From ListActivity, the screen opens in input mode; if no sources were passed, the
 * first query fetches them through searchGoods, and the searchResponse observer then builds the
 * tabs. Queries and filter changes reach the pages as SearchEvent posts on the event bus, carrying
 * the text, the tab index and that tab's FilterBean. View model errors, business codes and the
 * authorization dialogs feed back into onResume through the jumpPdd flag.
 */
package com.norsarex.exinearn.ui.main.search

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.LoadingDialog
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.FilterBean
import com.norsarex.exinearn.source.entity.request.SearchGood
import com.norsarex.exinearn.source.event.SearchEvent
import com.norsarex.exinearn.ui.discover.list.ListActivity
import com.norsarex.exinearn.ui.main.fragment.HomeFragment
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : QuickActivity<SearchViewModel>() {
    // Simple class name of the caller, compared with HomeFragment and ListActivity to pick the
    // flow; when it matches neither, none of the flow-specific branches run.
    var from: String? = null
    // Current query text; initSearch passes it to every page with !!, so it must be non-null
    // before pages are created.
    var content: String? = null
    // Key of the source to preselect as a tab, also sent in each SearchGood request.
    var source: String? = null
    // Set when an authorization URL is opened externally; onResume reads and clears it to repeat
    // the search.
    var jumpPdd = false

    // Never null after initParameters; an empty list means the sources still have to be fetched by
    // the first query.
    var sourceBean: List<SearchResponse.SourceBean>? = null
    // Selected tab index shared by the tab listener, setFilter and every SearchEvent post.
    var currentPosition = 0
    // titleList, sourceList and filterList are appended together in initSearch, one entry per
    // source, so index i in each refers to sourceBean[i].
    var titleList: ArrayList<String> = ArrayList()
    var sourceList: ArrayList<String> = ArrayList()
    // A single adapter reused for every tab; setFilter swaps in the conditions of the current tab.
    var filterAdapter: FilterAdapter = FilterAdapter()
    // One FilterBean per tab holds that tab's sort and coupon choices, so switching tabs does not
    // mix their filters.
    var filterList: ArrayList<FilterBean> = ArrayList()

    override fun initParameters() {
        from = intent.getStringExtra("from")
        content = intent.getStringExtra("content")
        source = intent.getStringExtra("source")
        // Falls back to an empty list when the extra is absent; the cast assumes any extra stored
        // under this key is a list of SourceBean.
        sourceBean = (if (intent.getSerializableExtra(SearchResponse.SourceBean::class.java.simpleName) != null)
            intent.getSerializableExtra(SearchResponse.SourceBean::class.java.simpleName)
        else
            ArrayList<SearchResponse.SourceBean>()) as List<SearchResponse.SourceBean>
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.searchHistoryList.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                // Views are cleared first because the history LiveData can emit again after each
                // insert or clear.
                automaticLineView.removeAllViews()
                for (i in 0 until list.size) {
                    // attachToRoot is false so that the addView call below attaches each chip
                    // exactly once.
                    val searchView = layoutInflater.inflate(
                            R.layout.item_list_search_history,
                            automaticLineView, false)
                    val textView = searchView.findViewById<TextView>(R.id.tv_content)
                    // long history entries are shortened to 33 characters
                    if (list[i].content.length > 33) {
                        // For example, a 40-character entry shows its first 33 characters followed
                        // by "...", 36 characters in all.
                        textView.text = "${list[i].content.substring(0, 33)}..."
                    } else {
                        textView.text = list[i].content
                    }
                    // The tag keeps the full text, so a click searches with the untruncated entry.
                    textView.tag = list[i].content
                    textView.setOnClickListener {
                        content = it.tag.toString()
                        KeyBoardUtil.closeKeyboard(this)
                        mViewModel.insertSearchHistory(StringUtil.getString(content))
                        if (StringUtil.getString(from) == HomeFragment::class.java.simpleName) {
                            // In the home flow the pages already exist, so the query is only
                            // posted to them and the screen moves to result mode.
                            EventBusUtil.post(SearchEvent(content, currentPosition, filterList[currentPosition]))
                            tv_search_result.text = content
                            // With these four calls, a second argument of true shows a view and
                            // false hides it, as the input-mode branch in initView shows by
                            // pairing true with the search box and keyboard.
                            WidgetUtil.setGone(cl_search_result, true)
                            WidgetUtil.setGone(ll_search_result, true)
                            WidgetUtil.setGone(cl_search, false)
                            WidgetUtil.setGone(search_history, false)
                        }
                        if (StringUtil.getString(from) == ListActivity::class.java.simpleName) {
                            // No sources yet means no tabs: the query goes to the server, and the
                            // searchResponse observer builds the tabs from the reply.
                            if (sourceBean != null && sourceBean?.size == 0) {
                                // The searchResponse observer dismisses this dialog once a
                                // response with sources arrives.
                                LoadingDialog.show(this)
                                val searchGood = SearchGood(content, source, 1)
                                mViewModel.searchGoods(searchGood)
                            } else {
                                EventBusUtil.post(SearchEvent(content, currentPosition, filterList[currentPosition]))
                                tv_search_result.text = content
                                WidgetUtil.setGone(cl_search_result, true)
                                WidgetUtil.setGone(ll_search_result, true)
                                WidgetUtil.setGone(cl_search, false)
                                WidgetUtil.setGone(search_history, false)
                            }
                        }
                    }
                    automaticLineView.addView(searchView)
                }
                // The clear button is shown only while there is history to clear.
                WidgetUtil.setGone(btn_clear, true)
            } else {
                automaticLineView.removeAllViews()
                WidgetUtil.setGone(btn_clear, false)
            }
        })
        mViewModel.searchResponse.observe(this, Observer { searchResponse ->
            if (searchResponse.source != null) {
                // Tabs are built only while sourceBean is still empty; after it is replaced, later
                // responses only switch to result mode, so initSearch's appends are not repeated.
                if (sourceBean != null && sourceBean?.size == 0) {
                    sourceBean = searchResponse.source
                    initSearch()
                }
                LoadingDialog.dismiss(this)
                WidgetUtil.setGone(cl_search_result, true)
                WidgetUtil.setGone(ll_search_result, true)
                WidgetUtil.setGone(cl_search, false)
                WidgetUtil.setGone(search_history, false)
            }
        })
        mViewModel.errorBean.observe(this, Observer { errorBean ->
            LogUtil.e("code ${errorBean.code}  message ${errorBean.message}")
            // Code 1070 opens a two-button dialog whose right button asks the view model for
            // getTbAuthUrl; any other code opens a one-button dialog showing the message.
            if (errorBean.code == "1070") {
                DialogUtil.getInstance().setContentView(this@SearchActivity, R.layout.dialog_common)
                        .setText(R.id.tv_title, "申请授权提示")
                        .setText(R.id.tv_content, errorBean.message)
                        .setText(R.id.btn_left, "关闭提示")
                        .setText(R.id.btn_right, "去绑定")
                        .setOnClickListener(R.id.btn_left, View.OnClickListener { DialogUtil.getInstance().dismiss() })
                        .setOnClickListener(R.id.btn_right, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                            mViewModel.getTbAuthUrl()
                        })
                        .show()
            } else {
                DialogUtil.getInstance().setContentView(this@SearchActivity, R.layout.dialog_common)
                        .setText(R.id.tv_title, "提示")
                        .setText(R.id.tv_content, errorBean.message)
                        .setVisibility(R.id.btn_left, false)
                        .setVisibility(R.id.imageView3, false)
                        .setText(R.id.btn_right, "确定")
                        .setOnClickListener(R.id.btn_right, View.OnClickListener {
                            DialogUtil.getInstance().dismiss()
                        })
                        .show()
            }

        })
        mViewModel.pddOauthBean.observe(this, Observer {
            // The URL returned by the authorization request is opened outside the app, and the
            // flag makes onResume rerun the search on return.
            AppUtil.openUrl(this, it.url)
            jumpPdd = true
        })
    }


    override fun initView() {
        // ViewModelProviders scopes the instance to this activity, so the same view model survives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.super_search)
        // The home flow has its sources from the intent and builds the pages immediately.
        if (StringUtil.getString(from) == HomeFragment::class.java.simpleName) {
            initSearch()
        }
        if (StringUtil.getString(from) == ListActivity::class.java.simpleName) {
            // The list flow starts in input mode with the keyboard up and history loaded.
            WidgetUtil.setGone(cl_search_result, false)
            WidgetUtil.setGone(ll_search_result, false)
            WidgetUtil.setGone(cl_search, true)
            WidgetUtil.setGone(search_history, true)
            KeyBoardUtil.showkeyboard(et_search.editText, this)
            mViewModel.loadSearchHistory()
        }
        // One listener is bound to all three views and branches on which view was clicked.
        WidgetUtil.bindViewClick(View.OnClickListener {
                    // Tapping the result label returns to input mode.
                    if (it == tv_search_result) {
                        WidgetUtil.setGone(cl_search_result, false)
                        WidgetUtil.setGone(ll_search_result, false)
                        WidgetUtil.setGone(cl_search, true)
                        WidgetUtil.setGone(search_history, true)
                        KeyBoardUtil.showkeyboard(et_search.editText, this)
                        mViewModel.loadSearchHistory()
                    } else if (it == btn_search) {
                        // A blank query shows a prompt instead of searching.
                        if (StringUtil.isNotEmpty(et_search.getContent())) {
                            content = et_search.getContent()
                            KeyBoardUtil.closeKeyboard(this)
                            tv_search_result.text = et_search.getContent()
                            // The field is cleared only after its text has been copied into
                            // content and the result label.
                            et_search.setContent("")
                            mViewModel.insertSearchHistory(StringUtil.getString(content))
                            if (StringUtil.getString(from) == HomeFragment::class.java.simpleName) {
                                EventBusUtil.post(SearchEvent(content, currentPosition, filterList[currentPosition]))
                                WidgetUtil.setGone(cl_search_result, true)
                                WidgetUtil.setGone(ll_search_result, true)
                                WidgetUtil.setGone(cl_search, false)
                                WidgetUtil.setGone(search_history, false)
                            }
                            if (StringUtil.getString(from) == ListActivity::class.java.simpleName) {
                                if (sourceBean != null && sourceBean?.size == 0) {
                                    LoadingDialog.show(this)
                                    val searchGood = SearchGood(content, source, 1)
                                    mViewModel.searchGoods(searchGood)
                                } else {
                                    EventBusUtil.post(SearchEvent(content, currentPosition, filterList[currentPosition]))
                                    WidgetUtil.setGone(cl_search_result, true)
                                    WidgetUtil.setGone(ll_search_result, true)
                                    WidgetUtil.setGone(cl_search, false)
                                    WidgetUtil.setGone(search_history, false)
                                }
                            }
                        } else {
                            showMessage(getString(R.string.search_prompt))
                        }

                    } else if (it == btn_clear) {
                        // The searchHistoryList observer's empty-list branch is what removes the
                        // chips and hides this button.
                        mViewModel.clearSearchHistory()
                    }
                }
                , tv_search_result, btn_search, btn_clear
        )

    }

    fun initSearch() {
        // Appends without clearing the parallel lists, so the code calls this only once per
        // screen: from initView in the home flow, or from the first response with sources.
        for (i in 0 until sourceBean!!.size) {
            titleList.add(sourceBean!![i].title)
            sourceList.add(sourceBean!![i].source)
            filterList.add(FilterBean())
        }
        rv_filter.setHasFixedSize(true)
        rv_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_filter.adapter = filterAdapter
        // With this behavior only the visible page reaches the resumed state; the others stay
        // started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return sourceBean!!.size
            }

            override fun getItem(position: Int): Fragment {
                // Each page receives its index, title and source key plus the query current at
                // creation time.
                return SearchFragment.newInstance(position, titleList[position], sourceList[position], content!!)
            }
        }
        // The offscreen limit equals the page count, so every page stays alive across tab
        // switches.
        viewPager.offscreenPageLimit = sourceBean!!.size
        tabLayout.setTabSelectedListener(object : MyTabSelectedListener() {
            override fun onTabSelected(currentTab: View, position: Int) {
                // currentPosition is updated before setFilter, which reads it.
                currentPosition = position
                viewPager.setCurrentItem(position, false)
                setFilter()
            }

            override fun onPreTabSelected(preTab: View, prePosition: Int) {

            }
        })
        tabLayout.attachToViewPager(viewPager, titleList)
        // With no source the first tab is selected; otherwise the tab is found by key, so with
        // source keys ["a","b","c"] and source "b", tab 1 is selected.
        tabLayout.currentTab = if (StringUtil.isEmpty(source)) 0 else sourceList.indexOf(source!!)
        // Fills the filter row right after the tabs are attached, without waiting for a tab click.
        setFilter()
        if (StringUtil.isNotEmpty(content)) {
            mViewModel.insertSearchHistory(content!!)
        }
        tv_search_result.text = content
    }

    fun setFilter() {
        // The filter row is shown only when the current tab has at least one condition.
        if (sourceBean!![currentPosition].condition != null && sourceBean!![currentPosition].condition!!.size > 0) {
            WidgetUtil.setGone(rv_filter, true)
            filterAdapter.setList(sourceBean!![currentPosition].condition)
            // The listener is replaced on every tab switch and reads currentPosition when clicked,
            // so it always edits the visible tab's conditions.
            filterAdapter.setOnItemClickListener { adapter, view, position ->
                sourceBean!![currentPosition].condition!![position].click = true
                // sort conditions toggle between asc and desc, the others between true and false
                sourceBean!![currentPosition].condition!![position].defaultX = if (sourceBean!![currentPosition].condition!![position].type == "sort")
                    (
                            if (sourceBean!![currentPosition].condition!![position].defaultX == "desc")
                                "asc"
                            else
                                "desc")
                else
                    (
                            if (sourceBean!![currentPosition].condition!![position].defaultX == "false") "true" else "false")
                // Only sort conditions write into the tab's FilterBean; clicking a sort whose
                // defaultX is "desc" flips it to "asc", so sort becomes "asc" and sortName becomes
                // that condition's eTitle.
                if (sourceBean!![currentPosition].condition!![position].type == "sort") {
                    filterList[currentPosition].sortName = sourceBean!![currentPosition].condition!![position].eTitle
                    filterList[currentPosition].sort = sourceBean!![currentPosition].condition!![position].defaultX
                }
                // After a sort click, every other condition whose type is not "boolean" is reset
                // to unclicked and "desc", leaving one active sort; boolean conditions keep their
                // state.
                sourceBean!![currentPosition].condition!!.let { it ->
                    for (j in 0 until it.size) {
                        if (j != position) {
                            if (sourceBean!![currentPosition].condition!![j].type != "boolean") {
                                if (sourceBean!![currentPosition].condition!![position].type == "sort") {
                                    sourceBean!![currentPosition].condition!![j].click = false
                                    sourceBean!![currentPosition].condition!![j].defaultX = "desc"
                                }
                            }
                        }
                        // A boolean condition sets hasCoupon to 1 when its new value is "true" and
                        // to 0 otherwise.
                        if (sourceBean!![currentPosition].condition!![position].type == "boolean") {
                            filterList[currentPosition].hasCoupon = if (sourceBean!![currentPosition].condition!![position].defaultX == "true") 1 else 0
                        }

                    }

                }
                // The whole list is refreshed because conditions other than the clicked one may
                // have been reset.
                filterAdapter.notifyDataSetChanged()
                LogUtil.e("refresh    3")
                // Unlike query events, this post adds a fourth argument of true and carries the
                // tab's updated FilterBean.
                EventBusUtil.post(SearchEvent(content, currentPosition, filterList[currentPosition], true))
            }

        } else {
            WidgetUtil.setGone(rv_filter, false)
        }
    }

    override fun onBusinessCodeError(errorData: StatusInfo) {
        // Business code 1021 opens a dialog whose button calls pinduoduoOauth; the pddOauthBean
        // observer then opens the returned URL and sets jumpPdd.
        if (errorData.data == "1021") {
            DialogUtil.getInstance().setContentView(this@SearchActivity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "")
                    .setText(R.id.tv_content, "应平台方要求，需先进行授权，方可获得更多搜索结果!")
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.imageView3, false)
                    .setText(R.id.btn_right, "去授权")
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        mViewModel.pinduoduoOauth()
                    })
                    .show()
        } else {
            // Every other business code shows the server message in a one-button dialog.
            DialogUtil.getInstance().setContentView(this@SearchActivity, R.layout.dialog_common)
                    .setText(R.id.tv_title, "提示")
                    .setText(R.id.tv_content, StringUtil.getString(errorData.message))
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.imageView3, false)
                    .setText(R.id.btn_right, getString(R.string.sure))
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .show()

        }

    }

    override fun onResume() {
        super.onResume()
        // repeat the search after returning from the authorization page
        if (jumpPdd) {
            // Only the list flow repeats the search; in the home flow the flag stays set.
            if (StringUtil.getString(from) == ListActivity::class.java.simpleName) {
                val searchGood = SearchGood(content, source, 1)
                mViewModel.searchGoods(searchGood)
                // The flag is cleared so the search repeats only once per return from the
                // authorization page.
                jumpPdd = false
            }
        }
    }
}
