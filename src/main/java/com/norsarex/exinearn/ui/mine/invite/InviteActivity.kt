/*
 * Builds the invite screen: it loads poster data and the user, shows the invite code, copy buttons
 * and rule HTML, and composes one poster bitmap per banner with the invite QR code drawn on top.
 * The posters go into a ViewPager. The bitmaps list and selectPosition are shared by the composing
 * callbacks, the pager listener and every share or save path, which always act on
 * bitmaps[selectPosition]. Saving and QQ sharing first ask for storage permission, and request
 * codes 200 and 201 tell the two apart when the result arrives. A separate prompt asks users
 * without a WeChat id to enter one through MineViewModel.
 */
package com.norsarex.exinearn.ui.mine.invite

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.webkit.WebSettings
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ClipboardUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.utils.ZXingUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.discover.task.TaskViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.activity_invite.*

class InviteActivity : QuickActivity<InviteViewModel>() {

    // Composed posters, in the order their banner images finished loading rather than the order of
    // bean.banners.
    var bitmaps = arrayListOf<Bitmap>()

    var mineViewModel: MineViewModel? = null
    var taskViewModel: TaskViewModel? = null


    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mineViewModel?.statusData?.observe(this, StatusObserver(this))
        // A null user and a user who already has a WeChat id get the same call. Only a user
        // without an id gets the enter-now button, which opens the WeChat id dialog.
        mineViewModel?.user?.observe(this, Observer {
            if (it == null || StringUtil.isNotEmpty(it.wechatId)) {
                WidgetUtil.setGone(ll_enter_wechat_prompt, false)
            } else {
                WidgetUtil.setGone(ll_enter_wechat_prompt, true)
                btn_enter_now.setOnClickListener {
                    UmengEvent.onEvent("invite_enter_wechat_id")
                    mineViewModel?.showWxDialog(this, null)
                }
            }
        })
        // Runs after a successful WeChat id update. Besides the message, it posts UserDetailEvent
        // on the event bus and repeats the call used for users who already have an id.
        mineViewModel?.modifyWxResult?.observe(this, Observer {
            showMessage(getString(R.string.enter_success))
            EventBusUtil.post(UserDetailEvent())
            WidgetUtil.setGone(ll_enter_wechat_prompt, false)
        })
        mViewModel.posterBean.observe(this, Observer {
            // A null poster emission throws here.
            val bean = it!!
            tv_invite_code.text = bean.inviteCode
            btn_copy.setOnClickListener {
                UmengEvent.onEvent("invite_copy_code")
                ClipboardUtil.copy(this, bean.inviteCode)
            }
            btn_copy_url.setOnClickListener {
                UmengEvent.onEvent("invite_copy_link")
                // Copies the same invite link that is encoded into the poster QR code below.
                ClipboardUtil.copy(this, "https://app.sample-rewards.example/invite/${bean.inviteCode}?source=poster")
            }
            if (StringUtil.isNotEmpty(bean.rule)) {
                // The server's rule HTML is used when present. Otherwise the bundled
                // invite_detail_html string is shown, as HTML (not URL-encoded).
                webView.loadDataWithBaseURL(null, bean.rule, "text/html", "UTF-8", null)
            } else {
                webView.loadDataWithBaseURL(null, getString(R.string.invite_detail_html), "text/html", "UTF-8", null)
            }
            // With no banners, the code, copy buttons and rule page are still set up. No posters
            // are built, so the share button does nothing.
            if (bean.banners.isEmpty()) return@Observer
            // Clears posters from an earlier emission so the size check below counts only this
            // round.
            bitmaps.clear()
            // A single QR bitmap, 60dp square, is shared by every poster in this round.
            val qrcode = ZXingUtil.createQRImage("https://app.sample-rewards.example/invite/${bean.inviteCode}?source=poster", DensityUtil.dp2px(this, 60.0f), DensityUtil.dp2px(this,
                60.0f))
            bean.banners.forEach { bannersBean ->
                Glide.with(this).asBitmap().load(bannersBean.image).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Stretch the banner over the poster and overlay the invite QR code
                        val useBitmap = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height)
                        // Every poster is 375 x 667 dp, whatever the banner's own size.
                        val newBitmap = Bitmap.createBitmap(DensityUtil.dp2px(this@InviteActivity, 375.0f), DensityUtil.dp2px(this@InviteActivity, 667.0f), Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(newBitmap)
                        canvas.drawBitmap(useBitmap, null, RectF(0f, 0f, newBitmap.width.toFloat(), newBitmap.height.toFloat()), null)
                        // The QR code's top-left corner sits at (41dp, 585dp), so it covers
                        // 41..101dp across and 585..645dp down, inside the 667dp height.
                        canvas.drawBitmap(qrcode, DensityUtil.dp2px(this@InviteActivity, 41.0f).toFloat(), DensityUtil.dp2px(this@InviteActivity, 585.0f).toFloat(), null)
                        bitmaps.add(newBitmap)
                        // The pager is set up only once every banner has arrived. With 3 banners
                        // this happens in the third callback, whichever image finishes last. If
                        // any image never loads, the count is never reached and no adapter is set.
                        if (bitmaps.size == bean.banners.size) {
                            viewPager.adapter = InvitePicAdapter(this@InviteActivity,bitmaps)
                            viewPager.currentItem = 0
                            // Keeps every poster page alive instead of recreating it while
                            // swiping.
                            viewPager.offscreenPageLimit = bitmaps.size
                            viewPager.setPageTransformer(false, ZoomOutPageTransformer())
                            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                                override fun onPageScrollStateChanged(p0: Int) {
                                }

                                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                                }

                                override fun onPageSelected(position: Int) {
                                    // Records the visible page so that share and save use the
                                    // poster the user is looking at.
                                    selectPosition = position
                                }

                            })
                        }
                    }
                })
            }
        })
    }

    // Starts at 0 to match currentItem = 0 above.
    var selectPosition = 0

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)
        setBack()
        setActivityTitle(R.string.invite_friend)
        mViewModel.getPoster()
        mineViewModel?.loadUser()
        initWeb()
        btn_share_pic.setOnClickListener {
            // Ignores taps until at least one poster has been composed.
            if (bitmaps.size == 0) {
                return@setOnClickListener
            }
            UmengEvent.onEvent("invite_share_poster")
            val shareDialog = ShowShareDialog(this, true, true)
            shareDialog.setOnShareClick(object : ShowShareDialog.OnShareClick {
                override fun onWeChatClick() {
                    // The second argument picks the WeChat target, a chat or Moments.
                    // Both count toward the invite_poster task without waiting for a result.
                    WxShare.shareImage(bitmaps[selectPosition], SendMessageToWX.Req.WXSceneSession)
                    // WeChat and Weibo shares complete the task right away. QQ completes it only
                    // when the QQ SDK reports success in onActivityResult.
                    taskViewModel?.finishTask("invite_poster")
                    shareDialog.dismiss()
                }

                override fun onMomentsClick() {
                    WxShare.shareImage(bitmaps[selectPosition], SendMessageToWX.Req.WXSceneTimeline)
                    taskViewModel?.finishTask("invite_poster")
                    shareDialog.dismiss()
                }

                override fun onSaveClick() {
                    // Nothing is saved here. Saving happens in onRequestPermissionsResult when it
                    // receives code 200.
                    PermissionUtils.requestPermission(this@InviteActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)
                    shareDialog.dismiss()
                }

                override fun onWeiboClick() {
                    ShareUtil.wbShareImage(this@InviteActivity,bitmaps[selectPosition])
                    taskViewModel?.finishTask("invite_poster")
                    shareDialog.dismiss()
                }

                override fun onQQClick() {
                    // QQ needs a file, so this asks for storage permission first. Code 201
                    // triggers the file save and share.
                    PermissionUtils.requestPermission(this@InviteActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 201)
                    shareDialog.dismiss()
                }
            })
            shareDialog.showAtLocation(content, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the permission directly instead of reading grantResults. Without the permission,
        // any request code shows the same prompt to enable storage.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode == 200) {
                savePicture()
            }
            if (requestCode == 201) {
                // Writes the selected poster to a file and passes the returned value to the QQ
                // share.
                ShareUtil.qqShareImage(this, FileUtil.saveBitmapFile(this, bitmaps[selectPosition]))
            }
        } else {
            showMessage(getString(R.string.please_open_external_storage_permission))
        }

    }

    private fun savePicture() {
        // FileUtil.saveBitmap returns whether the write succeeded, and one of two messages is
        // shown to match.
        if (FileUtil.saveBitmap(this, bitmaps[selectPosition])) {
            showMessage("邀请海报已保存")
        } else {
            showMessage("保存失败")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the activity result to the Tencent SDK, which reports the outcome of the QQ share
        // through this listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, object : IUiListener {

            override fun onComplete(p0: Any?) {
                showMessage(getString(R.string.share_success))
                taskViewModel?.finishTask("invite_poster")
            }

            override fun onCancel() {
                showMessage(getString(R.string.share_cancel))
            }

            override fun onError(error: UiError?) {
                // A null error fills the share_error format argument with an empty string.
                showMessage(getString(R.string.share_error, if (error != null) StringUtil.getString(error.errorMessage) else ""))

            }
        })
    }

    // Sets up the WebView that shows the rule HTML from the poster observer, either the server's
    // rule or the bundled fallback.
    fun initWeb() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"
            // 支持缩放，默认为true。是下面那个的前提。
            setSupportZoom(false)
            // 设置内置的缩放控件。若为false，则该WebView不可缩放
            builtInZoomControls = true
            // 是否启用网页自适应
            loadWithOverviewMode = true
            setNeedInitialFocus(false)
            loadWithOverviewMode = true
            // Text autosizing adjusts font sizes in the rule HTML to fit the screen width.
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }
}
