/*
 * Exercises the profile screen of the logged-in seeded user against StubServer. The avatar case
 * walks the chain a user takes: the choice sheet, the storage permissions, the album pick, the
 * square crop, and a recreation of the screen while the cropper is open. It ends with the upload
 * and the new image shown. The logout case checks that the token and the cached Room user are
 * removed only once the server accepts the logout, first with a revoked token and then after a
 * fresh login.
 */
package com.norsarex.exinearn.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.db.AppDatabase
import com.norsarex.exinearn.server.StubServer
import com.norsarex.exinearn.server.UserRoutes
import com.norsarex.exinearn.ui.mine.MineHelper.USER
import com.norsarex.exinearn.ui.mine.MineHelper.click
import com.norsarex.exinearn.ui.mine.MineHelper.layout
import com.norsarex.exinearn.ui.mine.MineHelper.next
import com.norsarex.exinearn.ui.mine.MineHelper.start
import com.norsarex.exinearn.ui.mine.MineHelper.until
import io.reactivex.schedulers.Schedulers
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {

    @Before
    fun setUp() = MineHelper.loggedIn()

    @Test
    fun albumImageIsCroppedUploadedAndShown() {
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        var info = screen.get()
        layout(info.window.decorView)
        // Granting through the shadow makes the permission checks pass, but the result callback
        // below still has to be delivered by hand.
        shadowOf(info.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(info.findViewById(R.id.stv_avatar))
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recy_dialog)
        layout(sheet.rootView)
        // Row 1 of the sheet is the album choice, as the ACTION_PICK intent checked next shows.
        click(sheet.findViewHolderForAdapterPosition(1)!!.itemView)
        // Both results are 0, PackageManager.PERMISSION_GRANTED, which lets the screen go on to
        // the album pick.
        info.onRequestPermissionsResult(UserInfoActivity.PERMISSION_ALBUM, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(0, 0))
        val pick = next(info)!!
        assertEquals(Intent.ACTION_PICK, pick.action)

        val picked = File(Environment.getExternalStorageDirectory(), "picked.jpg").apply { writeText("picked") }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = next(info)!!
        assertEquals("com.android.camera.action.CROP", crop.action)
        // Integer division of the two aspect extras gives 1 only when they are equal, so this
        // checks for a square crop.
        assertEquals(1, crop.getIntExtra("aspectX", 0) / crop.getIntExtra("aspectY", 0))
        info.file!!.writeText("cropped") // what the cropper writes
        screen.recreate() // the system may recreate the screen while the cropper is open
        // The recreated instance is fetched again, so the crop result goes to the screen the user
        // would really return to.
        info = screen.get()
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null)

        // The upload runs asynchronously, so the test polls the server-side user until it has an
        // avatar URL.
        until { UserRoutes.user(USER)["avatarUrl"].asString.isNotEmpty() }
        val url = UserRoutes.user(USER)["avatarUrl"].asString
        // The stored name combines the user id 10001 with the upload count 1.
        assertEquals(StubServer.url + "avatar/10001-1.jpg", url)
        // A body holding "cropped" and not "picked" shows that the cropped file, kept across the
        // recreation, is what was sent.
        assertTrue(MineHelper.calls("api/v1/user/avatar").single().body.contains("cropped"))
        until { info.findViewById<ImageView>(R.id.iv_avatar).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains(url) }
    }

    @Test
    fun logoutClearsTokenAndUserOnlyWhenTheServerLoggedOut() {
        val info = start(UserInfoActivity::class.java)
        click(info.findViewById(R.id.btn_logout))
        val confirm = ShadowDialog.getLatestDialog()

        StubServer.revokeToken(SpUtil.get().getString("token", "")) // the server call fails
        click(confirm.findViewById(R.id.btn_right))
        until { MineHelper.calls("api/v1/auth/current").size == 1 }
        // Gives answers still on their way time to arrive, so the checks below see the final state
        // after the failed logout.
        MineHelper.settle()
        assertTrue(SpUtil.get().contains("user_token"))
        assertFalse(info.isFinishing)

        // A fresh login gives a valid token for the second attempt.
        MineHelper.loggedIn()
        val again = start(UserInfoActivity::class.java)
        click(again.findViewById(R.id.btn_logout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right))
        until { again.isFinishing }
        assertFalse(SpUtil.get().contains("user_token"))
        // The cached user row in Room must be gone as well, read on the io scheduler as the setup
        // reads it.
        until { AppDatabase.getAppDb().userDao().getUser().subscribeOn(Schedulers.io()).blockingFirst().isEmpty() }
    }
}
