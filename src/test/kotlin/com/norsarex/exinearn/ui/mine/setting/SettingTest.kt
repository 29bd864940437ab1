/*
 * Tests profile edits made from the user info screen: nickname, wechatId and phone. Each edit is
 * checked on the record the server holds for USER. info() returns the info screen only once the
 * nickname row shows the seeded name, so each edit starts from loaded data. Each test clicks a
 * row, starts the launched screen from its own intent, and requires that screen to finish after a
 * valid entry.
 */
package com.norsarex.exinearn.ui.mine.setting

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.norsarex.baselib.widget.CountDownTextView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer.PHONE
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.ui.mine.MineHelper
import com.norsarex.exinearn.ui.mine.MineHelper.USER
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.type
import com.norsarex.exinearn.ui.mine.MineHelper.until
import com.norsarex.exinearn.ui.mine.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    /**
     * Called after each step, so every assertion reads the record as the routes hold it at that
     * moment.
     */
    private fun user() = UserRoutes.user(USER)

    private fun info(): UserInfoActivity = start<UserInfoActivity>(UserInfoActivity::class.java).also { info ->
        until { info.findViewById<SuperTextView>(R.id.stv_nickname).rightTextView.text.toString() == "小明" }
    }

    @Test
    fun nicknameReachesServerAndReturns_emptyOneIsRefused() {
        val info = info()
        click(info.findViewById(R.id.stv_nickname))
        val edit = next(info)!!
        val screen = start<ModifyNickNameActivity>(edit)
        val field = screen.findViewById<EditText>(R.id.et_nickname)
        assertEquals("小明", field.text.toString())

        // An empty nickname still reaches the profile route once. The server value must stay and
        // the screen must stay open. settle lets the reply finish before that is checked.
        type(field, "")
        click(screen.findViewById(R.id.tv_right))
        until { MineHelper.calls("api/v1/user/profile").size == 1 }
        MineHelper.settle()
        assertFalse(screen.isFinishing)
        assertEquals("小明", user()["nickname"].asString)

        type(field, "大明")
        click(screen.findViewById(R.id.tv_right))
        until { screen.isFinishing }
        assertEquals("大明", user()["nickname"].asString)
        // The result is fed back to info by hand with the original intent, so the info screen's
        // result handling updates the row.
        shadowOf(info).receiveResult(edit, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("大明", info.findViewById<SuperTextView>(R.id.stv_nickname).rightTextView.text.toString())
    }

    @Test
    fun wechatIdMustHaveOneToTwentyCharacters() {
        val info = info()
        click(info.findViewById(R.id.stv_wechat_id))
        val screen = start<ModifyWeChatActivity>(next(info)!!)
        val field = screen.findViewById<EditText>(R.id.et_wechat)
        // An empty ID and one of 21 characters are each refused with a toast and send no request.
        // Twenty characters is then accepted, so 20 is the upper bound.
        for ((id, message) in listOf("" to "请输入你的微信号", "a".repeat(21) to "请输入正确的微信号")) {
            type(field, id)
            click(screen.findViewById(R.id.tv_right))
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertTrue(MineHelper.calls("api/v1/user/profile").isEmpty())
        type(field, "a".repeat(20))
        click(screen.findViewById(R.id.tv_right))
        until { screen.isFinishing }
        assertEquals("a".repeat(20), user()["wechatId"].asString)
    }

    @Test
    fun phoneChangesWithCodesToTheCurrentAndTheNewPhone() {
        val info = info()
        click(info.findViewById(R.id.stv_phone_no))
        val screen = start<ModifyPhoneActivity>(next(info)!!)
        val code = screen.findViewById<MyEditText>(R.id.et_verify_code)

        click(screen.findViewById<CountDownTextView>(R.id.btn_get_code))
        // Step one sends a code to the current PHONE. old_phone_key gets a value once that request
        // answers, and the code is then read from the server.
        until { screen.changePhone.old_phone_key != null }
        code.content = StubServer.lastSmsCode(PHONE)
        click(screen.findViewById(R.id.btn_login))
        // A correct first code must reveal the new-phone row.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_phone).visibility)

        val newPhone = "13911112222"
        screen.findViewById<MyEditText>(R.id.et_phone_no).content = newPhone
        click(screen.findViewById<CountDownTextView>(R.id.btn_get_code))
        // Step two repeats the code round trip for the new number and fills new_phone_key, after
        // which the server must hold the new phone with area code +86.
        until { screen.changePhone.new_phone_key != null }
        code.content = StubServer.lastSmsCode(newPhone)
        click(screen.findViewById(R.id.btn_login))
        until { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(newPhone, user()["phone"].asString)
        assertEquals("+86", user()["areaCode"].asString)
    }
}
