/*
 * Shows a fast-news item as a shareable poster and sends that poster as an image. The FastNewsBean
 * comes in as a serializable intent extra in initParameters, and initView fills the title,
 * source-and-time and content views from it, then asks InviteViewModel for an invite code. When
 * the code arrives, dataObserver turns a link carrying it into a QR image inside the poster. Each
 * share button renders ll_content to a bitmap at click time, so the QR code is in the image only
 * if the code has already loaded.
 */
package com.norsarex.exinearn.ui.learn.fastnews

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.utils.ZXingUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.FastNewsBean
import com.norsarex.exinearn.ui.mine.invite.ImageUtil
import com.norsarex.exinearn.ui.mine.invite.InviteViewModel
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class ShareFastNewsActivity : QuickActivity<InviteViewModel>() {

    var fastNewsBean: FastNewsBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_share_fastnews
    }

    override fun initParameters() {
        // The extra is keyed by the class's simple name; without it the activity closes rather
        // than showing an empty poster.
        if (intent.getSerializableExtra(FastNewsBean::class.java.simpleName) != null) {
            fastNewsBean = intent.getSerializableExtra(FastNewsBean::class.java.simpleName) as FastNewsBean
        } else {
            finish()
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.inviteCodeBean.observe(this, Observer {
            val inviteUrl: String = "https://app.example/invite/" + it.code + "?source=news"
            // The QR bitmap is 100dp square, converted to pixels for this screen's density.
            val qrCodeBitmap = ZXingUtil.createQRImage(inviteUrl, DensityUtil.dp2px(this, 100F), DensityUtil.dp2px(this, 100F))
            findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(qrCodeBitmap)
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(InviteViewModel::class.java)

        AppUtil.translucentActivity(this)

        findViewById<TextView>(R.id.tv_title).text = fastNewsBean?.title
        // published_at holds seconds, so it is multiplied by 1000 into the milliseconds
        // stampToDate takes; the label reads source, a separator, then month-day hour:minute.
        findViewById<TextView>(R.id.tv_source_time).text = fastNewsBean?.source + " | 发表于" + StringUtil.stampToDate(fastNewsBean!!.published_at.toLong() * 1000, "MM月dd日 HH:mm")
        findViewById<TextView>(R.id.tv_content).text = fastNewsBean?.content

        mViewModel.getInviteCode()
        findViewById<MyTextView>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        WidgetUtil.setGone(findViewById<LinearLayout>(R.id.ll_save),false)

        // One listener serves all four buttons and tells them apart by comparing the clicked view
        // by identity with each looked-up view.
        WidgetUtil.bindViewClick(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val llView = findViewById<LinearLayout>(R.id.ll_content)
                    // The bitmap is taken anew on every click, so it shows whatever the poster
                    // holds at that moment.
                    val contentBitmap = ImageUtil.view2Bitmap(llView)
                    if (view === findViewById<View>(R.id.ll_wechat)) {
                        WxShare.shareImage(contentBitmap, SendMessageToWX.Req.WXSceneSession)
                    } else if (view === findViewById<View>(R.id.ll_moments)) {
                        WxShare.shareImage(contentBitmap, SendMessageToWX.Req.WXSceneTimeline)
                    } else if (view === findViewById<View>(R.id.ll_weibo)) {
                        ShareUtil.wbShareImage(this@ShareFastNewsActivity, contentBitmap)
                    } else if (view === findViewById<View>(R.id.ll_qq)) {
                        // This path only asks for write storage permission under request code 201;
                        // the share itself runs in onRequestPermissionsResult, which checks that
                        // same code.
                        PermissionUtils.requestPermission(this@ShareFastNewsActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 201)
                    }
                }
            },findViewById(R.id.ll_wechat),findViewById(R.id.ll_moments),findViewById(R.id.ll_weibo),findViewById(R.id.ll_qq)
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // QQ shares the poster as a saved picture, once storage may be written.
        if (requestCode == 201 && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The poster is rendered again and written to a file, and the result of saveBitmapFile
            // goes to qqShareImage.
            ShareUtil.qqShareImage(this, FileUtil.saveBitmapFile(this, ImageUtil.view2Bitmap(findViewById(R.id.ll_content))))
        }
    }
}
