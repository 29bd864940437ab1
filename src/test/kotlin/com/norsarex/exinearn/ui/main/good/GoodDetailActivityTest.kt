/*
 * Robolectric tests of the product detail screen and its share screen, reached the way a user
 * reaches them. detail() logs in, searches JD for "蓝牙" through GoodsUi, taps the first result and
 * launches the intent that tap started. The tests cover favouriting against GoodsRoutes.favorites
 * and buying: first the shopping-tips dialog, then the JD app check and its deep link. They also
 * cover sending the poster to WeChat through a java.lang.reflect.Proxy put in App.wxApi that
 * records sendReq calls, the copied text and the finish-task report, and saving the poster once
 * storage permission is granted. A last test opens the detail without the source extra.
 */
package com.norsarex.exinearn.ui.main.good

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norsarex.exinearn.App
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.GoodsRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.GoodsUi
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_good_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GoodDetailActivityTest {
    @Before
    fun setUp() = TestServer.setUp()

    /** The detail of the first JD result for "蓝牙", opened as a tap on it opens it. */
    private fun detail(): GoodDetailActivity {
        TestServer.login()
        val search = GoodsUi.search("jingdong", "蓝牙").get()
        GoodsUi.rows(GoodsUi.results(search, 1), 2)[0].performClick()
        // Opening the detail is asynchronous, so the test waits until the search screen has
        // recorded a start.
        GoodsUi.waitFor { shadowOf(search).peekNextStartedActivity() != null }
        return GoodsUi.launch<GoodDetailActivity>(GoodsUi.started(search)).get()
    }

    /**
     * The ids come out in list order; getValue fails if the user has no favourites entry at all.
     */
    private fun favourites() = GoodsRoutes.favorites.getValue(GoodsUi.USER).map { it["item_id"].asString }

    @Test
    fun favouritesAndBuys() {
        val activity = detail()
        // The first start from the detail screen is the first-visit guide, which the other tests
        // consume before reading later starts.
        assertEquals(MainNewGuideActivity::class.java.name, GoodsUi.started(activity).component!!.className)
        assertEquals("蓝牙耳机 Pro", activity.tv_title.text.toString().trim())

        activity.ll_collect.performClick()
        GoodsUi.waitFor { activity.tv_collect.text == activity.getString(R.string.favorited) }
        // Favouriting puts jd-3001 in front of the three ids already there; removing it leaves
        // those three in the same order.
        assertEquals(listOf("jd-3001", "jd-3003", "jd-3002", "tbk-1002"), favourites())
        activity.ll_collect.performClick()
        GoodsUi.waitFor { activity.tv_collect.text == activity.getString(R.string.favorite) }
        assertEquals(listOf("jd-3003", "jd-3002", "tbk-1002"), favourites())

        // the shopping tips come first; once read (3 s) with "don't remind" ticked, buying goes on and they stay away
        activity.btn_buy.performClick()
        val tips = ShadowDialog.getLatestDialog()
        assertEquals("购物须知", tips.findViewById<TextView>(R.id.tv_title).text.toString())
        // ll_hook is the "don't remind" tick, set before the button is pressed.
        tips.findViewById<View>(R.id.ll_hook).performClick()
        val gotIt = tips.findViewById<View>(R.id.btn_count_down)
        // The button is enabled only when its countdown ends, so the test polls for that.
        GoodsUi.waitFor { gotIt.isEnabled }
        gotIt.performClick()
        assertFalse(tips.isShowing)
        // buying needs the JD app: without it the screen says so, with it the coupon link opens there
        assertEquals("手机没有安装京东", ShadowToast.getTextOfLatestToast())
        // Registering a package with this name is enough for the installed-app check to pass on
        // the next tap.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.jingdong.app.mall" })
        activity.btn_buy.performClick()
        val link = GoodsUi.started(activity).data.toString()
        // The deep link's params are URL-encoded, so the "coupon/jd-3001" path appears with its
        // slash written as %2F.
        assertTrue(link, link.startsWith("openapp.jdmobile://virtual?params=") && link.contains("coupon%2Fjd-3001"))
    }

    @Test
    fun sharesThePosterAndReportsTheTask() {
        val detail = detail()
        GoodsUi.started(detail) // the first-visit guide
        detail.btn_share.performClick()
        val activity = GoodsUi.launch<GoodShareActivity>(GoodsUi.started(detail)).get()
        // Receives the first argument of each sendReq call made through the proxy.
        val sent = ArrayList<Any?>()
        val wxApi = App.wxApi
        // Every call to the proxy returns false; only sendReq calls are recorded.
        App.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0])
            false
        } as IWXAPI

        // The finally block puts the original App.wxApi back even if the click throws, so later
        // tests see the real one.
        try {
            activity.findViewById<View>(R.id.ll_wechat).performClick()
        } finally {
            App.wxApi = wxApi
        }
        // the poster goes to a WeChat chat, the text to the clipboard, and the task is reported
        val req = sent.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertTrue(req.message.mediaObject is WXImageObject)
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The copied text begins with the title, the original price and the price after the
        // coupon, each on its own line.
        assertTrue(clip.toString(), clip.startsWith("蓝牙耳机 Pro\n原价：299.00 元\n券后价：259.00 元"))
        GoodsUi.waitFor { StubServer.calls.any { it.path == "api/v1/finish-task" } }
        // Of the recorded finish-task calls, the last one carries product_share in its form's
        // action field.
        assertEquals("product_share", StubServer.calls.last { it.path == "api/v1/finish-task" }.form("action"))
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_qrcode).drawable)

        // saving asks for storage first; once granted the poster lands in the camera folder
        activity.findViewById<View>(R.id.ll_save).performClick()
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Saving asks only for WRITE_EXTERNAL_STORAGE.
        assertEquals(permission, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(permission)
        // The grant is recorded on the application, and then the test delivers the result itself
        // by calling onRequestPermissionsResult with request code 200.
        activity.onRequestPermissionsResult(200, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        // The last broadcast carries the saved file's path in its data; a non-zero length shows
        // the poster was written.
        assertTrue(File(shadowOf(activity.application).broadcastIntents.last().data!!.path!!).length() > 0)
    }

    @Test
    fun aGoodWithoutASourceShowsItsTitleWithoutAnIcon() {
        TestServer.login()
        val search = GoodsUi.search("jingdong", "蓝牙").get()
        GoodsUi.rows(GoodsUi.results(search, 1), 2)[0].performClick()
        GoodsUi.waitFor { shadowOf(search).peekNextStartedActivity() != null }
        // The source extra is removed from the same intent a tap builds, so only that one
        // difference is tested.
        val detail = GoodsUi.launch<GoodDetailActivity>(GoodsUi.started(search).apply { removeExtra("source") }).get()
        // This compares without trim, so the title shows with no text added around it.
        assertEquals("蓝牙耳机 Pro", detail.tv_title.text.toString())
        GoodsUi.started(detail) // the first-visit guide
        detail.btn_share.performClick()
        val share = GoodsUi.launch<GoodShareActivity>(GoodsUi.started(detail)).get()
        // The share screen shows the same plain title.
        assertEquals("蓝牙耳机 Pro", share.findViewById<TextView>(R.id.tv_good_title).text.toString())
    }
}
