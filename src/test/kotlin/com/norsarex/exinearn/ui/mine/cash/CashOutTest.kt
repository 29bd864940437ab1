/*
 * Covers withdrawing from the earnings screen, the fee lookup and the address book, all against
 * StubServer's wallet for the seeded user. A withdrawal moves through three screens. The amount
 * form checks the minimum and the balance, the confirm popup adds the fee, and the SMS screen
 * sends the transfer only with the code the server recorded, after which the result screen shows
 * the amount. Balances are read back from MineRoutes, so each step is also checked on the server
 * side. The address case adds, deletes and picks an address, passing the insert screen's result
 * back by hand.
 */
package com.norsarex.exinearn.ui.mine.cash

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer.PHONE
import com.norsarex.exinearn.server.MineRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.source.entity.response.AddressBean
import com.norsarex.exinearn.ui.mine.MineHelper
import com.norsarex.exinearn.ui.mine.MineHelper.USER
import com.norsarex.exinearn.ui.mine.MineHelper.calls
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.type
import com.norsarex.exinearn.ui.mine.MineHelper.until
import com.norsarex.exinearn.ui.mine.earn.MyEarnActivity
import com.norsarex.exinearn.ui.mine.earn.address.InsertAddrestActivity
import com.norsarex.exinearn.ui.mine.earn.address.ManageAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CashOutTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    /**
     * Reads the server-side balance in BTC as a Double, which is why the comparisons below use a
     * 1e-12 tolerance.
     */
    private fun balance() = MineRoutes.wallet(USER)["currentAmount"].asBigDecimal.toDouble()

    /**
     * Polls until the activity has started another one and returns that intent, since next alone
     * gives null while a request is still in flight.
     */
    private fun waitNext(from: Activity): Intent {
        var intent: Intent? = null
        until { next(from)?.also { intent = it } != null }
        return intent!!
    }

    @Test
    fun onChainTransferWithTheSmsCode_overBalanceRefused_wrongCodeFails() {
        val earn = start(MyEarnActivity::class.java)
        // Waits for transferMin to load before the first click.
        until { earn.transferMin != null }
        click(earn.findViewById(R.id.btn_cash_out))
        click(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.btn_onchain))
        val cashOut = start<CashOutActivity>(next(earn)!!)
        until { cashOut.addressFeeBean != null }
        assertEquals("我的钱包", cashOut.findViewById<TextView>(R.id.tv_type).text.toString())

        val amount = cashOut.findViewById<EditText>(R.id.et_cash_amount)
        val prompt = cashOut.findViewById<TextView>(R.id.tv_prompt)
        type(amount, "100")
        // "100" is below the 1000 聪 minimum, so the prompt names the minimum.
        assertEquals("最低提现 1000 聪", prompt.text.toString())
        type(amount, "99999999999999999999") // too long for a number, and more than the balance
        assertEquals("超出可提现金额", prompt.text.toString())
        // 60000 聪 is 0.0006 BTC, which is above the 0.0005 BTC balance, so it is refused as well.
        type(amount, "60000")
        assertEquals("超出可提现金额", prompt.text.toString())
        // Submitting a refused amount only shows a toast, and no SMS is requested.
        click(cashOut.findViewById(R.id.btn_cash_out))
        assertEquals("提现金额有误", ShadowToast.getTextOfLatestToast())
        assertTrue(calls("api/v1/wallet/send_sms").isEmpty())

        // 20000 聪 is 0.0002 BTC, which is within the balance.
        type(amount, "20000")
        click(cashOut.findViewById(R.id.btn_cash_out))
        val sure = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // the stand-in's fee is 0.00007 BTC: 7000 聪, and the total is whole
        assertEquals("7000 聪", sure.findViewById<TextView>(R.id.tv_fee).text.toString())
        // 20000 + 7000 = 27000 聪 shown as the total to be taken.
        assertEquals("27000 聪", sure.findViewById<TextView>(R.id.tv_amount).text.toString())
        click(sure.findViewById(R.id.btn_ok))
        // Confirming requests the SMS, and the code is then read from what StubServer recorded for
        // the phone.
        val smsScreen = waitNext(cashOut)
        val code = StubServer.lastSmsCode(PHONE)!!

        val wrong = start<CashSmsActivity>(smsScreen)
        // Picks a six-digit code certain to differ from the real one.
        wrong.findViewById<MyEditText>(R.id.et_verify_code).content = if (code == "000000") "111111" else "000000"
        click(wrong.findViewById(R.id.btn_sure))
        assertFalse(waitNext(wrong).getBooleanExtra("is_success", true))
        // The failed code leaves the balance untouched at 0.0005 BTC.
        assertEquals(0.0005, balance(), 1e-12)

        // The same intent starts a fresh SMS screen, so the right code is tried on a new instance.
        val right = start<CashSmsActivity>(smsScreen)
        right.findViewById<MyEditText>(R.id.et_verify_code).content = code
        click(right.findViewById(R.id.btn_sure))
        val result = start<CashResultActivity>(waitNext(right))
        assertEquals("处理中", result.findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals("20000 聪", result.findViewById<TextView>(R.id.tv_amount).text.toString())
        // 0.0005 − 0.0002 − 0.00007 = 0.00023 BTC, so both the amount and the fee were taken.
        assertEquals(0.0005 - 0.0002 - 0.00007, balance(), 1e-12)
        // The amount form is finished once the transfer succeeds.
        assertTrue(cashOut.isFinishing)
    }

    @Test
    fun feeOfAnUnknownAddressIsAskedOnce() {
        // Address 999 is unknown to the server, and after the answer settles there must be exactly
        // one request for it.
        CashviewModel().getAddressFee("999")
        until { calls("api/v1/wallet/address/999").isNotEmpty() }
        MineHelper.settle()
        assertEquals(1, calls("api/v1/wallet/address/999").size)
    }

    @Test
    fun walletAddressesAreAddedDeletedAndPicked() {
        val manage = start<ManageAddressActivity>(Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity::class.java).putExtra("from", 1))
        fun list() = manage.findViewById<RecyclerView>(R.id.recyclerView)
        // One address is seeded for the user.
        until { list().adapter?.itemCount == 1 }

        click(manage.findViewById(R.id.btn_add_address))
        val add = next(manage)!!
        val insert = start<InsertAddrestActivity>(add)
        click(insert.findViewById(R.id.btn_add_address))
        // An empty form is refused, with a toast asking for the address name.
        assertEquals("请输入地址名称", ShadowToast.getTextOfLatestToast())
        type(insert.findViewById(R.id.et_address_name), "冷钱包")
        type(insert.findViewById(R.id.et_receive_address), "bc1qcold")
        click(insert.findViewById(R.id.btn_add_address))
        until { insert.isFinishing }
        // The insert screen's result is handed to the manager by hand, as the system would do on
        // return.
        shadowOf(manage).receiveResult(add, Activity.RESULT_OK, shadowOf(insert).resultIntent)
        until { list().adapter?.itemCount == 2 }

        fun row(position: Int, id: Int) {
            MineHelper.layout(manage.window.decorView)
            click(list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id))
        }
        // Deleting row 0 removes the seeded address, as the remaining label checked below shows.
        row(0, R.id.btn_delete)
        until { list().adapter?.itemCount == 1 }
        row(0, R.id.cb_choose)
        // Ticking the row finishes the manager, returning the address as a Serializable extra
        // keyed by the class's simple name.
        assertTrue(manage.isFinishing)
        val picked = shadowOf(manage).resultIntent.getSerializableExtra(AddressBean::class.java.simpleName) as AddressBean
        assertEquals("冷钱包", picked.label)
        // The server keeps only the new address, so the delete reached it too.
        assertEquals(listOf("冷钱包"), MineRoutes.addresses.getValue(USER).map { it["label"].asString })
    }
}
