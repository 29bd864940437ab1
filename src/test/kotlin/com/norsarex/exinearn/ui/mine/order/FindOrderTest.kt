/*
 * Exercises order retrieval against the order routes. It covers looking up a number, the form with
 * its questionnaire, time picker and uploaded screenshot, the record list and detail, refusing a
 * form without a number, binding a known order, and editing a submission. newFindOrder reaches the
 * lookup screen through the channel list and presses check, and the caller then waits for the
 * result dialog. Most tests log in with loginWithUser, which also stores the user locally. The
 * last test logs in only through TestServer.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.exinearn.R
import com.norsarex.exinearn.TestServer
import com.norsarex.exinearn.server.OrderRoutes
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.clickRow
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.clickText
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.loginWithUser
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.next
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.rows
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.start
import com.norsarex.exinearn.ui.mine.invite.InviteOrderSupport.text
import com.norsarex.exinearn.source.CommonRepository
import com.norsarex.exinearn.source.entity.request.RetrieveOrder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindOrderTest {

    @Before
    fun setUp() = TestServer.setUp()

    /** Picks the Taobao channel and asks to bind [number]. */
    private fun newFindOrder(number: String): NewFindOrderActivity {
        val channels = start(FindOrderChannelActivity::class.java)
        val list = channels.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { list.adapter != null }
        // The first channel row must be the one named here, and clickRow lays the list out first
        // so row 0 has a holder.
        assertEquals("淘宝", rows(list, R.id.tv_title).first())
        clickRow(list, 0)
        // next checks that the started intent names NewFindOrderActivity and starts the screen
        // from it, keeping its extras.
        val activity = next(channels, NewFindOrderActivity::class.java)
        activity.findViewById<MyEditText>(R.id.et_order_no).setContent(number)
        activity.findViewById<View>(R.id.btn_check).performClick()
        return activity
    }

    /**
     * Reads a text from the latest dialog. Callers wait until that dialog has the view, because
     * with no dialog this throws.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun unknownOrderLeadsToTheFormWhoseSubmissionIsListedAndShown() {
        loginWithUser()
        val lookup = newFindOrder("TB12345678")
        // An unknown number ends in a dialog, not a new screen. Waiting on the dialog's title view
        // covers the lookup request.
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title) != null }
        assertEquals("没有找到订单？", dialogText(R.id.tv_title))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_common).performClick()

        val form = next(lookup, FindOrderSubmitActivity::class.java)
        val questions = form.findViewById<RecyclerView>(R.id.recyclerView)
        // Two rows means the questionnaire loaded. The number typed on the lookup screen must
        // already be carried into the form.
        TestServer.idleUntil { (questions.adapter?.itemCount ?: 0) == 2 }
        assertEquals("TB12345678", form.findViewById<MyEditText>(R.id.et_order_no).getContent())
        form.findViewById<MyEditText>(R.id.et_goods_name).setContent("户外折叠椅")
        // Answers row 0 through its rb_true button and row 1 through its rb_false button.
        clickRow(questions, 0, R.id.rb_true)
        clickRow(questions, 1, R.id.rb_false)
        // the time picker opens on now; its submit picks that time
        form.findViewById<View>(R.id.tv_order_time).performClick()
        clickText(form.window.decorView, "确定")
        assertTrue(text(form, R.id.tv_order_time).isNotEmpty())
        // the screenshot: storage permission, then a picture from the album, uploaded to the stand-in
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Granting in the shadow application and then calling onRequestPermissionsResult with
        // request code 201 hands the screen a grant. The album picker must then be the next
        // activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        form.findViewById<View>(R.id.ll_photo).performClick()
        form.onRequestPermissionsResult(201, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val album = shadowOf(form).nextStartedActivityForResult
        // The picture copies a file under stubs/server/static and comes back as a file Uri in an
        // OK result, as an album pick would.
        val picture = File.createTempFile("shot", ".png").apply { writeBytes(File("stubs/server/static/order/icon_taobao.png").readBytes()) }
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The test takes the hidden photo prompt as the sign that the upload finished, and the
        // route must hold exactly one upload.
        TestServer.idleUntil { form.findViewById<View>(R.id.ll_photo).visibility == View.GONE }
        assertEquals(1, OrderRoutes.uploads.size)

        form.findViewById<View>(R.id.btn_submit).performClick()
        // Success comes as a dialog, and its button must lead on to the record list.
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_common)?.text == "提交成功" }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_common).performClick()

        val records = next(form, FindOrderRecordActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("TB12345678"), rows(list, R.id.tv_order_id))
        assertEquals(listOf("待处理"), rows(list, R.id.tv_status))
        clickRow(list, 0)
        val detail = next(records, FindOrderDetailActivity::class.java)
        TestServer.idleUntil { text(detail, R.id.tv_order_no).isNotEmpty() }
        assertEquals("TB12345678", text(detail, R.id.tv_order_no))
        assertEquals(listOf("已提交找回申请，等待处理"), rows(detail.findViewById(R.id.recyclerView), R.id.tv_content))
    }

    @Test
    fun aFormWithoutOrderNumberIsRefused() {
        loginWithUser()
        // The intent carries title, source and from, but no order number. Submit must therefore
        // stop with a toast and send no retrieve_order request.
        val form = start(FindOrderSubmitActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FindOrderSubmitActivity::class.java)
            .putExtra("title", "淘宝").putExtra("source", "taobao").putExtra("from", 0))
        TestServer.idleUntil { (form.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) == 2 }
        form.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.calls.none { it.path == "api/v1/retrieve_order" })
    }

    @Test
    fun aKnownOrderIsBound() {
        loginWithUser()
        val lookup = newFindOrder("TB99990001")
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title) != null }
        // A known number binds at once. Confirming must close the lookup screen, and the server's
        // order with that tradeParentId must now have userId 10001.
        assertEquals("绑定成功", dialogText(R.id.tv_title))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_common).performClick()
        assertTrue(lookup.isFinishing)
        assertEquals(10001, OrderRoutes.orders.first { it["tradeParentId"].asString == "TB99990001" }["userId"].asInt)
    }

    @Test
    fun anEditedSubmissionKeepsItsOrderTime() {
        loginWithUser()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
        // The submission is created through the repository rather than the form, with its time in
        // yyyy-MM-dd HH:mm. blockingFirst makes sure it exists on the server before the record
        // list loads.
        CommonRepository().retrieveOrder(RetrieveOrder().apply {
            trade_parent_id = "JD1000"; product_name = "台灯"; order_created_at = time; source = "jingdong"
            questionnaire = hashMapOf("other_app" to 1); screenshot = StubServer.url + "uploads/shot.png"
        }).blockingFirst()
        val records = start(FindOrderRecordActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        clickRow(list, 0, R.id.btn_edit)
        val form = next(records, FindOrderSubmitActivity::class.java)
        // Waiting for the time field makes sure the record's data is in the form before the name
        // is edited.
        TestServer.idleUntil { text(form, R.id.tv_order_time).isNotEmpty() }
        form.findViewById<MyEditText>(R.id.et_goods_name).setContent("护眼台灯")
        form.findViewById<View>(R.id.btn_submit).performClick()
        TestServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_common)?.text == "编辑成功" }
        // single throws unless there is exactly one retrieve, so the edit must have changed the
        // existing one. The name must change and the time must stay.
        val record = OrderRoutes.retrieves.single()
        assertEquals(listOf("护眼台灯", time), listOf(record["product_name"].asString, record["order_created_at"].asString))
    }

    @Test
    fun theOlderFindOrderScreenOpens() {
        TestServer.login()
        val activity = start(FindOrderActivity::class.java)
        // Only checks that the screen shows its search button and order field.
        assertTrue(activity.findViewById<View>(R.id.btn_search) != null && activity.findViewById<View>(R.id.et_order_no) != null)
    }
}
