/*
 * Shows learning videos in a list and opens a video screen for a tapped entry. initView builds the
 * view model and starts the fetch. dataObserver passes status updates to StatusObserver. On each
 * learnVideoList emission, it installs a new adapter with a header row and click handling.
 */
package com.norsarex.exinearn.ui.main.learn

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.ui.learn.video.LearnVideoActivity
import kotlinx.android.synthetic.main.activity_study.*

class LearnActivity : QuickActivity<LearnViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_study
    }

    override fun initView() {
        // Assigned before getLearnVideos below, which runs through this instance.
        mViewModel = ViewModelProviders.of(this).get(LearnViewModel::class.java)

        setBack()
        setActivityTitle(R.string.study)

        recyclerView.setHasFixedSize(true)

        // The fetched list comes back through learnVideoList rather than as a return value.
        mViewModel.getLearnVideos()
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Each emission builds a fresh adapter and header, so the list is replaced wholesale
        // rather than merged; an empty or missing list still shows the header.
        mViewModel.learnVideoList.observe(this, Observer { list ->
            val adapter = LearnListAdapter()

            if (!list.isNullOrEmpty()) {
                adapter.setList(list)
            }

            val view = layoutInflater.inflate(R.layout.header_list_study, recyclerView, false)
            adapter.addHeaderView(view)
            // The tapped item's id is passed to LearnVideoActivity as the "id" extra.
            adapter.setOnItemClickListener { _, _, position ->
                startActivity(Intent(this, LearnVideoActivity::class.java).putExtra("id", list[position].id))
            }
            recyclerView.adapter = adapter
        })
    }
}
