/*
 * Builds a shareable earnings poster screen. It loads the user's profile and an invite code
 * through view models, fills the poster views when their LiveData emit, and draws a QR code into
 * the background image. Tapping a share or save button captures the cl_bg container as a bitmap
 * kept in a field. That bitmap is either handed straight to a share helper or, for saving and the
 * QQ target, sent through a storage-permission request whose callback finishes the work. Results
 * returning through onActivityResult are reported to the user and mark the poster task as done.
 */
package com.norsarex.exinearn.ui.mine.earn

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.utils.ZXingUtil
import com.norsarex.baselib.widget.supe.CircleImageView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.ui.discover.task.TaskViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.mine.invite.ImageUtil
import com.norsarex.exinearn.ui.mine.invite.InviteViewModel
import com.norsarex.exinearn.utils.FontUtil
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import me.jessyan.autosize.utils.ScreenUtils

class ShareEarnActivity : QuickActivity<InviteViewModel>() {
    private var mineViewModel: MineViewModel? = null
    private var taskViewModel: TaskViewModel? = null
    /**
     * Latest capture of cl_bg. It is overwritten on every button tap and again by savePicture, and
     * read by the permission callback for request code 201.
     */
    private var bitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_share_earn
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_white)
            .autoNavigationBarDarkModeEnable(true)
            .init()
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener { finish() }
        FontUtil.setDinRegular(findViewById<TextView>(R.id.tv_rewarded))
        findViewById<ImageView>(R.id.iv_bg).layoutParams.apply {
            // Height is the first value from ScreenUtils.getScreenSize times 2436 / 1125, using
            // integer division; for 1080 this gives 2630880 / 1125 = 2338.
            height = ScreenUtils.getScreenSize(this@ShareEarnActivity)[0] * 2436 / 1125
            findViewById<ImageView>(R.id.iv_bg).layoutParams = this
        }
        // Both calls only start loading; the results arrive through the user and inviteCodeBean
        // observers set up in dataObserver.
        mineViewModel!!.loadUser()
        mViewModel.getInviteCode()

        WidgetUtil.bindViewClick(
            {
                val view = findViewById<ConstraintLayout>(R.id.cl_bg)
                // The capture runs before the branch, so each tap shares the poster as currently
                // drawn; when it yields null, every branch returns without acting.
                bitmap = ImageUtil.view2Bitmap(view)
                when (it) {
                    findViewById<LinearLayout>(R.id.ll_wechat) -> {
                        if (bitmap == null) return@bindViewClick
                        WxShare.shareImage(bitmap!!, SendMessageToWX.Req.WXSceneSession)
                        // The task id "income_poster" is reported right after the image is handed
                        // to the share helper, without waiting for a share result.
                        taskViewModel?.finishTask("income_poster")
                    }
                    findViewById<LinearLayout>(R.id.ll_moments) -> {
                        if (bitmap == null) return@bindViewClick
                        WxShare.shareImage(bitmap!!, SendMessageToWX.Req.WXSceneTimeline)
                        taskViewModel?.finishTask("income_poster")
                    }
                    findViewById<LinearLayout>(R.id.ll_save) -> {
                        if (bitmap == null) return@bindViewClick
                        // Nothing is written here; request code 200 is handled in
                        // onRequestPermissionsResult, which then calls savePicture.
                        PermissionUtils.requestPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 200
                        )
                    }
                    findViewById<LinearLayout>(R.id.ll_weibo) -> {
                        if (bitmap == null) return@bindViewClick
                        ShareUtil.wbShareImage(this, bitmap)
                        taskViewModel?.finishTask("income_poster")
                    }
                    findViewById<LinearLayout>(R.id.ll_qq) -> {
                        if (bitmap == null) return@bindViewClick
                        // Request code 201 leads, once permission is held, to writing the captured
                        // bitmap to a file and passing that file to qqShareImage.
                        PermissionUtils.requestPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 201
                        )
                    }
                }
            },
            findViewById<LinearLayout>(R.id.ll_wechat),
            findViewById<LinearLayout>(R.id.ll_moments),
            findViewById<LinearLayout>(R.id.ll_save),
            findViewById<LinearLayout>(R.id.ll_weibo),
            findViewById<LinearLayout>(R.id.ll_qq)
        )
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mineViewModel!!.user.observe(this, Observer {
            GlideUtil.loadImage(
                this,
                it.avatarUrl,
                findViewById<CircleImageView>(R.id.iv_avatar),
                R.mipmap.ic_default_avatar
            )
            findViewById<TextView>(R.id.tv_name).text = StringUtil.getString(it.nickname)

            val sinceString = getString(
                R.string.days_of_join_slt_wrap,
                StringUtil.getDistanceTime(it.createdAt.toLong() * 1000)
            )
            val sp = SpannableString(sinceString)
            // The size span and the color span below cover the same range, from index 15 up to but
            // excluding the last character; for a 20-character string that is indices 15 to 18.
            sp.setSpan(
                AbsoluteSizeSpan(DensityUtil.sp2px(this, 24f)),
                15,
                sinceString.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sp.setSpan(
                ForegroundColorSpan(
                    ColorUtil.getColor(
                        this,
                        R.color.color_white
                    )
                ),
                15,
                sinceString.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_join_date).text = sp

            val cong = Constant.btcToCong(it.hadBtc.toDouble())
            // The 40sp span covers the first cong.length characters of the formatted text, so it
            // enlarges the number only when the coupon_amount text begins with it.
            findViewById<TextView>(R.id.tv_rewarded).text = StringUtil.getSpan(
                getString(R.string.coupon_amount, cong),
                AbsoluteSizeSpan(DensityUtil.sp2px(this, 40f)),
                0, cong.length
            )
            findViewById<TextView>(R.id.tv_reward_cny).text =
                "≈ " + getString(R.string.coupon_amount_cny, it.hadBtcCny.toString())

            findViewById<TextView>(R.id.tv_btc_rate).text =
                StringBuilder()
                    .append(if (it.hadBtcRate >= 0) "+" else "")
                    .append(StringUtil.transDouble(it.hadBtcRate))
                    .append(" %")
            findViewById<TextView>(R.id.tv_btc_rate).setTextColor(
                ColorUtil.getColor(
                    this,
                    if (it.hadBtcRate >= 0) R.color.color_00d694 else R.color.color_ff5a00
                )
            )
            // The rate view becomes visible only after the first user emission has filled it.
            findViewById<TextView>(R.id.tv_btc_rate).visibility = View.VISIBLE
        })

        mViewModel.inviteCodeBean.observe(this, Observer {
            // The QR code is a 100dp square that encodes the invite code. drawEarnShare composes
            // it into the bitmap shown in iv_bg.
            val qrcode = ZXingUtil.createQRImage(
                "https://share.sample-app.example/invite/" + it.code + "?source=income",
                DensityUtil.dp2px(this, 100f),
                DensityUtil.dp2px(this, 100f)
            )
            val btmap = ImageUtil.drawEarnShare(this, qrcode)
            findViewById<ImageView>(R.id.iv_bg).setImageBitmap(btmap)
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked directly rather than through grantResults, and for any request
        // code. When it is missing, the message is shown whatever code was passed.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == 200) {
                savePicture()
            }
            if (requestCode == 201) {
                // Saves the bitmap captured at tap time, not a fresh capture.
                ShareUtil.qqShareImage(this, FileUtil.saveBitmapFile(this, bitmap))
            }
        } else {
            showMessage(getString(R.string.please_open_external_storage_permission))
        }
    }

    private fun savePicture() {
        showLoadingDialog()
        // Captures cl_bg again instead of reusing the bitmap from the tap, so the saved image
        // reflects the views at save time.
        bitmap = ImageUtil.view2Bitmap(findViewById<ConstraintLayout>(R.id.cl_bg))
        if (FileUtil.saveBitmap(this, bitmap)) {
            showMessage("已保存")
        } else {
            showMessage("保存错误")
        }
        dismissLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Tencent SDK routes the returned activity result to this listener; only onComplete
        // reports the poster task.
        Tencent.onActivityResultData(requestCode, resultCode, data, object : IUiListener {
            override fun onComplete(p0: Any?) {
                showMessage(getString(R.string.share_success))
                taskViewModel?.finishTask("income_poster")
            }

            override fun onCancel() {
                showMessage(getString(R.string.share_cancel))
            }

            override fun onError(error: UiError?) {
                showMessage(
                    getString(
                        R.string.share_error,
                        if (error != null) StringUtil.getString(error.errorMessage) else ""
                    )
                )
            }
        })
    }

}
