/*
 * Shows a product card built from a ConvertGoodBean passed in the intent and shares it to several
 * targets. initParameters reads the bean, source and shareContent extras. initView then fills the
 * picture, prices, coupon, title and prompt, picks jumpUrl by source, renders it as a QR code and
 * wires the click handlers. Each share click snapshots the ll_bg view into a bitmap, copies
 * shareContent to the clipboard and sends either text (when source equals Constant.NAMES[0]) or
 * the image. Saving and QQ image sharing first request storage permission with codes 200 and 201,
 * and onRequestPermissionsResult completes them.
 */
package com.norsarex.exinearn.ui.main.good

import android.Manifest
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.constants.CenterAlignImageSpan
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.ClipboardUtil
import com.norsarex.baselib.utils.DensityUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.utils.ZXingUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.ui.discover.task.TaskViewModel
import com.norsarex.exinearn.ui.mine.invite.ImageUtil
import com.norsarex.exinearn.utils.ShareUtil
import com.norsarex.exinearn.utils.WxShare

/**
 * 分享商品页
 **/
class GoodShareActivity : QuickActivity<TaskViewModel>() {

    /**
     * Null when the intent carries no bean; initView then skips all product filling, so jumpUrl
     * stays null and no QR code is drawn.
     */
    private var convertGoodBean: ConvertGoodBean? = null
    /**
     * Starts as the intent extra and may be replaced by the bean's content in initView; it is the
     * text copied to the clipboard and sent by every text share.
     */
    private var shareContent: String? = null
    /**
     * Compared against the Constant.NAMES entries to choose the title icon, the jump URL and text
     * versus image sharing; a null source matches none of them.
     */
    private var source: String? = null
    /**
     * Assigned only inside the source switch in initView; the QR code is drawn only when it is
     * non-empty.
     */
    private var jumpUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_good_share
    }

    override fun initParameters() {
        // The extra is keyed by the class's simple name and checked first, so the cast below runs
        // only when the extra exists.
        if (intent.getSerializableExtra(ConvertGoodBean::class.java.simpleName) != null) {
            convertGoodBean =
                intent.getSerializableExtra(ConvertGoodBean::class.java.simpleName) as ConvertGoodBean
        }
        source = intent.getStringExtra("source")
        shareContent = intent.getStringExtra("shareContent")
    }

    override fun initView() {
        // Must be assigned here, because every share handler and onRequestPermissionsResult call
        // finishTask on it.
        mViewModel = ViewModelProviders.of(this).get(TaskViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.share_good)

        // Everything in this block is skipped when no bean was passed; the product-specific views
        // are skipped when product is null, but shareMsg and jumpUrl are still set.
        convertGoodBean?.let {
            if (it.product != null) {
                GlideUtil.loadImage(
                    this@GoodShareActivity,
                    convertGoodBean!!.product.picUrl,
                    findViewById(R.id.iv_good_pic)
                )

                // Prefers couponFinalPrice and falls back to promotionPrice; both go through the
                // same couponFinalPrice resource at 14f.
                if (StringUtil.isNotEmpty(convertGoodBean!!.product.couponFinalPrice)) {
                    findViewById<TextView>(R.id.tv_price).text = StringUtil.formatPrice(
                        getString(
                            R.string.couponFinalPrice,
                            StringUtil.getPrice(StringUtil.getStringZero(convertGoodBean!!.product.couponFinalPrice))
                        ), 14f, this@GoodShareActivity
                    )
                } else {
                    findViewById<TextView>(R.id.tv_price).text = StringUtil.formatPrice(
                        getString(
                            R.string.couponFinalPrice,
                            StringUtil.getPrice(StringUtil.getStringZero(convertGoodBean!!.product.promotionPrice))
                        ), 14f, this@GoodShareActivity
                    )
                }
                // The strikethrough covers indices 3 up to the price length plus 5; for a
                // 4-character price string the span runs from 3 to 9.
                findViewById<TextView>(R.id.tv_original_price).text = StringUtil.getSpan(
                    getString(
                        R.string.original_price,
                        StringUtil.getPrice(convertGoodBean!!.product.price)
                    ), StrikethroughSpan(), 3, StringUtil.getPrice(convertGoodBean!!.product.price).length + 5
                )
                // The bean's content overrides the intent's shareContent for every source except
                // Constant.NAMES[0], which keeps the text from the intent.
                if (StringUtil.isNotEmpty(convertGoodBean!!.content) && source != Constant.NAMES[0]) {
                    shareContent = convertGoodBean!!.content
                }
                // The visibility flag passed for tv_coupons is false when there is no coupon;
                // otherwise it is true and the text shows couponValue.
                if (convertGoodBean!!.coupon == null) {
                    WidgetUtil.setGone(findViewById<TextView>(R.id.tv_coupons), false)
                } else {
                    WidgetUtil.setGone(findViewById<TextView>(R.id.tv_coupons), true)
                    WidgetUtil.setTextView(
                        findViewById<TextView>(R.id.tv_coupons),
                        getString(R.string.preferential_price, convertGoodBean!!.coupon.couponValue)
                    )
                }
                //调用方法创建SpanableString对象，分别规定图片、开始位置、文本长度、、图片对齐方式。

                Constant.DRAWABLE.getOrNull(Constant.NAMES.indexOf(source))?.let { resources.getDrawable(it) }?.let {
                    // An ImageSpan draws with the drawable's bounds, so they are set to its
                    // minimum size before wrapping.
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    val imageSpan = CenterAlignImageSpan(it)
                    // The leading space is the placeholder character that the icon span over range
                    // 0 to 1 replaces.
                    val iconTitle = SpannableString(
                        " " + StringUtil.getStringLine(
                            convertGoodBean!!
                                .product.title
                        )
                    )
                    // Flag value 1 is none of the named Spanned flags.
                    iconTitle.setSpan(
                        imageSpan,
                        0, 1, 1
                    )
                    findViewById<TextView>(R.id.tv_good_title).text = iconTitle

                } ?: let {
                    // Used when source is not in Constant.NAMES (indexOf gives -1, so getOrNull
                    // returns null) or has no matching drawable; the title is then shown without
                    // an icon.
                    findViewById<TextView>(R.id.tv_good_title).text =
                        StringUtil.getStringLine(convertGoodBean!!.product.title)
                }
            }
            // Set whenever a bean exists, even when product is null.
            findViewById<TextView>(R.id.tv_share_prompt).text = StringUtil.getString(convertGoodBean?.shareMsg)
            // The first three names take the coupon URL when it is non-empty and otherwise
            // itemUrl; any other source, null included, prefers itemTkl over itemUrl.
            when (source) {
                Constant.NAMES[0] -> {
                    // The save button's visibility flag is false for Constant.NAMES[0], whose
                    // shares send text rather than the image.
                    WidgetUtil.setGone(findViewById<LinearLayout>(R.id.ll_save), false)
                    jumpUrl =
                        if (convertGoodBean?.coupon != null && StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) convertGoodBean?.coupon?.couponUrl
                        else convertGoodBean?.itemUrl
                }
                Constant.NAMES[1] -> {
                    jumpUrl =
                        (if (convertGoodBean?.coupon != null && StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) convertGoodBean?.coupon?.couponUrl
                        else convertGoodBean?.itemUrl)
                }
                Constant.NAMES[2] -> {
                    jumpUrl =
                        (if (convertGoodBean?.coupon != null && StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) convertGoodBean?.coupon?.couponUrl
                        else convertGoodBean?.itemUrl)
                }
                else ->
                    jumpUrl =
                        if (StringUtil.isNotEmpty(convertGoodBean?.itemTkl)) convertGoodBean?.itemTkl else convertGoodBean?.itemUrl
            }

        }
        // Runs with or without a bean, showing whichever shareContent is in effect after the
        // override above.
        findViewById<TextView>(R.id.tv_share_content).text = StringUtil.getString(shareContent)
        // Encodes jumpUrl into a square image 100 dp on each side.
        if (StringUtil.isNotEmpty(jumpUrl))
            findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(
                ZXingUtil.createQRImage(
                    jumpUrl,
                    DensityUtil.dp2px(this@GoodShareActivity, 100f),
                    DensityUtil.dp2px(this@GoodShareActivity, 100f)
                )
            )


        // The close icon hides the fl_prompt frame.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            WidgetUtil.setGone(findViewById<FrameLayout>(R.id.fl_prompt), false)
        }
        // Tapping the share text copies the current shareContent.
        findViewById<TextView>(R.id.tv_share_content).setOnClickListener {
            ClipboardUtil.copy(this@GoodShareActivity, shareContent)
        }
        // One listener serves all five buttons; the clicked view is identified by comparing it
        // with a fresh findViewById lookup.
        WidgetUtil.bindViewClick(
            View.OnClickListener {
                // The ll_bg snapshot is taken before any branch; if it is null the click does
                // nothing, not even the clipboard copy, which otherwise happens for every button
                // including save.
                ImageUtil.view2Bitmap(findViewById(R.id.ll_bg))?.let { bit ->
                    ClipboardUtil.copy(this@GoodShareActivity, shareContent)
                    when {
                        // The WeChat and moments branches differ only in the second argument, 0
                        // here and 1 for moments.
                        it == findViewById<LinearLayout>(R.id.ll_wechat) -> {
                            when (StringUtil.getString(source)) {
                                Constant.NAMES[0] ->
                                    WxShare.shareText(StringUtil.getString(shareContent), 0)
                                else ->
                                    WxShare.shareImage(bit, 0)
                            }
                            mViewModel.finishTask("product_share")
                        }
                        it == findViewById<LinearLayout>(R.id.ll_moments) -> {
                            when (StringUtil.getString(source)) {
                                Constant.NAMES[0] ->
                                    WxShare.shareText(StringUtil.getString(shareContent), 1)
                                else ->
                                    WxShare.shareImage(bit, 1)
                            }
                            mViewModel.finishTask("product_share")
                        }


                        // The bitmap is not used here; saving waits for request code 200, and
                        // savePicture takes a new snapshot.
                        it == findViewById<LinearLayout>(R.id.ll_save) -> {
                            bit.apply {
                                PermissionUtils.requestPermission(
                                    this@GoodShareActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    200
                                )
                            }
                        }
                        it == findViewById<LinearLayout>(R.id.ll_weibo) -> {
                            when (StringUtil.getString(source)) {
                                Constant.NAMES[0] ->
                                    ShareUtil.wbShareText(this@GoodShareActivity, StringUtil.getString(shareContent))
                                else ->
                                    ShareUtil.wbShareImage(this@GoodShareActivity, bit)
                            }
                            mViewModel.finishTask("product_share")
                        }
                        // QQ text is sent right away, while QQ image sharing waits for request
                        // code 201 and happens in onRequestPermissionsResult.
                        it == findViewById<LinearLayout>(R.id.ll_qq) -> {
                            when (StringUtil.getString(source)) {
                                Constant.NAMES[0] ->{
                                    ShareUtil.qqShareText(this@GoodShareActivity, StringUtil.getString(shareContent))
                                    mViewModel.finishTask("product_share")
                                }
                                else ->
                                    PermissionUtils.requestPermission(
                                        this@GoodShareActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        201
                                    )
                            }
                        }
                    }
                }
            }, findViewById<LinearLayout>(R.id.ll_wechat),
            findViewById<LinearLayout>(R.id.ll_moments),
            findViewById<LinearLayout>(R.id.ll_save),
            findViewById<LinearLayout>(R.id.ll_weibo),
            findViewById<LinearLayout>(R.id.ll_qq)
        )

    }

    /**
     * No LiveData is observed, so results of finishTask are not watched on this screen.
     */
    override fun dataObserver() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reads the current permission state through hasPermission instead of grantResults;
        // request codes other than 200 and 201 do nothing on success.
        if (PermissionUtils.hasPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            if (requestCode == 200) savePicture()
            if (requestCode == 201) {
                // A new snapshot of ll_bg is written to a file by saveBitmapFile, and that result
                // is what gets shared to QQ.
                val bitmap = ImageUtil.view2Bitmap(findViewById(R.id.ll_bg))
                ShareUtil.qqShareImage(
                    this@GoodShareActivity,
                    FileUtil.saveBitmapFile(
                        this@GoodShareActivity,
                        bitmap
                    )
                )
                mViewModel.finishTask("product_share")
            }
        } else {
            // The same message is shown when permission is missing, whichever request code
            // returned.
            showMessage(
                getString(R.string.please_open_external_storage_permission)
            )
        }
    }

    /**
     * 保存图片
     */
    private fun savePicture() {
        // The snapshot and save run synchronously between showing and dismissing the loading
        // dialog.
        showLoadingDialog()
        ImageUtil.view2Bitmap(findViewById(R.id.ll_bg)).let {
            // The message follows the boolean that saveBitmap returns.
            if (FileUtil.saveBitmap(this, it)) {
                showMessage("已保存")
            } else {
                showMessage("保存错误")
            }
        }
        dismissLoadingDialog()
    }
}
