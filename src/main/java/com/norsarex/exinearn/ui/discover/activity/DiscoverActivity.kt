/*
 * Reads the "url" and "type" extras from the launching intent, logs both, and routes the view
 * model's status stream to a StatusObserver. The view model is assigned in initView rather than at
 * declaration.
 */
package com.norsarex.exinearn.ui.discover.activity

import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.exinearn.R

class DiscoverActivity : QuickActivity<DiscoverActivityViewModel>() {

    private var url: String? = null
    private var type :String? = null
    override fun initParameters() {
        url = intent.getStringExtra("url")
        type = intent.getStringExtra("type")
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(DiscoverActivityViewModel::class.java)

        LogUtil.e("$type   url  $url  ")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_discover
    }
}
