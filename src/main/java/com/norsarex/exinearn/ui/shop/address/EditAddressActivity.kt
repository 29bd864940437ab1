/*
 * Runs a form for adding or editing a shipping address, chosen by the INTENT_TYPE extra (0 adds, 1
 * edits). In edit mode the ShipAddressBean passed in the intent prefills the text fields, region
 * labels and the SelectArea that collects the form. Tapping the province, city or area row sets
 * clickArea and asks the view model for a region list; the areaBeanList observer shows a bottom
 * list dialog and writes the chosen id into selectArea. Submitting copies the text fields into
 * selectArea, validates them and calls insert or edit. The insert, edit and delete results each
 * set RESULT_OK and finish the screen.
 */
package com.norsarex.exinearn.ui.shop.address

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.SimpleBottomListDialog
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.request.SelectArea
import com.norsarex.exinearn.source.entity.response.ShipAddressBean
import kotlinx.android.synthetic.main.activity_edit_address.*

class EditAddressActivity : QuickActivity<ShopAddressViewModel>() {

    companion object {
        /**
         * Extra key for the mode: 0 adds an address, any other value takes the edit branches.
         */
        const val INTENT_TYPE = "intent_type"
    }

    // Defaults to 0, so a launch without the extra adds a new address.
    var intent_type: Int = 0
    // Collects the region ids and text inputs sent to the view model. It is created in initView;
    // an id of -1 marks a level that must be picked again.
    var selectArea: SelectArea? = null
    // Set only in edit mode. Its id is required for edit and delete requests.
    var shipAddressBean: ShipAddressBean? = null
    // 0 = province, 1 = city, 2 = area
    var clickArea = 0


    override fun initParameters() {
        intent_type = intent.getIntExtra(INTENT_TYPE, 0)

        if (intent_type == 1) {
            // The bean is stored under its class's simple name and is cast only when present, so a
            // missing extra leaves this null.
            if (intent.getSerializableExtra(ShipAddressBean::class.java.simpleName) != null) {
                shipAddressBean =
                    intent.getSerializableExtra(ShipAddressBean::class.java.simpleName) as ShipAddressBean
            }
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        // clickArea, set just before getArea, picks the dialog title and the level the chosen item
        // updates. For example, with a province set, a city tap gives clickArea 1, and picking row
        // 3 sets city_id to it[3].id and area_id to -1.
        mViewModel.areaBeanList.observe(this, Observer {
            // Names keep the list order, so a dialog position indexes straight back into it.
            val dataList = ArrayList<String>(it.size)
            for (bean in it) {
                dataList.add(bean.name)
            }
            SimpleBottomListDialog.newBuilder(this@EditAddressActivity)
                .setData(dataList)
                .setTitle(
                    getString(
                when
                {
                    clickArea==0 ->R.string.please_select_province
                    clickArea==1 ->R.string.please_select_city
                    else->R.string.please_select_area
                }
            )).setItemClickListener(object : OnItemClickListener<String> {
                override fun onItemClick(position: Int, item: String) {
                    when (clickArea) {
                        // A new province invalidates the city and area, so their ids are reset and
                        // their labels cleared. This stops a stale city being submitted with the
                        // new province.
                        0 -> {
                            selectArea?.province_id = it[position].id
                            selectArea?.city_id = -1
                            selectArea?.area_id = -1
                            stv_province.setRightString(it[position].name)

                            stv_city.setRightString("")
                            stv_area.setRightString("")
                        }
                        // A new city only invalidates the area below it.
                        1 -> {
                            selectArea?.city_id = it[position].id
                            selectArea?.area_id = -1
                            stv_city.setRightString(it[position].name)

                            stv_area.setRightString("")
                        }
                        else -> {
                            selectArea?.area_id = it[position].id
                            stv_area.setRightString(it[position].name)
                        }
                    }
                }
            }).show()
        })

        // Insert and edit each return RESULT_OK with a boolean flag and close the screen.
        mViewModel.insertAddress.observe(this, Observer {
            val intent = Intent()
            intent.putExtra("insertAddress", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        mViewModel.editAddress.observe(this, Observer {
            val intent = Intent()
            intent.putExtra("editAddress", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        mViewModel.deleteAddress.observe(this, Observer {
            val intent = Intent()
            intent.putExtra("editAddress", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun initView() {
        // Observers in dataObserver use mViewModel, so it must be assigned before they are
        // registered.
        mViewModel = ViewModelProviders.of(this).get(ShopAddressViewModel::class.java)
        setBack()
        setActivityTitle(
            if (intent_type == 0) {
                R.string.add_address
            } else {
                R.string.edit_address
            }
        )
        btn_add_address.text = getString(
            if (intent_type == 0) {
                R.string.sure_add
            } else {
                R.string.sure
            }
        )
        WidgetUtil.setGone(btn_delete_address, 1 == intent_type)
        // Must exist before setUI, or the safe-call writes there would be skipped.
        selectArea = SelectArea()

        setUI()

        WidgetUtil.bindViewClick(
            View.OnClickListener {
                when (it) {
                    stv_province -> {
                        clickArea = 0
                        mViewModel.getArea(null)
                    }
                    stv_city -> {
                        // Without a chosen province there is no parent id to query, so a city tap
                        // falls back to province selection.
                        if (selectArea != null && -1 == selectArea!!.province_id) {
                            clickArea = 0
                            mViewModel.getArea(null)
                        } else {
                            clickArea = 1

                            mViewModel.getArea(selectArea?.province_id)
                        }
                    }
                    // The area tap cascades in the same way: no province opens the province list,
                    // no city opens the city list, and otherwise it queries areas by city_id.
                    stv_area -> {
                        if (selectArea != null && -1 == selectArea!!.province_id) {
                            clickArea = 0
                            mViewModel.getArea(null)
                        } else {
                            if (selectArea != null && -1 == selectArea!!.city_id) {
                                clickArea = 1
                                mViewModel.getArea(selectArea?.province_id)
                            } else {
                                clickArea = 2
                                mViewModel.getArea(selectArea?.city_id)
                            }
                        }
                    }
                    btn_add_address -> {
                        // Inputs are copied at submit time so validation sees the current text.
                        selectArea?.name = StringUtil.getEditText(et_receiver)
                        selectArea?.phone = StringUtil.getEditText(et_phone_no)
                        selectArea?.address = StringUtil.getEditText(et_detail_address)
                        // checkNull returns 0 when the form is complete, and otherwise a string
                        // resource id for the message to show.
                        if (0 != SelectArea.checkNull(selectArea)) {
                            showMessage(getString(SelectArea.checkNull(selectArea)))
                        } else {
                            if (intent_type == 0) {
                                mViewModel.insertAddress(selectArea)
                            } else {
                                // The non-null assertion throws if edit mode was opened without a
                                // bean.
                                mViewModel.editAddress(selectArea, shipAddressBean?.id!!)
                            }
                        }
                    }
                    btn_delete_address -> {
                        if (null != shipAddressBean) {
                            // Delete is sent only when an address was passed in.
                            mViewModel.deleteAddress(shipAddressBean?.id!!)
                        }
                    }
                }
            },
            stv_province,
            stv_city,
            stv_area,
            btn_add_address,
            btn_delete_address
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    // Fills both the form and selectArea from the bean, so an unchanged submit resends the
    // original values.
    private fun setUI() {
        if (intent_type == 1) {
            if (null != shipAddressBean) {
                selectArea?.name = StringUtil.getString(shipAddressBean?.name)
                et_receiver.setText(selectArea?.name)
                selectArea?.phone = StringUtil.getString(shipAddressBean?.phone)
                et_phone_no.setText(selectArea?.phone)
                selectArea?.address = StringUtil.getString(shipAddressBean?.address)
                et_detail_address.setText(selectArea?.address)

                if (null != shipAddressBean?.addressInfo) {
                    // Once addressInfo exists, a missing province, city or area id throws through
                    // the non-null assertions.
                    selectArea?.province_id = shipAddressBean?.addressInfo?.province?.id!!
                    stv_province.setRightString(shipAddressBean?.addressInfo?.province?.value)

                    selectArea?.city_id = shipAddressBean?.addressInfo?.city?.id!!
                    stv_city.setRightString(shipAddressBean?.addressInfo?.city?.value)

                    selectArea?.area_id = shipAddressBean?.addressInfo?.area?.id!!
                    stv_area.setRightString(shipAddressBean?.addressInfo?.area?.value)
                }

            }
        }
    }

}
