/*
 * Shows one product's detail screen from a ConvertGoodBean passed in the Intent, with optional
 * source, convertKey and title extras that steer which icon, button label, share text and shopping
 * app are used. initParameters reads the extras, and initView creates SearchViewModel and
 * FavoriteViewModel, requests share text and shopping tips, fills the views and binds the click
 * handlers. dataObserver copies LiveData results into the goodShareBean, shoppingTipsBean and
 * hasCollect fields, which the click handlers read later. favoriteViewModel is reached through
 * safe calls, so its observers attach only if initView has already assigned it.
 */
package com.norsarex.exinearn.ui.main.good

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.constants.CenterAlignImageSpan
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.AppUtil
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.ConvertGoodBean
import com.norsarex.exinearn.source.entity.response.GoodShareBean
import com.norsarex.exinearn.source.entity.response.ShoppingTipsBean
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.main.MainNewGuideActivity
import com.norsarex.exinearn.ui.main.search.SearchViewModel
import com.norsarex.exinearn.ui.mine.favorite.FavoriteViewModel
import com.norsarex.exinearn.utils.AppUtils

import kotlinx.android.synthetic.main.activity_good_detail.*

class GoodDetailActivity : QuickActivity<SearchViewModel>() {

    // Stays null when the Intent lacks the extra; then initView fills no product views, the buy
    // click returns at once and the share click starts nothing.
    private var convertGoodBean: ConvertGoodBean? = null
    private var goodShareBean: GoodShareBean? = null
    private var shoppingTipsBean: ShoppingTipsBean? = null

    // Compared against entries of Constant.NAMES to pick the title icon, button label, share
    // template, share URL and the app opened by buyGood.
    private var source: String? = null
    private var convertKey: String? = null
    private var title: String? = null
    private var favoriteViewModel: FavoriteViewModel? = null
    // Decides whether a collect click deletes or adds a favorite; it is set from favouriteId in
    // initView and changed by the two favorite observers.
    private var hasCollect: Boolean = false
    override fun initParameters() {
        // source, convertKey and title are read only inside this branch, so without the bean they
        // remain null.
        if (intent.getSerializableExtra(ConvertGoodBean::class.java.simpleName) != null) {
            convertGoodBean =
                intent.getSerializableExtra(ConvertGoodBean::class.java.simpleName) as ConvertGoodBean
            source = intent.getStringExtra("source")
            convertKey = intent.getStringExtra("convertKey")
            title = intent.getStringExtra("title")
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        favoriteViewModel?.statusData?.observe(
            this,
            StatusObserver(this)
        )
        // These results are only stored; if share or buy is clicked before they arrive, share text
        // is built locally and the tips dialog is skipped.
        mViewModel.goodShareBean.observe(this, Observer {
            goodShareBean = it
        })
        mViewModel.shoppingTipsBean.observe(this, Observer {
            shoppingTipsBean = it
        })
        // Only a false value is acted on; a true value changes nothing here, because the added
        // state arrives through favoriteBean instead.
        favoriteViewModel?.collectSuccess?.observe(this, Observer {
            if (!it) {
                hasCollect = it
                iv_collect.setImageResource(R.mipmap.icon_uncollect)
                tv_collect.text = getString(R.string.favorite)
                showMessage(getString(R.string.cancel_favorite))
            }

        })
        favoriteViewModel?.favoriteBean?.observe(this, Observer {
            hasCollect = true
            iv_collect.setImageResource(R.mipmap.icon_collected)
            tv_collect.text = getString(R.string.favorited)
            showMessage(getString(R.string.favorited))
            // Keeps the returned id on the bean so that a later delete click sends this id.
            convertGoodBean?.favouriteId = it.id
        })
    }


    override fun initView() {
        // The guide opens once: the flag is written right after starting it, so later openings
        // skip it.
        if (!SpUtil.get().getBoolean(SpKey.SHOW_GOODS_DETAIL_NEW_GUIDE, false)) {
            startActivity(
                Intent(this, MainNewGuideActivity::class.java).putExtra(
                    "from",
                    2
                )
            )
            SpUtil.get().putBoolean(SpKey.SHOW_GOODS_DETAIL_NEW_GUIDE, true)
        }
        // Both view models must be created here, before the requests below and before any click
        // handler uses them.
        mViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        favoriteViewModel = ViewModelProviders.of(this).get(FavoriteViewModel::class.java)
        setBack(this)
        // Share text is requested only for the first source in Constant.NAMES; other sources
        // always build their share text locally.
        if (source == Constant.NAMES[0]) {
            mViewModel.getGoodShare(source!!, convertKey)
        }
        // With the no-remind flag set, tips are never fetched, shoppingTipsBean stays null and the
        // buy click goes straight to buyGood.
        if (!SpUtil.get().getBoolean(SpKey.BUY_NO_REMIND, false)) {
            mViewModel.getShoppingTips()
        }
        if (convertGoodBean?.product != null) {
            GlideUtil.loadImage(this, convertGoodBean?.product?.picUrl, iv_good_pic)
            // The shown price is couponFinalPrice when it is non-empty, otherwise promotionPrice,
            // both with the same format and 14f size.
            if (StringUtil.isNotEmpty(convertGoodBean?.product?.couponFinalPrice)) {
                tv_price.text = StringUtil.formatPrice(
                    getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringZero(convertGoodBean?.product?.couponFinalPrice))
                    ), 14f, this
                )
            } else {
                tv_price.text = StringUtil.formatPrice(
                    getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringZero(convertGoodBean?.product?.promotionPrice))
                    ), 14f, this
                )
            }
            // The strikethrough runs from index 3 to the price length plus 5; for a price string
            // "12.50" (length 5) it covers indices 3 to 10.
            tv_original_price.text = StringUtil.getSpan(
                getString(
                    R.string.original_price,
                    StringUtil.getPrice(convertGoodBean?.product?.price)
                ), StrikethroughSpan(), 3,
                StringUtil.getPrice(convertGoodBean?.product?.price).length + 5
            )
            // The second argument is false without a coupon and true with one, and only in the
            // second case is the coupon value text set.
            if (convertGoodBean?.coupon == null) {
                WidgetUtil.setGone(tv_coupons, false)
            } else {
                WidgetUtil.setGone(tv_coupons, true)
                WidgetUtil.setTextView(
                    tv_coupons,
                    getString(R.string.preferential_price, convertGoodBean?.coupon?.couponValue)
                )
            }
            // A source that is null or not in Constant.NAMES has no icon, and the plain title shows.
            val drawable: Drawable? = Constant.DRAWABLE.getOrNull(Constant.NAMES.indexOf(source))?.let { resources.getDrawable(it) }
            if (drawable != null) {
                // An image span draws within the drawable's bounds, so the bounds are set to its
                // minimum size before the span is built.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                drawable.apply {
                    val imageSpan = CenterAlignImageSpan(this)
                    // the leading space is replaced by the platform icon
                    val iconTitle = SpannableString(
                        " " + StringUtil.getStringLine(
                            convertGoodBean?.product?.title
                        )
                    )

                    // The flag value 1 is none of the named Spanned flags; the span covers only
                    // index 0, the single leading space, so the icon takes the place of that space
                    // and the title text follows it.
                    iconTitle.setSpan(
                        imageSpan, 0, 1,
                        1
                    )

                    tv_title.text = iconTitle

                }
            } else {
                tv_title.text = StringUtil.getStringLine(convertGoodBean?.product?.title)
            }

            // Falls back to the seller nickname when the shop name is empty.
            tv_shopName.text =
                if (StringUtil.isNotEmpty(convertGoodBean?.product?.shopName)) convertGoodBean?.product?.shopName else StringUtil.getStringLine(
                    convertGoodBean?.product?.sellerNickname
                )
            // The expected reward uses the same format string as the price, drawn at size 12f
            // instead of 14f.
            tv_expected_reward.text =
                StringUtil.formatPrice(
                    getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(
                            StringUtil.getStringZero(
                                convertGoodBean?.commission
                            )
                        )
                    ), 12f, this
                )
            // Label priority: the title extra, then the entry of Constant.TITLES at the same index
            // as source in Constant.NAMES, else a fixed fallback text.
            if (StringUtil.isNotEmpty(title)) {
                btn_buy.setCenterString(getString(R.string.buy, title))
            } else {
                if (Constant.NAMES.indexOf(source) != -1) {
                    btn_buy.setCenterString(
                        getString(
                            R.string.buy,
                            Constant.TITLES[Constant.NAMES.indexOf(source)]
                        )
                    )
                } else {
                    btn_buy.setCenterString(getString(R.string.buy, "去"))
                }
            }
            // Chosen by the bean's own source field, not the source extra, so the two can
            // disagree; unmatched values get an empty insert.
            tv_shop_guide_detail.text = when (convertGoodBean?.source) {
                Constant.NAMES[0] -> getString(
                    R.string.Shopping_tips_detail,
                    getString(R.string.tb_Shopping_tips_detail)
                )
                Constant.NAMES[1] -> getString(
                    R.string.Shopping_tips_detail,
                    getString(R.string.jd_Shopping_tips_detail)
                )
                else -> getString(R.string.Shopping_tips_detail, "")
            }
            // A non-empty favouriteId means the product is already a favorite, so the view starts
            // in the collected state.
            if (StringUtil.isNotEmpty(convertGoodBean?.favouriteId)) {
                hasCollect = true
                iv_collect.setImageResource(R.mipmap.icon_collected)
                tv_collect.text = getString(R.string.favorited)
            } else {
                hasCollect = false
                iv_collect.setImageResource(R.mipmap.icon_uncollect)
                tv_collect.text = getString(R.string.favorite)
            }
        }

        // One listener serves all four views and dispatches by comparing the clicked view against
        // each of them.
        WidgetUtil.bindViewClick(View.OnClickListener {
            when (it) {
                btn_buy -> {
                    if (convertGoodBean == null) {
                        return@OnClickListener
                    }
                    UmengEvent.onEvent("goods_detail_buy")
                    // The tips dialog appears only when tips were loaded and no-remind is unset;
                    // buyGood then runs from its confirm callback.
                    if (shoppingTipsBean != null && !SpUtil.get().getBoolean(SpKey.BUY_NO_REMIND, false)) {
                        BuyGoodTipstDialog(this, shoppingTipsBean!!, object : OnDialogListener() {
                            override fun onSureClickListener() {
                                buyGood()
                            }
                        }).show()
                    } else {
                        buyGood()
                    }
                }
                btn_share -> {
                    // Server text from goodShareBean wins when non-empty; otherwise the text is
                    // assembled from the bean's fields.
                    val shareContent =
                        if (StringUtil.isNotEmpty(goodShareBean?.content)) goodShareBean?.content
                        else {
                            val coupon = convertGoodBean?.coupon
                            // Prefers the coupon's couponTkl over the item's itemTkl; this value
                            // feeds only the first source's template.
                            val couponTkl =
                                if (coupon != null && StringUtil.isNotEmpty(coupon.couponTkl)) coupon.couponTkl else convertGoodBean?.itemTkl
                            val product = convertGoodBean?.product
                            val title = if (product != null) StringUtil.getString(product.title) else ""
                            val price = if (product != null) StringUtil.getString(product.price) else ""
                            // Uses couponFinalPrice when non-empty, else promotionPrice, matching
                            // the price shown in tv_price.
                            val couponFinalPrice =
                                if (product != null) if (StringUtil.isNotEmpty(product.couponFinalPrice)) product.couponFinalPrice else StringUtil.getString(
                                    product.promotionPrice
                                ) else ""
                            // For sources other than Constant.NAMES[3] the URL is the coupon URL,
                            // else itemUrl; for that source it is itemTkl, else itemUrl.
                            val finalUrl = if (source != Constant.NAMES[3])
                                if (coupon != null && StringUtil.isNotEmpty(coupon.couponUrl)) coupon.couponUrl else StringUtil.getString(
                                    convertGoodBean?.itemUrl
                                ) else {
                                if (StringUtil.isNotEmpty(convertGoodBean?.itemTkl)) convertGoodBean?.itemTkl else StringUtil.getString(
                                    convertGoodBean?.itemUrl
                                )
                            }
                            // Any source not matching the first three entries, including null,
                            // falls through to the wph_share_content template.
                            if (source == Constant.NAMES[0])
                                getString(
                                    R.string.tb_share_content, title, price,
                                    couponFinalPrice, couponTkl
                                )
                            else if (source == Constant.NAMES[1]) {
                                getString(
                                    R.string.jd_share_content, title, price,
                                    couponFinalPrice, finalUrl
                                )
                            } else if (source == Constant.NAMES[2]) {
                                getString(
                                    R.string.pdd_share_content, title, price,
                                    couponFinalPrice, finalUrl
                                )
                            } else {
                                getString(
                                    R.string.wph_share_content, title, price,
                                    couponFinalPrice, finalUrl
                                )
                            }
                        }
                    // shareContent is built even without a bean, but the share screen is started
                    // only when the bean exists, with the same bean and source passed on.
                    if (convertGoodBean != null) {
                        UmengEvent.onEvent("goods_detail_share")
                        val intent = Intent(this, GoodShareActivity::class.java)
                        intent.putExtra("shareContent", shareContent)
                        intent.putExtra(
                            ConvertGoodBean::class.java.simpleName,
                            convertGoodBean
                        )
                        intent.putExtra(
                            "source",
                            source
                        )
                        startActivity(intent)
                    }
                }
                btn_question -> {
                    // The dialog hides its left button and cancel icon; tapping the tips text or
                    // the right button dismisses it.
                    DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                        .setText(R.id.tv_title, getString(R.string.reward_description))
                        .setText(
                            R.id.rtv_tips,
                            StringUtil.getHtmlText(this, R.string.reward_description_detail)
                        )
                        .setText(R.id.btn_right, R.string.sure)
                        .setVisibility(R.id.btn_left, false)
                        .setVisibility(R.id.iv_cancel, false)
                        .setOnClickListener(R.id.rtv_tips,
                            View.OnClickListener { DialogUtil.getInstance().dismiss() })
                        .setOnClickListener(R.id.btn_right,
                            View.OnClickListener { DialogUtil.getInstance().dismiss() })
                        .show()
                }
                ll_collect -> {
                    // Deletion sends a one-element array holding favouriteId; the resulting state
                    // change arrives through the collectSuccess observer.
                    if (hasCollect) {
                        UmengEvent.onEvent("goods_detail_delete_favorite")
                        favoriteViewModel?.deleteProductFavorite(
                            arrayOf(
                                StringUtil.getString(
                                    convertGoodBean?.favouriteId
                                )
                            )
                        )
                    } else {
                        UmengEvent.onEvent("goods_detail_favorite")
                        // Adding needs a product for its itemId; without one the click only logs
                        // the event and sends nothing.
                        if (convertGoodBean?.product != null) {
                            favoriteViewModel?.productFavorite(
                                convertGoodBean!!.product.itemId,
                                StringUtil.getString(source)
                            )
                        }
                    }

                }
            }
        }, btn_buy, btn_share, btn_question, ll_collect)
    }

    // Routes by source; each branch first checks with AppUtil.checkInstall that a given package is
    // installed, and otherwise shows a message instead of opening anything.
    fun buyGood() {
        when (source) {
            Constant.NAMES[0] -> {
                if (AppUtil.checkInstall(this, "com.taobao.taobao")) {
                    // The coupon URL is preferred over the plain item URL, as in the other
                    // URL-based branches.
                    if (StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) {
                        AppUtils.openTaoBaoApp(this, convertGoodBean?.coupon?.couponUrl)
                    } else {
                        AppUtils.openTaoBaoApp(this, convertGoodBean?.itemUrl)
                    }
                } else {
                    showMessage("手机没有安装淘宝")
                }
            }
            Constant.NAMES[1] -> {
                if (AppUtil.checkInstall(this, "com.jingdong.app.mall")) {
                    if (StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) {
                        // Both URLs are passed through Constant.get_jingdong_url before opening.
                        AppUtil.openUrl(
                            this,
                            Constant.get_jingdong_url(convertGoodBean?.coupon?.couponUrl)
                        )
                    } else {
                        AppUtil.openUrl(
                            this,
                            Constant.get_jingdong_url(convertGoodBean?.itemUrl)
                        )
                    }
                } else {
                    showMessage("手机没有安装京东")
                }
            }
            Constant.NAMES[2] -> {
                if (AppUtil.checkInstall(this, "com.xunmeng.pinduoduo")) {

                    // Built from the product's itemId and pId with an empty third argument; no
                    // coupon URL is used in this branch.
                    AppUtil.openUrl(
                        this,
                        Constant.get_pinduoduo_url(
                            convertGoodBean?.product?.itemId,
                            convertGoodBean?.pId, ""
                        )
                    )
                } else {
                    showMessage("手机没有安装拼多多")
                }
            }
            else -> {
                // This branch also handles a null or unmatched source, so such goods still try
                // this package.
                if (AppUtil.checkInstall(this, "com.achievo.vipshop")) {
                    if (StringUtil.isNotEmpty(convertGoodBean?.coupon?.couponUrl)) {
                        AppUtil.openUrl(this, convertGoodBean?.coupon?.couponUrl)
                    } else {
                        AppUtil.openUrl(this, convertGoodBean?.itemUrl)
                    }
                } else {
                    showMessage("手机没有安装唯品会")
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_good_detail


}
