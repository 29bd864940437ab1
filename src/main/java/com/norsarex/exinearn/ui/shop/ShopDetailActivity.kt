/*
 * Shows one product by id and lets a logged-in user start buying it. initView sets up the WebView,
 * asks ShopViewModel for the detail and wires the buttons. The observer in dataObserver then fills
 * the banner, prices, title, shop name, reward row and HTML details, and stores the bean for the
 * buy button. Buying goes straight to OrderPayActivity when there is only one choice. Otherwise
 * SubmitOrderDialog collects the spec, count and sku before the same screen opens.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Intent
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.constants.CenterAlignImageSpan
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.MyViewPager
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.source.entity.ShopSpecBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.ui.discover.shop.ShopViewModel
import com.norsarex.exinearn.ui.login.LoginActivity
import java.io.Serializable

class ShopDetailActivity : QuickActivity<ShopViewModel>() {
    /**
     * Product id from the GOOD_ID extra, 0 if absent. It is sent unchanged to getShopDeatil.
     */
    var id = 0
    /**
     * Stays null until the detail observer first fires. Until then, tapping buy while logged in
     * does nothing.
     */
    var shopDetailBean: ShopDetailBean? = null

    companion object {
        const val GOOD_ID = "good_id"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_detail
    }

    override fun initParameters() {
        id = intent.getIntExtra(GOOD_ID, 0)
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.shopDetailBean.observe(this, Observer<ShopDetailBean> {
            shopDetailBean = it
            // The logo page comes first when it is non-empty, then each picture in order. For
            // example, a logo plus 2 pictures gives 3 pages with swiping on, and a single page
            // turns swiping off.
            val bannerList = ArrayList<String>()
            if (StringUtil.isNotEmpty(it.logo)) {
                bannerList.add(it.logo)
            }
            if (!it.picture.isEmpty()) {
                it.picture.forEach { url ->
                    bannerList.add(url)
                }
            }
            findViewById<MyViewPager>(R.id.vp_good_pic).adapter =
                ShopImageAdapter(this, bannerList)
            findViewById<MyViewPager>(R.id.vp_good_pic).setCanScroll(bannerList.size > 1)
            findViewById<TextView>(R.id.tv_price).text =
                StringUtil.formatPrice(getString(R.string.couponFinalPrice, StringUtil.getPrice(
                    StringUtil.getStringZero(it.discountPrice)
                )),14f,this)
            // The strikethrough runs from index 3 to 5 plus the formatted price length. If the
            // price formats to "9.90" (4 chars), it covers characters 3 to 8.
            findViewById<TextView>(R.id.tv_original_price).text = StringUtil.getSpan(
                getString(
                    R.string.original_price,
                    StringUtil.getPrice(it.price)
                ),
                StrikethroughSpan(), 3, 5 + StringUtil.getPrice(it.price).length
            )
            val drawable = resources.getDrawable(R.mipmap.icon_shuilongtou)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            val span = CenterAlignImageSpan(drawable)
            // The leading space is a placeholder character. The span over index 0..1 draws the
            // icon in its place, just before the name.
            val stringSpan = SpannableString(" ${StringUtil.getStringLine(it.name)}")
            // Flag 1 matches none of the Spanned.SPAN_* constants (SPAN_INCLUSIVE_EXCLUSIVE is 17).
            stringSpan.setSpan(span, 0, 1, 1)
            findViewById<TextView>(R.id.tv_title).text = stringSpan
            findViewById<TextView>(R.id.tv_shopName).text =
                StringUtil.getStringLine(it.store?.name)
            // The reward row is hidden when the commission is "0", either directly or after
            // getStringZero. Otherwise it is filled and shown, so a later update can bring it
            // back.
            if (StringUtil.getStringZero(it.commission) == "0" || it.commission == "0") {
                findViewById<ConstraintLayout>(R.id.cl_expected_reward).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_expected_reward).text =
                    StringUtil.formatPrice(getString(
                        R.string.couponFinalPrice, StringUtil.getPrice(
                            StringUtil.getStringZero(it.commission)
                        )
                    ),12f,this)
                findViewById<ConstraintLayout>(R.id.cl_expected_reward).visibility = View.VISIBLE
            }
            if (StringUtil.isNotEmpty(it.particulars)) {
                // The details are HTML as they are (not URL-encoded, so '#' and '%' stay), in
                // UTF-8; when the details are empty, the WebView keeps its earlier content.
                findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                    null,
                    it.particulars,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        })
    }

    override fun initView() {
        // mViewModel must be assigned before getShopDeatil and the button handlers use it.
        mViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initWeb()
        // The result comes back through the shopDetailBean LiveData handled in dataObserver, not
        // as a return value.
        mViewModel.getShopDeatil(id)
        findViewById<SuperTextView>(R.id.btn_buy).setOnClickListener {
            if (Constant.isLogin()) {
                if (shopDetailBean != null) {
                    // This passes only when the bean has at least one specification. Otherwise the
                    // code falls through to the selection dialog.
                    if (shopDetailBean?.specifications != null && shopDetailBean?.specifications?.size!! > 0) {
                        // A single specification with a single option skips the selection dialog
                        if (shopDetailBean?.specifications?.size == 1 && shopDetailBean?.specifications!![0].child != null && shopDetailBean?.specifications!![0].child.size > 0 && shopDetailBean?.specifications!![0].child.size == 1 && shopDetailBean!!.skus[0] != null) {
                            // The one-option path checks stock on skus[0]. Zero or less shows the
                            // shortage message and does not open payment.
                            if (shopDetailBean!!.skus[0].inventory > 0) {
                                // Clearing the HTML details keeps them out of the intent extras.
                                // This changes the stored bean, so later taps also send empty
                                // details; the WebView already has them loaded.
                                shopDetailBean?.particulars = ""
                                val intent =
                                    Intent(this, OrderPayActivity::class.java)
                                // The extras are keyed by class simple names, so the payment
                                // screen has to read these same keys.
                                intent.putExtra(
                                    ShopDetailBean::class.java.simpleName,
                                    shopDetailBean
                                )
                                intent.putExtra(
                                    ShopDetailBean.SkusBean::class.java.simpleName,
                                    shopDetailBean?.skus!![0]
                                )
                                startActivity(
                                    intent
                                )
                            } else {
                                showMessage(getString(R.string.inventory_shortage))
                            }
                            // Returning here means the dialog never opens in the single-option
                            // case, in stock or not.
                            return@setOnClickListener
                        }
                    }
                    // With several specs or options, the dialog gets the whole bean. onSelect
                    // passes back the chosen spec list, the quantity and the matching sku.
                    val dialog = SubmitOrderDialog(
                        this,
                        shopDetailBean,
                        object : SubmitOrderDialog.OnShopGoodSelect {
                            override fun onSelect(
                                specList: List<ShopSpecBean>,
                                number: Int,
                                skusBean: ShopDetailBean.SkusBean?
                            ) {
                                specList.forEach {
                                    // Logs each chosen spec and child pair before leaving. This
                                    // has no effect on the order.
                                    LogUtil.e("specList   ${it.id}--${it.name}   ${it.childId}--${it.childName}")
                                }
                                shopDetailBean?.particulars = ""
                                val intent = Intent(
                                    this@ShopDetailActivity,
                                    OrderPayActivity::class.java
                                )
                                intent.putExtra(
                                    ShopDetailBean::class.java.simpleName,
                                    shopDetailBean
                                )
                                intent.putExtra(
                                    ShopDetailBean.SkusBean::class.java.simpleName,
                                    skusBean as Serializable
                                )
                                intent.putExtra(
                                    ShopSpecBean::class.java.simpleName,
                                    specList as Serializable

                                )
                                // Only this path sends "buyNumber". The one-option path sends no
                                // quantity extra.
                                intent.putExtra(
                                    "buyNumber",
                                    number
                                )
                                startActivity(
                                    intent
                                )
                            }
                        })
                    // The dialog is anchored to the bottom of fl_content with no x or y offset.
                    dialog.showAtLocation(findViewById<FrameLayout>(R.id.fl_content), Gravity.BOTTOM,0,0)
                }
            } else startActivity(Intent(this, LoginActivity::class.java))
        }
        findViewById<ImageView>(R.id.btn_question).setOnClickListener {
            // The reward help dialog hides the left button and the view with id "view". Tapping
            // the description text or the right button closes it through the shared DialogUtil
            // instance.
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                .setText(
                    R.id.tv_hint,
                    getString(R.string.reward_description)
                )
                .setText(
                    R.id.tv_description,
                    StringUtil.getHtmlText(this, R.string.reward_description_detail)
                )
                .setText(
                    R.id.btn_right,
                    R.string.sure
                )
                .setVisibility(R.id.btn_left, false).setVisibility(R.id.view, false)
                .setOnClickListener(R.id.tv_description, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                })
                .setOnClickListener(R.id.btn_right, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                })
                .show()
        }
    }

    /**
     * initView calls this before the detail request, so these settings are in place when the
     * observer loads the particulars HTML.
     */
    fun initWeb() {
        val settings = findViewById<WebView>(R.id.webView).settings
        // 设置 WebView 是否支持 JavaScript并启用本地DOM存储API
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // 设置默认的文本编码名称以便解码html页面
        settings.defaultTextEncodingName = "utf-8"
        // 设置是否支持缩放
        settings.setSupportZoom(false)
        // 设置是否显示内置的缩放控件
        settings.builtInZoomControls = true

        settings.loadWithOverviewMode = true //加载页面是否缩放屏幕的宽度
        settings.setNeedInitialFocus(false)
        // 以下两条设置可以让网页页面自适应屏幕
        settings.loadWithOverviewMode = true
        // TEXT_AUTOSIZING together with overview mode lets the details page fit the screen width.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // 使WebView能够自动处理带https和http的html页面的问题
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    }
}
