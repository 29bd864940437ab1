/*
 * Lists saved addresses and lets the user add or delete them; when opened with from set to 1, a
 * tap picks an address and returns it to the caller. The list is requested on start, again after a
 * delete succeeds, and again after the add screen returns OK. Each list emission rebuilds the
 * adapter or switches to the empty view.
 */
package com.norsarex.exinearn.ui.mine.earn.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.H5Config
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.AddressBean
import com.norsarex.exinearn.ui.browser.WebViewActivity

class ManageAddressActivity : QuickActivity<AddressViewModel>() {
    override fun getLayoutId() = R.layout.activity_manage_address
    private var from: Int = 0

    override fun initParameters() {
        // A missing extra defaults to 0, which leaves the list in plain management mode.
        from = intent.getIntExtra("from", 0)
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.manage_address)
        mViewModel.getAddressList()
        findViewById<TextView>(R.id.tv_how_add_address).text = StringUtil.getHtmlText(this, R.string.how_add_address)
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        WidgetUtil.bindViewClick(View.OnClickListener {
            when(it) {
                // Request code 100 is what onActivityResult checks to decide whether to reload.
                findViewById<MyTextView>(R.id.btn_add_address), findViewById<MyTextView>(R.id.btn_add_address2) -> startActivityForResult(Intent(this@ManageAddressActivity, InsertAddrestActivity::class.java), 100)
                findViewById<TextView>(R.id.tv_how_add_address) -> WebViewActivity.intentWeb(H5Config.HOW_ADD_ADDRESS, "如何添加地址")
            }
        }, findViewById<MyTextView>(R.id.btn_add_address), findViewById<MyTextView>(R.id.btn_add_address2), findViewById<TextView>(R.id.tv_how_add_address))
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this,StatusObserver(this))
        mViewModel.addressListBean.observe(this, Observer {
            // A fresh adapter is built for every emission, so click handlers always index the list
            // that is currently displayed.
            if (!it.isEmpty()) {
                // setGone gets opposite flags for the content and empty views, so the two always
                // toggle in opposite directions.
                WidgetUtil.setGone(findViewById<FrameLayout>(R.id.content), true)
                WidgetUtil.setGone(findViewById<LinearLayout>(R.id.ll_empty), false)
                val addressListAdapter = AddressListAdapter().apply { setList(it) }
                addressListAdapter.addChildClickViewIds(R.id.btn_delete, R.id.cb_choose)
                addressListAdapter.setOnItemChildClickListener { adapter, view, position ->
                    when(view.id) {
                        // Inside this listener, it still refers to the observed list because the
                        // click lambda names its own parameters, so it[position] is the entry in
                        // the tapped row.
                        R.id.btn_delete -> mViewModel.deleteAddress(it[position].id.toString(), position)
                        // opened to pick an address: hand the chosen one back to the caller
                        R.id.cb_choose -> if(from == 1) {
                            Intent().apply {
                                putExtra(AddressBean::class.java.simpleName, it[position])
                                setResult(Activity.RESULT_OK, this)
                            }.also { finish() }
                        }
                    }
                }
                findViewById<RecyclerView>(R.id.recyclerView).adapter = addressListAdapter
            } else {
                WidgetUtil.setGone(findViewById<FrameLayout>(R.id.content), false)
                WidgetUtil.setGone(findViewById<LinearLayout>(R.id.ll_empty), true)
            }
        })
        // The Boolean value is not read; any emission triggers a fresh list request, which in turn
        // rebuilds the adapter.
        mViewModel.deleteAddress.observe(this, Observer { mViewModel.getAddressList() })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Backing out of the add screen gives a non-OK result and leaves the list unchanged, with
        // no extra request.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mViewModel.getAddressList()
        }
    }
}
