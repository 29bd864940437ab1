/*
 * Shows the learning-video list that LearnViewModel fetches on every resume, on pull-to-refresh
 * and on a tap of the no-network image, and switches between that list and a no-network panel.
 * Each list result rebuilds the adapter with a header. A tap on an item opens LearnVideoActivity
 * with the item id for a logged-in user, otherwise the login screen. Loading ends and messages
 * both stop the refresh spinner.
 */
package com.norsarex.exinearn.ui.learn.video

import android.content.Intent
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.NetworkUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.response.LearnVideoBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.learn.LearnViewModel
import com.norsarex.exinearn.ui.login.LoginActivity
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.umeng.analytics.MobclickAgent

class VideoFragment : QuickFragment<LearnViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        //学习视频列表结果
        mViewModel.learnVideoList.observe(this, Observer<List<LearnVideoBean>> {
            // A new adapter is built on every emission, so the header is added once per result and
            // the click handler reads the list from this same emission.
            list ->
            WidgetUtil.setGone(requireView().findViewById(R.id.swipeRefreshLayout),true)
            // Sets the list container and the no-network panel to the opposite states from those
            // set in showMessage.
            WidgetUtil.setGone(requireView().findViewById(R.id.ll_no_network),false)
            val adapter = LearnListAdapter()
            // An empty list leaves the adapter without items, but the header is still shown.
            if (list.isNotEmpty()){
                adapter.setList(list)
            }
            // The RecyclerView is passed only for layout params; attachToRoot is false, so the
            // adapter owns the header view.
            val header = layoutInflater.inflate(R.layout.header_list_study,requireView().findViewById(R.id.recyclerView),false)
            adapter.addHeaderView(header)

            adapter.setOnItemClickListener(
                    OnItemClickListener { adapter, view, i ->
                        //友盟统计每个栏目的访问量
                        if (Constant.isLogin()) {
                            // The event id is the item id with a prefix, e.g. id 7 is recorded as
                            // "learn_7"; nothing is recorded for a user who is not logged in.
                            UmengEvent.onEvent("learn_" + list[i].id)
                            startActivity(Intent(activity,LearnVideoActivity::class.java)
                                .putExtra("id",list[i].id))
                        }else{
                            startActivity(Intent(activity,LoginActivity::class.java))
                        }
                    })

            // Replaces whatever adapter the previous emission set.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        })

    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(LearnViewModel::class.java)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Sets the global player manager that GSYVideoPlayer uses for players created after this
        // call.
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
        // The spinner starts on because onResume triggers a load straight away.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            mViewModel.getLearnVideos()
        }
        requireView().findViewById<MyTextView>(R.id.btn_set_network).setOnClickListener {
            NetworkUtil.openNetSetting(activity)
        }
        requireView().findViewById<ImageView>(R.id.iv_no_network).setOnClickListener {
            mViewModel.getLearnVideos()
        }

    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Any message, not only a network error, stops the spinner and switches the screen to the
     * no-network panel.
     */
    override fun showMessage(message: String) {
        super.showMessage(message)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        WidgetUtil.setGone(requireView().findViewById(R.id.swipeRefreshLayout),false)
        WidgetUtil.setGone(requireView().findViewById(R.id.ll_no_network),true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from another screen refreshes the list.
        mViewModel.getLearnVideos()
        // Paired with onPageEnd in onPause under the same class-name key, so the page's visible
        // time is tracked.
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

}
