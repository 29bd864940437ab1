/*
 * Collects an address name and a receiving address and submits them through AddressViewModel. Once
 * the server returns the created entry, it hands that entry back to the calling activity as an OK
 * result and closes.
 */
package com.norsarex.exinearn.ui.mine.earn.address

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.AddressBean
import com.norsarex.exinearn.source.umeng.UmengEvent

class InsertAddrestActivity : QuickActivity<AddressViewModel>() {
    override fun getLayoutId() = R.layout.activity_insert_address

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.add_address)
        findViewById<MyTextView>(R.id.btn_add_address).setOnClickListener {
            // Each field is checked in turn and the first empty one stops the click with a prompt,
            // so no request is sent with a blank value.
            if(StringUtil.isEmpty(StringUtil.getEditText(findViewById<EditText>(R.id.et_address_name)))) return@setOnClickListener showMessage(getString(R.string.please_input_address_name))
            if(StringUtil.isEmpty(StringUtil.getEditText(findViewById<EditText>(R.id.et_receive_address)))) return@setOnClickListener showMessage(getString(R.string.please_input_receve_address))
            mViewModel.insertAddress(StringUtil.getEditText(findViewById<EditText>(R.id.et_address_name)), StringUtil.getEditText(findViewById<EditText>(R.id.et_receive_address)))
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this,StatusObserver(this))
        mViewModel.addressBean.observe(this, Observer {
            // Fires only after a successful insert, since addressBean is set nowhere else.
            UmengEvent.onEvent("withdraw_add_onchain")
            Intent().apply {
                putExtra(AddressBean::class.java.simpleName, it)
                // setResult runs before finish so the caller receives the entry under the
                // AddressBean simple-name key.
                setResult(Activity.RESULT_OK, this)
            }.also { finish() }
        })
    }


}
