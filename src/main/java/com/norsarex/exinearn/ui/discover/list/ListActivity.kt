/*
 * Builds a category list screen from two intent extras. initView requests the banner and category
 * data, and dataObserver turns the view model's LiveData into a tabbed ViewPager of ListFragment
 * pages, a rounded banner carousel, error dialogs and opened links. A second view model,
 * SearchViewModel, shares the status observer and supplies the auth URL for the error dialog's
 * right button. dataObserver dereferences searchViewmodel with !!, so it relies on initView having
 * assigned it first.
 */
package com.norsarex.exinearn.ui.discover.list

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.tablayout.MyTabSelectedListener
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.IntentFrom
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.listener.TbLoginListener
import com.norsarex.exinearn.source.entity.response.DiscoverListBannerBean
import com.norsarex.exinearn.source.entity.response.UrlBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.browser.WebViewActivity
import com.norsarex.exinearn.ui.main.search.SearchActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import kotlinx.android.synthetic.main.activity_list.*

import me.jessyan.autosize.utils.ScreenUtils

class ListActivity : QuickActivity<ListViewModel>() {


    var url: String? = null
    /**
     * Defaults to 0 when the intent has no "id" extra, and is passed to getBanner unchanged.
     */
    var id: Int = 0
    /**
     * Set from each category response's search_source and read when the search button is tapped.
     */
    var searchSource: String? = null
    var searchViewmodel: SearchViewModel? = null

    override fun initParameters() {
        url = intent.getStringExtra("url")
        id = intent.getIntExtra("id", 0)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        searchViewmodel!!.statusData.observe(this, StatusObserver(this))
        mViewModel.spkCateBean.observe(this, Observer {
            setActivityTitle(it.title)
            searchSource = it.search_source
            // A new adapter is built on each category emission. getItem creates pages on demand,
            // pairing the page index with the cid of the category at that index, and reads url
            // with !!; in this file, category data is requested only when url is non-empty.
            viewPager.adapter = object : FragmentPagerAdapter(
                this.supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getItem(position: Int): Fragment {
                    return ListFragment.newInstance(
                        position,
                        url!!,
                        it.cates[position].cid
                    )
                }

                override fun getCount(): Int {
                    return it.cates.size
                }
            }
            // Setting the limit to the category count keeps every created page alive; with 4
            // categories, up to 4 pages on each side of the current one are retained, so none is
            // destroyed when switching tabs.
            viewPager.offscreenPageLimit = it.cates.size
            tabLayout.tabSelectedListener = object : MyTabSelectedListener() {
                override fun onTabSelected(currentTab: View, position: Int) {
                    viewPager.setCurrentItem(position, false)
                }

                override fun onPreTabSelected(preTab: View, prePosition: Int) {

                }
            }
            // Tab labels are the category names in page order, so tab i selects page i.
            tabLayout.attachToViewPager(
                viewPager,
                it.cates.map { k -> k.name }
            )
            tabLayout.currentTab = 0
            // Show the scroll guide only when the tabs do not fill the screen width
            tabLayout.postDelayed({
                if (tabLayout.tabWidth < ScreenUtils.getScreenSize(this)[0]) {
                    WidgetUtil.setGone(view_guide, false)
                } else {
                    WidgetUtil.setGone(view_guide, true)

                }
            }, 200)
        })
        mViewModel.listBannerBean.observe(this,
            Observer {
                // With one banner, auto-looping and the indicator are both off; with two or more,
                // the carousel advances every 5000 ms and shows a circle indicator; an empty list
                // hides the banner instead.
                if (it.isNotEmpty() && it.size > 0) {
                    banner.addBannerLifecycleObserver(this)
                        .isAutoLoop(it.size > 1)
                        .setLoopTime(5000)
                        .setIndicator(CircleIndicator(this), it.size > 1)
                        .setBannerRound(DensityUtil.dp2px(this, 14f).toFloat())

                    (banner as Banner<DiscoverListBannerBean, ListBannerAdapter>).setAdapter(
                        ListBannerAdapter(this, it, object : ListBannerAdapter.onItemClickListener {
                            override fun click(bean: DiscoverListBannerBean, position: Int) {
                                // Sends the url of the item at the clicked position to the view
                                // model; the urlBean observer below opens whatever UrlBean it
                                // later emits.
                                mViewModel.taskActivity(it[position].url)

                            }
                        }))
                } else {
                    banner.visibility = View.GONE
                }
            })

        mViewModel.urlBean.observe(this, object : Observer<UrlBean> {
            override fun onChanged(t: UrlBean?) {
                AppUtil.openUrl(this@ListActivity, t!!.url)

            }

        })

        mViewModel.errorBean.observe(this, Observer {
            LogUtil.e("code ${it.code}  message ${it.message}")
            // Code "1070" gets a two-button dialog whose right button dismisses it and asks
            // searchViewmodel for the auth URL; every other code gets a single-button dialog with
            // btn_left and imageView3 hidden.
            if (it.code == "1070") {

                DialogUtil.getInstance()
                    .setContentView(this, R.layout.dialog_common)
                    .setText(R.id.tv_title, "申请授权提示")
                    .setText(R.id.tv_message, it.message)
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
                DialogUtil.getInstance()
                    .setContentView(this, R.layout.dialog_common)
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


        // Handles the result of getTbAuthUrl from the dialog above: Constant.tbLogin runs first,
        // and the returned URL is opened in WebViewActivity only on success, while failure does
        // nothing.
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
        setBack()
        setRightText("", R.mipmap.icon_search_gray, object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                UmengEvent.onEvent("e_commerce_shopping_search")
                startActivity(
                    Intent(this@ListActivity, SearchActivity::class.java)
                        .putExtra("from", ListActivity::class.java.simpleName)
                        .putExtra(
                            "source",
                            if (StringUtil.isNotEmpty(searchSource)) searchSource else Constant.NAMES[0]
                        )
                )
            }

        })
        // The banner is requested on every launch, even with id 0, while the categories, title and
        // tabs load only when a url was supplied.
        mViewModel.getBanner(id)
        if (StringUtil.isNotEmpty(url)) {
            mViewModel.getSpkCate(url!!)
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }

}
