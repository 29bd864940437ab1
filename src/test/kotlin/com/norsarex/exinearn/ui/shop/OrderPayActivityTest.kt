/*
 * Drives the order payment screen against TestServer and ShopRoutes. It builds the screen for
 * three of product 101's first sku, submits an order and feeds WeChat pay answers through
 * WXPayEntryActivity. An ERR_OK answer alone leaves the order pending, so an order counts as paid
 * only once the server's record says so. Paying again reuses the same order unless the quantity
 * changed, and a refused order leaves order_id at -1. The JsonObjects in ShopRoutes.orders change
 * in place, so an order read earlier shows later status changes.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.ShopRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.ui.ShopUi
import com.norsarex.exinearn.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderPayActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    /** WeChat's answer, as WeChat hands it to WXPayEntryActivity. */
    private fun wechatAnswers(errCode: Int) =
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp().apply { this.errCode = errCode })

    /** The pay screen for 3 of product 101's first sku, once it has the default address. */
    private fun payScreen(): OrderPayActivity {
        TestServer.login()
        // The product is parsed from the server's own JSON for id 101. The order below records
        // skuId 1001 for its skus[0].
        val product = Gson().fromJson(ShopRoutes.products.first { it["id"].asInt == 101 }, ShopDetailBean::class.java)
        val intent = Intent().putExtra(ShopDetailBean::class.java.simpleName, product)
            .putExtra(ShopDetailBean.SkusBean::class.java.simpleName, product.skus[0]).putExtra("buyNumber", 3)
        val activity = Robolectric.buildActivity(OrderPayActivity::class.java, intent).setup().get()
        // The default address arrives after setup, so the screen is only used once shipAddressBean
        // is set.
        TestServer.idleUntil { activity.shipAddressBean != null }
        return activity
    }

    @Test
    fun submittedOrderIsPaidOnlyWhenThePaymentSaysSo() {
        val activity = payScreen()
        assertEquals("13800138000\n广东省深圳市南山区科技园一路 1 号", activity.findViewById<TextView>(R.id.tv_address).text.toString())
        // 3 × 39.90 is over the free-postage cap of 100, so 8 postage is added
        assertEquals("¥127.70", activity.findViewById<TextView>(R.id.tv_real_payment).text.toString())
        activity.findViewById<TextView>(R.id.btn_pay_now).performClick()
        // order_id leaves -1 once an order exists, and only then is the last entry in
        // ShopRoutes.orders the one just submitted.
        TestServer.idleUntil { activity.order_id != -1 }
        val order = ShopRoutes.orders.last()
        assertEquals(listOf("pending", 1001, 3), listOf(order["status"].asString, order["skuId"].asInt, order["number"].asInt))

        // A cancelled payment shows a dialog with the cancel message and leaves the order
        // untouched.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("支付取消", ShopUi.dialog().findViewById<TextView>(R.id.content).text.toString())
        wechatAnswers(BaseResp.ErrCode.ERR_OK) // the stand-in has no payment for it
        // ERR_OK arrives while the server still holds the order as pending. So a toast appears,
        // and no activity is started.
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "订单未支付" }
        assertEquals("pending", order["status"].asString)
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<TextView>(R.id.btn_pay_now).performClick() // pays the same order again
        // Paying again calls this order's own endpoint. The assert below shows that no second
        // order was added.
        TestServer.idleUntil { StubServer.calls.any { it.path == "api/v1/shopping-order/${order["id"].asInt}" } }
        assertEquals(order, ShopRoutes.orders.last())
        // markPaid changes the server record. That is what lets the next ERR_OK end in success and
        // move the status to awaiting.
        ShopRoutes.markPaid(order["orderNumber"].asString)
        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        // Only now does the screen finish and start PaySuccessActivity.
        TestServer.idleUntil { activity.isFinishing }
        assertEquals(PaySuccessActivity::class.java.name, ShopUi.started(activity).component!!.className)
        assertEquals("awaiting", order["status"].asString)
    }

    @Test
    fun aQuantityChangedAfterACancelledPaymentIsANewOrder() {
        val activity = payScreen()
        activity.findViewById<TextView>(R.id.btn_pay_now).performClick()
        // Waits for the first order to exist before the payment is cancelled.
        TestServer.idleUntil { activity.order_id != -1 }
        val first = ShopRoutes.orders.last()
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        activity.findViewById<ViewGroup>(R.id.numberAddSubView).getChildAt(0).performClick() // "-": 2
        activity.findViewById<TextView>(R.id.btn_pay_now).performClick()
        // A changed quantity must create a new order rather than reuse the first one. The wait
        // therefore compares object identity with !== until a different order is last.
        TestServer.idleUntil { ShopRoutes.orders.last() !== first }
        assertEquals(2, ShopRoutes.orders.last()["number"].asInt)
        // The first order still holds 3, so the new quantity was not written into it.
        assertEquals(3, first["number"].asInt)
    }

    @Test
    fun anOrderTheServerRefusesSaysWhy() {
        val activity = payScreen()
        // Drops the sku's server inventory to 2, below the 3 being bought, after the screen has
        // loaded. This leaves the server's check at submit as the one that refuses.
        ShopRoutes.products.first { it["id"].asInt == 101 }.getAsJsonArray("skus")[0].asJsonObject.addProperty("inventory", 2) // sold meanwhile
        activity.findViewById<TextView>(R.id.btn_pay_now).performClick()
        TestServer.idleUntil { ShadowToast.getTextOfLatestToast() == "库存不足" }
        // No order was created, so order_id keeps its starting value of -1.
        assertEquals(-1, activity.order_id)
    }
}
