/*
 * Walks through the address book: listing addresses, adding one through EditAddressActivity and
 * making it the default in ShopRoutes.addresses. The edit screen is built from the intent the list
 * started. Its result intent is handed back with receiveResult, because the test delivers results
 * between the two activities itself. Each area field opens a BottomSheetDialog, and the pick order
 * is province, then city, then district.
 */
package com.norsarex.exinearn.ui.shop.address

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.ShopRoutes
import com.norsarex.exinearn.ui.ShopUi
import kotlinx.android.synthetic.main.activity_edit_address.*
import kotlinx.android.synthetic.main.activity_ship_address.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShipAddressActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    /** Taps [field] and picks [name] from the area list it opens. */
    private fun pick(field: View, name: String) {
        // The dialog that was open before the tap is kept, so the wait can tell a newly opened
        // sheet from an earlier one.
        val before = ShadowDialog.getLatestDialog()
        field.performClick()
        TestServer.idleUntil { ShadowDialog.getLatestDialog().let { it is BottomSheetDialog && it !== before } }
        // The row is matched by its tv_name text, and first throws if no row in the sheet has that
        // name.
        ShopUi.rows(ShopUi.dialog().findViewById(R.id.recy_dialog)).first { it.findViewById<TextView>(R.id.tv_name).text == name }.performClick()
    }

    @Test
    fun addedAddressIsListedAndMadeDefault() {
        TestServer.login()
        val list = Robolectric.buildActivity(ShipAddressActivity::class.java).setup().get()
        // Lets the existing list load before the add button is tapped.
        ShopUi.rows(list.recyclerView)
        list.findViewById<View>(R.id.btn_add_address).performClick()
        val add = ShopUi.started(list)
        val edit = Robolectric.buildActivity(EditAddressActivity::class.java, add).setup().get()
        edit.findViewById<View>(R.id.btn_add_address).performClick()
        // Saving with every field empty is refused, and the toast asks for the receiver's name.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast())
        edit.et_receiver.setText("小红")
        edit.et_phone_no.setText("13900000000")
        edit.et_detail_address.setText("文三路 2 号")
        pick(edit.stv_area, "浙江省") // no province yet: the area field asks for the province first
        pick(edit.stv_city, "杭州市")
        pick(edit.stv_area, "西湖区")
        edit.findViewById<View>(R.id.btn_add_address).performClick()
        TestServer.idleUntil { edit.isFinishing }

        // The edit screen's result intent is delivered to the list as the answer to its add
        // request, which refreshes the list to two rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        var rows = ShopUi.rows(list.recyclerView, 2)
        assertEquals(listOf("小明  13800138000", "小红  13900000000"), ShopUi.texts(rows, R.id.tv_name_phone))
        assertEquals("浙江省杭州市西湖区文三路 2 号", ShopUi.texts(rows, R.id.tv_address)[1])
        rows[1].findViewById<View>(R.id.btn_set_default_address).performClick()
        // The server record is checked first. The rows' labels are then polled, because the list
        // shows the change only after the call returns.
        TestServer.idleUntil { ShopRoutes.addresses[1]["isDefault"].asInt == 1 }
        TestServer.idleUntil { ShopUi.texts(ShopUi.rows(list.recyclerView, 2), R.id.btn_set_default_address) == listOf("设为默认", "默认地址") }
        // Only one address stays default, so the first one is cleared on the server.
        assertEquals(0, ShopRoutes.addresses[0]["isDefault"].asInt)
    }
}
