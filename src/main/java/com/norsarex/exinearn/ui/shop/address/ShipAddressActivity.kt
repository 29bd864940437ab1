/*
 * Shows the user's shipping addresses and lets them add one, edit one, mark one as default or pick
 * one to return to the caller. initView sets up the view model and list and starts the first load.
 * dataObserver watches the view model's LiveData, rebuilding the adapter for each new list and
 * switching between the list and the empty view. The add and edit screens are started for a
 * result, and onActivityResult reloads the list when they report a change. A default-address
 * response also triggers a reload.
 */
package com.norsarex.exinearn.ui.shop.address

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.ShipAddressBean
import kotlinx.android.synthetic.main.activity_ship_address.*

class ShipAddressActivity : QuickActivity<ShopAddressViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ship_address
    }

    override fun initView() {
        // Assigned before anything below uses it, because getShopAddress and the observers all go
        // through mViewModel.
        mViewModel = ViewModelProviders.of(this).get(ShopAddressViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.shipping_address)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The first load passes true; every reload in this class passes false.
        mViewModel.getShopAddress(true)
        btn_add_address.setOnClickListener {
            val addIntent = Intent(this, EditAddressActivity::class.java)
            // intent_type 0: add a new address
            addIntent.putExtra(EditAddressActivity.INTENT_TYPE, 0)
            // Request code 100 must match the add branch in onActivityResult.
            startActivityForResult(addIntent, 100)
        }
    }

    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled screen, is ignored and nothing reloads.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 100: returned from adding an address
                100 -> {
                    // A null data Intent throws here. An Intent that lacks the flag reads as false
                    // and skips the reload.
                    val insert = data?.getBooleanExtra("insertAddress", false)
                        ?: throw NullPointerException()
                    if (insert) {
                        mViewModel.getShopAddress(false)
                    }
                }
                // 101: returned from editing an address
                101 -> {
                    // Same handling as the add branch, but keyed on "editAddress" under request
                    // code 101.
                    val edit = data?.getBooleanExtra("editAddress", false)
                        ?: throw NullPointerException()
                    if (edit) {
                        mViewModel.getShopAddress(false)
                    }
                }
            }

        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.shipAddressBeanList.observe(this, object : Observer<List<ShipAddressBean>> {
            override fun onChanged(list: List<ShipAddressBean>) {
                // An empty list hides the list and shows ll_empty. The two views always get
                // opposite flags, and the else branch swaps them.
                if (list.isNotEmpty()) {
                    WidgetUtil.setGone(recyclerView, true)
                    WidgetUtil.setGone(ll_empty, false)
                    // A new adapter is built for each emitted list. Its listeners capture that
                    // same list, so position indexes the list the adapter was built from.
                    val adapter = ShopShipAdapter().apply {
                        setList(list)
                        addChildClickViewIds(
                            R.id.btn_set_default_address,
                            R.id.btn_edit
                        )
                        setOnItemChildClickListener(object : OnItemChildClickListener {
                            override fun onItemChildClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                position: Int
                            ) {
                                when (view.id) {
                                    R.id.btn_set_default_address -> {
                                        // Only the item's id is sent. The outcome comes back
                                        // through the setDefaultAddress LiveData observed below.
                                        mViewModel.setDefaultAddress(list[position].id)
                                    }
                                    R.id.btn_edit -> {
                                        val editIntent = Intent(this@ShipAddressActivity, EditAddressActivity::class.java)
                                        // intent_type 1: edit an existing address
                                        editIntent.putExtra(EditAddressActivity.INTENT_TYPE, 1)
                                        // The whole bean is passed under its simple class name so
                                        // the edit screen can prefill it. The result returns with
                                        // request code 101.
                                        editIntent.putExtra(ShipAddressBean::class.java.simpleName,list[position])
                                        startActivityForResult(editIntent, 101)
                                    }
                                }
                            }
                        })
                        setOnItemClickListener(object : OnItemClickListener {
                            override fun onItemClick(
                                adapter: BaseQuickAdapter<*, *>,
                                view: View,
                                position: Int
                            ) {
                                // A plain row tap means the user chose this address for the screen
                                // that started this one.
                                val result = Intent()
                                // The address goes under the same simple class name key that the
                                // edit request above uses.
                                result.putExtra(ShipAddressBean::class.java.simpleName, list[position])
                                // The caller reads the address from the result under that key, and
                                // this screen closes.
                                setResult(Activity.RESULT_OK, result)
                                finish()
                            }
                        })

                    }
                    recyclerView.adapter = adapter
                } else {
                    WidgetUtil.setGone(recyclerView, false)
                    WidgetUtil.setGone(ll_empty, true)
                }
            }
        })
        // Reloads on any emitted value, false included, so the list shows which address is now the
        // default.
        mViewModel.setDefaultAddress.observe(this, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                mViewModel.getShopAddress(false)
            }
        })
    }


}
