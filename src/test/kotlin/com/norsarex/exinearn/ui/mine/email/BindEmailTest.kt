/*
 * Drives email binding through the UI from start to finish. The user info screen opens the bind
 * screen, and the test requests a code for a new address. It then types back the code the stub
 * server recorded for that address. Confirming must store the address on the server's user record
 * and also return it in the result intent.
 */
package com.norsarex.exinearn.ui.mine.email

import com.norsarex.baselib.widget.MyEditText
import com.norsarex.exinearn.R
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.ui.mine.MineHelper
import com.norsarex.exinearn.ui.mine.MineHelper.USER
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.until
import com.norsarex.exinearn.ui.mine.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindEmailTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    @Test
    fun emailIsBoundWithTheCodeSentToIt() {
        val info = start(UserInfoActivity::class.java)
        // The email row only works once the profile has arrived, so the click waits until user is
        // set.
        until { info.user != null }
        click(info.findViewById(R.id.stv_my_email))
        val screen = start<BindEmailActivity>(next(info)!!)
        val email = "xiaoming@example.com"
        screen.findViewById<MyEditText>(R.id.et_email).content = email
        click(screen.findViewById(R.id.btn_get_code))
        // The code is read on the server side, so the send request has to reach it first. Before
        // that, lastSmsCode gives null.
        until { StubServer.lastSmsCode(email) != null }
        screen.findViewById<MyEditText>(R.id.et_email_verify_code).content = StubServer.lastSmsCode(email)
        click(screen.findViewById(R.id.btn_sure_bind))
        until { screen.isFinishing }
        assertEquals(email, UserRoutes.user(USER)["email"].asString)
        assertEquals(email, shadowOf(screen).resultIntent.getStringExtra("email"))
    }
}
