/*
 * Logs a new number in through CommonRepository against StubServer, first with a wrong code and
 * then with the code the server recorded. A local BaseObserver captures either the failure
 * StatusInfo or the LoginBean. Subscribing runs synchronously, so the captured values can be
 * asserted right after it.
 */
package com.norsarex.exinearn.source

import com.norsarex.baselib.base.BaseResponse
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.network.observer.BaseObserver
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.source.entity.request.LoginVerify
import com.norsarex.exinearn.source.entity.response.LoginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {

    @Before
    fun setUp() = TestServer.setUp()

    @Test
    fun loginWithWrongThenRightCode() {
        val repository = CommonRepository()
        val phone = "13900000000"
        val sent = repository.getVerifyCode("+86", phone).blockingFirst().data
        // A number that was not seeded is reported as new.
        assertTrue(sent.isIsNew)
        val code = StubServer.lastSmsCode(phone)!!
        val verify = LoginVerify()
        verify.key = sent.key
        // Picks a wrong code that cannot match the sent one: 111111 if the real code is 000000,
        // else 000000.
        verify.verifyCode = if (code == "000000") "111111" else "000000"

        var failure: StatusInfo? = null
        var success: LoginBean? = null
        fun observer() = object : BaseObserver<BaseResponse<LoginBean>>() {
            override fun onRequestStart() {}
            override fun onRequestEnd() {}
            override fun onSuccessful(data: BaseResponse<LoginBean>?) { success = data!!.data }
            override fun onFailure(failureInfo: StatusInfo) { failure = failureInfo }
        }
        repository.login(verify).subscribe(observer())
        // A wrong code fails with code "422" and stores nothing, so isLogin stays false.
        assertEquals("422", failure!!.code)
        assertEquals("验证码错误", failure!!.message)
        assertFalse(repository.isLogin())

        verify.verifyCode = code
        repository.login(verify).subscribe(observer())
        assertEquals(phone, success!!.user.phone)
        // Logging in does not store the token by itself. saveToken is called with the type, two
        // spaces and the token, the same shape the app stores.
        repository.saveToken("${success!!.tokenType}  ${success!!.token}", success!!.expiresAt)
        assertTrue(repository.isLogin())
        assertEquals(0, repository.userDetail().blockingFirst().code)
    }
}
