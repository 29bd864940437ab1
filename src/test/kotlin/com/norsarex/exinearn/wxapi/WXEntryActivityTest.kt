/*
 * Covers the WeChat callbacks: WXEntryActivity for sign-in answers and WXPayEntryActivity for
 * payment answers. A sign-in answer for a known account logs in and finishes LoginActivity, while
 * a reused code fails with a toast. An unknown account is sent to BindPhoneActivity, which creates
 * the user once the SMS code recorded by StubServer is entered. A successful payment posts one
 * PaySuccessEvent on EventBus and finishes, while a cancelled one shows a dialog and finishes only
 * when that dialog is closed.
 */
package com.norsarex.exinearn.wxapi

import android.view.View
import android.widget.TextView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.TestServer.idleUntil
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.source.event.PaySuccessEvent
import com.norsarex.exinearn.ui.login.BindPhoneActivity
import com.norsarex.exinearn.ui.login.LoginActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Before
    fun setUp() = TestServer.setUp()

    /** WeChat opens its entry activity and hands it the SendAuth answer. */
    private fun answer(code: String?, errCode: Int = BaseResp.ErrCode.ERR_OK): WXEntryActivity {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { this.code = code; this.errCode = errCode })
        idleUntil { entry.isFinishing }
        return entry
    }

    @Test
    fun wechatLoginKnownAccountLogsInUnknownBindsPhone() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.iv_wechat).performClick()
        // A cancelled sign-in carries no code and ends with a toast.
        answer(null, BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast())

        answer("wx-auth-xiaohong")
        // LoginActivity finishes along with the entry, as soon as the known account is logged in.
        assertTrue(Constant.isLogin())
        assertTrue(login.isFinishing)
        // Sending the same code a second time fails, and the user sees a retry toast.
        answer("wx-auth-xiaohong")
        assertEquals("微信授权失败，请重试", ShadowToast.getTextOfLatestToast())

        // Logs out so that the next answer is handled as a fresh sign-in.
        Constant.logout()
        val bindIntent = shadowOf(answer("wx-auth-newcomer")).nextStartedActivity
        // The unknown account's WeChat id is passed to the bind screen so it can be linked to the
        // phone number.
        assertEquals("newcomer_wx", bindIntent.getStringExtra("wechatId"))
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, bindIntent).setup().get()
        val phone = "13900002222"
        bind.findViewById<MyEditText>(R.id.et_phone_no).editText.setText(phone)
        bind.findViewById<View>(R.id.btn_get_code).performClick()
        // Waits until StubServer has recorded an SMS code and the send button is disabled, so the
        // code field is filled with the code actually sent.
        idleUntil { StubServer.lastSmsCode(phone) != null && !bind.findViewById<View>(R.id.btn_get_code).isEnabled }
        bind.findViewById<MyEditText>(R.id.et_verify_code).editText.setText(StubServer.lastSmsCode(phone))
        bind.findViewById<View>(R.id.btn_finish).performClick()
        idleUntil { bind.isFinishing }
        assertTrue(Constant.isLogin())
        // The user found by country code and phone carries the WeChat id from the bind intent.
        assertEquals("newcomer_wx", UserRoutes.byPhone("+86", phone)!!["wechatId"].asString)
    }

    @Test
    fun payResultPostsSuccessOrShowsDialog() {
        val paid = ArrayList<PaySuccessEvent>()
        // The anonymous subscriber collects every PaySuccessEvent posted on the default bus.
        val subscriber = object {
            @Subscribe
            fun onPay(event: PaySuccessEvent) { paid.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        val ok = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        ok.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // A success answer finishes the activity at once and posts exactly one event.
        assertTrue(ok.isFinishing)
        assertEquals(1, paid.size)

        val cancelled = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        cancelled.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("支付取消", dialog.findViewById<TextView>(R.id.content).text.toString())
        // The cancel dialog keeps the activity open until btn_right is tapped.
        assertFalse(cancelled.isFinishing)
        dialog.findViewById<View>(R.id.btn_right).performClick()
        assertTrue(cancelled.isFinishing)
        // The cancel posted no event, so the count stays at 1.
        assertEquals(1, paid.size)
        // Unregisters the subscriber so it does not keep collecting events from the default bus
        // after this test.
        EventBus.getDefault().unregister(subscriber)
    }
}
