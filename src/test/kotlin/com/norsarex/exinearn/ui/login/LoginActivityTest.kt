/*
 * Robolectric tests of LoginActivity and EnterInviteCodeActivity against TestServer. requestCode
 * types a phone number, asks for a code, and reads back the code the server recorded once the
 * button has locked. The tests log in with a wrong code and then a right one. As a new user with a
 * picked area code, they go on to the invite code screen. started drains every intent the activity
 * started, so each call consumes them.
 */
package com.norsarex.exinearn.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.TestServer.idleUntil
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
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
class LoginActivityTest {

    @Before
    fun setUp() = TestServer.setUp()

    /**
     * MyEditText wraps the real editText, and the text is set on that inner field.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<MyEditText>(id).editText.setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Types [phone], asks for a code and gives the one the stand-in sent. */
    private fun Activity.requestCode(phone: String): String {
        type(R.id.et_phone_no, phone)
        click(R.id.btn_get_code)
        // The wait needs both things: the server has recorded a code and the button has turned
        // disabled.
        idleUntil { StubServer.lastSmsCode(phone) != null && !findViewById<View>(R.id.btn_get_code).isEnabled }
        return StubServer.lastSmsCode(phone)!!
    }

    /** The activities [activity] started, by class name. */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()

    @Test
    fun smsLoginStoresTokenAndWrongCodeShowsServerMessage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = login.requestCode(TestServer.PHONE)

        // Any code other than the real one works. Choosing between two fixed values covers the
        // case where the real code is 000000.
        login.type(R.id.et_verify_code, if (code == "000000") "111111" else "000000")
        login.click(R.id.btn_login)
        // The error toast carries the server's message.
        idleUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(Constant.isLogin())

        login.type(R.id.et_verify_code, code)
        // A filled code field enables the login button.
        assertTrue(login.findViewById<View>(R.id.btn_login).isEnabled)
        login.click(R.id.btn_login)
        idleUntil { login.isFinishing }
        assertTrue(SpUtil.get().getString("user_token", "").startsWith("Bearer  "))
        assertTrue(Constant.isLogin())
        // An existing phone number goes straight in, without the invite code screen.
        assertFalse(started(login).contains(EnterInviteCodeActivity::class.java.name))
    }

    @Test
    fun newUserPicksAreaCodeAndEntersInviterCode() {
        // A phone number the server does not know yet, so logging in registers a new user.
        val phone = "61234567"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.tv_area_code)
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recy_dialog)
        // The dialog's list is measured and laid out by hand so its view holders exist. A height
        // spec of 0 is UNSPECIFIED.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 720, list.measuredHeight)
        // The position is the index of +852 in Constant.AREA_CODE, which relies on the dialog
        // listing that array in order.
        list.findViewHolderForAdapterPosition(Constant.AREA_CODE.indexOf("+852"))!!.itemView.performClick()
        assertEquals("+852", login.findViewById<TextView>(R.id.tv_area_code).text.toString())
        login.type(R.id.et_verify_code, login.requestCode(phone))
        login.click(R.id.btn_login)
        idleUntil { login.isFinishing }
        // After login, a new user is sent to EnterInviteCodeActivity.
        assertTrue(started(login).contains(EnterInviteCodeActivity::class.java.name))

        // Built with an explicit component in the login's package.
        val enter = Robolectric.buildActivity(EnterInviteCodeActivity::class.java,
            Intent().setClassName(login, EnterInviteCodeActivity::class.java.name)).setup().get()
        enter.type(R.id.et_invite_code, "NOSUCH")
        enter.click(R.id.btn_sure)
        // An unknown code keeps the screen open and shows the server's message.
        idleUntil { ShadowToast.getTextOfLatestToast() == "邀请码不存在" }
        assertFalse(enter.isFinishing)
        enter.type(R.id.et_invite_code, "XM2020")
        enter.click(R.id.btn_sure)
        idleUntil { enter.isFinishing }
        // The user record is looked up by area code and phone. Entering XM2020 stored 10001 as its
        // invitation.
        assertEquals(10001, UserRoutes.byPhone("+852", phone)!!["invitation"].asInt)
    }
}
