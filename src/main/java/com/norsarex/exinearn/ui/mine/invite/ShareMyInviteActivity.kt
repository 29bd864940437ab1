/*
 * Builds a shareable invite poster for the current user and hands it to sharing or saving. The
 * MineBean extra fills in the name, avatar, reward, rate, rank and invite count. initView also
 * asks the view model for an invite code, and when that code arrives dataObserver draws a QR code
 * of the invite link into the background image. Each share button snapshots cl_bg into the bitmap
 * field. WeChat and Weibo send that snapshot at once, while saving and QQ first request storage
 * permission and finish in onRequestPermissionsResult. QQ share outcomes come back through
 * onActivityResult to a Tencent SDK listener.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.utils.ZXingUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.InviteCodeBean
import com.norsarex.exinearn.source.entity.response.InviteListBean
import com.norsarex.exinearn.utils.FontUtil
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_share_my_invite.*

import me.jessyan.autosize.utils.ScreenUtils

class ShareMyInviteActivity : QuickActivity<InviteViewModel>() {
    /**
     * Read from the launching intent. It stays null when the extra is missing, and then initView
     * shows an error dialog instead of the user data.
     */
    var mineBean: InviteListBean.MineBean? = null
    /**
     * Latest snapshot of cl_bg, replaced on every share click and read later by the permission
     * callback to save it or share it to QQ.
     */
    var bitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_share_my_invite
    }

    override fun initParameters() {
        if (intent != null) {
            // The extra key is the simple class name of MineBean, so the sender must put the bean
            // under that same key.
            mineBean = intent.getSerializableExtra(InviteListBean.MineBean::class.java.simpleName) as InviteListBean.MineBean?
        }
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this)[InviteViewModel::class.java]
        setBack()
        FontUtil.setDinRegular(tv_rewarded)

        //按屏幕宽度修改背景高度
        val layoutParams = iv_bg.layoutParams
        // Height follows screen width in integer math, with the multiplication done first to keep
        // precision; a 1080 px wide screen gives 2436 * 1080 / 1125 = 2338 px.
        layoutParams.height = 2436 * ScreenUtils.getScreenSize(this)[0] / 1125
        iv_bg.layoutParams = layoutParams

        // The code comes back through inviteCodeBean in dataObserver, which paints the poster into
        // iv_bg.
        mViewModel.getInviteCode()


        if (mineBean != null) {
            GlideUtil.loadImage(this, mineBean?.avatarUrl, iv_avatar, R.mipmap.ic_default_avatar)
            tv_name.text = StringUtil.getString(mineBean?.name)
            val msg = getString(R.string.coupon_amount, StringUtil.getStringZero(mineBean?.inviteAmount))
            // Enlarges only the leading amount. The span runs from character 0 to the length of
            // the amount string, so msg must start with that amount.
            tv_rewarded.text = StringUtil.getSpan(
                    msg,
                    AbsoluteSizeSpan(DensityUtil.sp2px(this, 40f)),
                    0, StringUtil.getStringZero(mineBean?.inviteAmount).length
            )
            tv_reward_cny.text = getString(R.string.coupon_amount_cny, mineBean?.inviteCny.toString())
            // A rate of zero or more gets a plus sign and a negative one keeps its own minus. The
            // next line picks one of two color resources by the same test.
            tv_btc_rate.text = (if (mineBean?.inviteRate!! >= 0) "+" else "") + StringUtil.transDouble(mineBean?.inviteRate) + " %"
            tv_btc_rate.setTextColor(ColorUtil.getColor(this, if (mineBean?.inviteRate!! >= 0) R.color.color_00d694 else R.color.color_ff5a00))
            tv_btc_rate.visibility = View.VISIBLE

            val string = getString(R.string.my_invite_rank, mineBean?.rank)
            // The size span and the bold span both start at offset 8 and cover the rank's digits,
            // so rank 15 spans characters 8 to 10. This holds only while my_invite_rank puts the
            // rank there.
            val stringSpan = StringUtil.getSpan(string, AbsoluteSizeSpan(DensityUtil.sp2px(this, 20f)),
                    8, 8 + mineBean?.rank.toString().length
            )
            stringSpan.setSpan(TypefaceSpan("bold"), 8, 8 + mineBean?.rank.toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_my_rank.text = stringSpan

            tv_my_vaild_invite.text = getString(R.string.vaild_invite_num, mineBean?.inviteUserCount)
        } else {
            // Without data the page cannot render, so a one-button dialog dismisses itself and
            // finishes the activity.
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                    .setText(R.id.tv_title, "数据错误")
                    .setText(R.id.btn_right, "返回")
                    .setVisibility(R.id.btn_left, false)
                    .setVisibility(R.id.img_close, false)
                    .setOnClickListener(R.id.btn_right, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            DialogUtil.getInstance().dismiss()
                            finish()
                        }
                    }).show()
        }

        WidgetUtil.bindViewClick(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Captures the poster as currently drawn, including the QR code if it has
                        // already arrived; a null capture aborts every action.
                        val newBitmap = ImageUtil.view2Bitmap(cl_bg) ?: return
                        bitmap = newBitmap
                        when (v) {
                            ll_wechat -> {
                                WxShare.shareImage(bitmap, SendMessageToWX.Req.WXSceneSession)
                            }
                            ll_moments -> {
                                WxShare.shareImage(bitmap, SendMessageToWX.Req.WXSceneTimeline)
                            }
                            ll_save -> {
                                if (bitmap == null) return
                                // Saving continues in onRequestPermissionsResult under request
                                // code 200. QQ below uses 201 because it also needs the bitmap
                                // written to a file first.
                                PermissionUtils.requestPermission(
                                        this@ShareMyInviteActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        200
                                )
                            }
                            ll_weibo -> {
                                ShareUtil.wbShareImage(this@ShareMyInviteActivity, bitmap)
                            }
                            ll_qq -> {
                                PermissionUtils.requestPermission(
                                        this@ShareMyInviteActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        201
                                )
                            }
                        }
                    }
                }, ll_wechat, ll_moments, ll_save, ll_weibo, ll_qq)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        mViewModel.inviteCodeBean.observe(this, object : Observer<InviteCodeBean> {
            override fun onChanged(it: InviteCodeBean) {
                val inviteUrl = "https://app.sample-host.example/invite/" + it.code + "?source=rank-list"
                // Renders a 90 dp square QR code of the invite link built from the returned code,
                // and ImageUtil composes it into the poster shown in iv_bg. Each new code redraws
                // the poster.
                val bitmap: Bitmap = ImageUtil.drawInviteShare(
                        this@ShareMyInviteActivity,
                        ZXingUtil.createQRImage(
                                inviteUrl,
                                DensityUtil.dp2px(
                                        this@ShareMyInviteActivity,
                                        90f
                                ),

                                DensityUtil.dp2px(
                                        this@ShareMyInviteActivity,
                                        90f
                                )
                        )
                )
                iv_bg.setImageBitmap(bitmap)
            }
        })
    }

    /**
     * Checks the current permission state rather than grantResults, so a grant made earlier also
     * passes. Only codes 200 and 201 act on it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == 200)
                savePicture()

            if (requestCode == 201) {
                // Writes the stored bitmap to a file and passes the result of that save to the QQ
                // share.
                ShareUtil.qqShareImage(
                        this@ShareMyInviteActivity,
                        FileUtil.saveBitmapFile(this@ShareMyInviteActivity, bitmap)
                )
            }
        } else {
            showMessage(getString(R.string.please_open_external_storage_permission))
        }
    }


    /**
     * Runs the save on the calling thread, so the loading dialog is shown and dismissed within
     * this one call.
     */
    private fun savePicture() {
        showLoadingDialog()
        if (FileUtil.saveBitmap(this@ShareMyInviteActivity, bitmap)) {
            showMessage("已保存")
        } else {
            showMessage("保存错误")
        }
        dismissLoadingDialog()

    }

    /**
     * Makes the status bar transparent with light icons over the poster and the navigation bar
     * white, leaving its icon shade to ImmersionBar.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.color_white)
                .autoNavigationBarDarkModeEnable(true)
                .init()
    }

    /**
     * Forwards every activity result to the Tencent SDK, so a QQ share started from the permission
     * callback reports completion, cancel or error as a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, object : IUiListener {
            override fun onComplete(p0: Any?) {
                showMessage(getString(R.string.share_success))
            }

            override fun onCancel() {
                showMessage(getString(R.string.share_cancel))
            }

            override fun onError(error: UiError?) {
                showMessage(getString(R.string.share_error, if (error != null) StringUtil.getString(error.errorMessage) else ""))
            }

        })
    }
}
