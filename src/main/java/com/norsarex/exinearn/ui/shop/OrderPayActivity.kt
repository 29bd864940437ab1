/*
 * Shows a checkout screen for one product SKU, works out the amount to pay, creates the shop order
 * and starts payment. initParameters reads the product, SKU, spec list and quantity from the
 * launching intent; initView builds the three view models, asks for the address list and wires the
 * address row, the pay button and the quantity stepper, and setUI and realPayment fill in the
 * product and the total. dataObserver turns view model results into screen updates: an address
 * list fills the address row, and pay parameters from a new or an existing order are stored and
 * passed to ShopViewModel.pay. order_id and the saved order number are the state shared by the pay
 * button, these observers and onPayEvent. Because of the safe calls, the shopOrderViewModel and
 * shopAddressViewModel observers attach only if initView has already created those view models.
 */
package com.norsarex.exinearn.ui.shop

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONObject
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.ColorUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.NumberAddSubView
import com.norsarex.baselib.widget.supe.SuperTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.ShopSpecBean
import com.norsarex.exinearn.source.entity.response.OrderPayBean
import com.norsarex.exinearn.source.entity.response.ShipAddressBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean
import com.norsarex.exinearn.source.event.PaySuccessEvent
import com.norsarex.exinearn.source.event.ShopPayEvent
import com.norsarex.exinearn.ui.discover.shop.ShopViewModel
import com.norsarex.exinearn.ui.shop.address.ShipAddressActivity
import com.norsarex.exinearn.ui.shop.address.ShopAddressViewModel
import com.norsarex.exinearn.ui.shop.order.OrderControl
import com.norsarex.exinearn.ui.shop.order.ShopOrderViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe 订单支付
 */
class OrderPayActivity : QuickActivity<ShopViewModel>() {

    /**
     * SKU chosen before this screen opened; its id is the key in the order's products JSON, and
     * its discountPrice and inventory drive the total and the stepper limit.
     */
    var skusBean: ShopDetailBean.SkusBean? = null
    /**
     * Spec name and value pairs, each shown as one row under the product.
     */
    var specList: List<ShopSpecBean>? = null
    var shopDetailBean: ShopDetailBean? = null
    /**
     * Address the order ships to; pay does not submit while it is null.
     */
    var shipAddressBean: ShipAddressBean? = null
    /**
     * Starts at 1, is replaced by the intent extra, and then follows the stepper.
     */
    var buyNumber = 1 // 购买数量
    var order_id: Int = -1 // 下单成功返回来的 order_id 用于调起获取支付参数

    // 没有调 submitOrder, 进行微信支付接口
    var shopOrderViewModel: ShopOrderViewModel? = null
    /**
     * Loads the address list observed in dataObserver so a default address can be filled in.
     */
    var shopAddressViewModel: ShopAddressViewModel? = null

    override fun getLayoutId(): Int = R.layout.activity_order_pay

    override fun isRegisterEvent(): Boolean = true

    override fun initParameters() {
        if (null != intent) {
            // Each extra is keyed by its class's simple name, so the sender must use the same
            // keys, for example "SkusBean" for the SKU.
            if (null != intent.getSerializableExtra(ShopDetailBean::class.java.simpleName)) {
                // 传入的 ShopDetailBean
                shopDetailBean = intent.getSerializableExtra(ShopDetailBean::class.java.simpleName) as ShopDetailBean
            }
            if (null != intent.getSerializableExtra(ShopDetailBean.SkusBean::class.java.simpleName)) {
                // 传入的 SkusBean
                skusBean = intent.getSerializableExtra(ShopDetailBean.SkusBean::class.java.simpleName) as ShopDetailBean.SkusBean
            }
            if (null != intent.getSerializableExtra(ShopSpecBean::class.java.simpleName)) {
                // 传入的 ShopSpecBean
                specList = intent.getSerializableExtra(ShopSpecBean::class.java.simpleName) as List<ShopSpecBean>
            }
            // With no "buyNumber" extra the quantity stays 1.
            buyNumber = intent.getIntExtra("buyNumber", 1)
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        shopOrderViewModel?.statusData?.observe(this, StatusObserver(this))
        // Picks the address to show from the loaded list: an entry with isDefault equal to 1, or
        // the first entry if none is marked. For example, with three addresses none of them
        // default, the first one is used.
        shopAddressViewModel?.shipAddressBeanList?.observe(this, object : Observer<List<ShipAddressBean>> {
            override fun onChanged(t: List<ShipAddressBean>) {
                if (t.isNotEmpty()) {
                    t.forEach {
                        if (1 == it.isDefault) {
                            shipAddressBean = it
                            findViewById<TextView>(R.id.tv_address).text =
                                    "${shipAddressBean?.phone}\n${shipAddressBean?.fullAddress}"
                            findViewById<TextView>(R.id.tv_address).setTextColor(ColorUtil.getColor(this@OrderPayActivity, R.color.color_2c2c2c))
                        }
                    }
                    // Only reached with a non-empty list, so t[0] exists here.
                    if (null == shipAddressBean) {
                        shipAddressBean = t[0]
                        findViewById<TextView>(R.id.tv_address).text =
                                "${shipAddressBean?.phone}\n${shipAddressBean?.fullAddress}"
                        findViewById<TextView>(R.id.tv_address).setTextColor(ColorUtil.getColor(this@OrderPayActivity, R.color.color_2c2c2c))
                    }
                    WidgetUtil.setGone(findViewById<TextView>(R.id.tv_address), true)
                }
                // Still null here only when the list was empty, so both address views are updated
                // together.
                if (null == shipAddressBean) {
                    WidgetUtil.setGones(true, findViewById<TextView>(R.id.tv_address), findViewById<TextView>(R.id.tv_to_add))
                }
            }
        })

        /**
         * 提交商城订单
         */
        mViewModel.orderPayBean.observe(this, object : Observer<OrderPayBean> {
            // Pay parameters for a newly submitted order.
            override fun onChanged(payBean: OrderPayBean) {
                // Keeping the order id means the next pay tap reuses this order.
                order_id = payBean.order_id
                // The order number is saved so onPayEvent can later read it back for
                // manualCallback.
                SpUtil.get().putString(SpKey.SHOP_ORDER_NO, StringUtil.getString(payBean.orderNumber))
                EventBusUtil.post(ShopPayEvent())
                // 调起支付
                mViewModel.pay(payBean)
            }
        })

        /**
         * 调起支付成功,跳转支付成功界面
         */
        mViewModel.orderPaySuccess.observe(this, object : Observer<Boolean> {
            // Fires when ShopViewModel reports the result of pay; posts ShopPayEvent, then
            // replaces this screen with PaySuccessActivity opened with "from" set to 0.
            override fun onChanged(it: Boolean) {
                EventBusUtil.post(ShopPayEvent())
                startActivity(
                    Intent(
                        this@OrderPayActivity, PaySuccessActivity::class.java
                    )
                        .putExtra("from", 0)
                )
                finish()
            }

        })

        /**
         * 已有订单的支付参数
         */
        shopOrderViewModel?.orderPayBean?.observe(this, object : Observer<OrderPayBean> {
            // Pay parameters for an order that already exists, requested by shopOrderPay from the
            // pay button; handled like a new order so the same order id and order number are kept.
            override fun onChanged(payBean: OrderPayBean) {
                order_id = payBean.order_id
                SpUtil.get().putString(SpKey.SHOP_ORDER_NO, StringUtil.getString(payBean.orderNumber))
                EventBusUtil.post(ShopPayEvent())
                // 调起支付
                mViewModel.pay(payBean)
            }
        })
    }

    override fun initView() {
        // The view models are created here, before any observer can use them through their safe
        // calls.
        mViewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
        shopOrderViewModel = ViewModelProviders.of(this).get(ShopOrderViewModel::class.java)
        shopAddressViewModel = ViewModelProviders.of(this).get(ShopAddressViewModel::class.java)
        setBack()
        setActivityTitle(R.string.order_pay)
        // The result arrives in the shipAddressBeanList observer in dataObserver.
        shopAddressViewModel?.getShopAddress(false)

        WidgetUtil.bindViewClick(View.OnClickListener { v ->
            if (v == findViewById<LinearLayout>(R.id.ll_address)) {
                // Request code 100 is the one onActivityResult checks for the chosen address.
                startActivityForResult(Intent(this@OrderPayActivity, ShipAddressActivity::class.java), 100)
            } else if (v == findViewById<MyTextView>(R.id.btn_pay_now)) {

                LogUtil.e("address_id -- ${shipAddressBean?.id}")
                val products = JSONObject()
                // Maps the SKU id, as a string, to the quantity; for SKU 12 and quantity 3 this
                // gives {"12":3}.
                products[skusBean?.id.toString()] = buyNumber
                LogUtil.e("products -- ${products.toJSONString()}")
                if (null != shipAddressBean) {
                    // order_id stays -1 until a submitted order's pay parameters arrive. The first
                    // tap creates the order; later taps, for example after a cancelled payment,
                    // ask for WeChat pay parameters for that same order instead of submitting a
                    // duplicate. A changed quantity or address makes it -1 again: a new order.
                    if (-1 == order_id) {
                        mViewModel.submitShopOrder(shipAddressBean!!.id, products)
                    } else {
                        shopOrderViewModel?.shopOrderPay(order_id, OrderControl.WECHAT.value)
                    }
                } else {
                    showMessage("请选择收货地址")
                }
            }
        }, findViewById<LinearLayout>(R.id.ll_address), findViewById<MyTextView>(R.id.btn_pay_now))
        findViewById<NumberAddSubView>(R.id.numberAddSubView).setOnButtonClickListenter(object :
            NumberAddSubView.OnButtonClickListenter {
            override fun onButtonAddClick(view: View, value: Int) {
                // Rejects a quantity above stock and puts the stepper back to the last accepted
                // quantity; with inventory 5 and value 6 the message shows and the stepper returns
                // to 5.
                if (value > skusBean?.inventory!!) {
                    showMessage(getString(R.string.inventory_shortage))
                    findViewById<NumberAddSubView>(R.id.numberAddSubView).setValue(buyNumber)
                    return
                }
                // The new quantity changes the total, so realPayment recalculates it.
                buyNumber = value
                order_id = -1
                realPayment()
            }

            override fun onButtonSubClick(view: View, value: Int) {
                // No lower bound is checked here.
                buyNumber = value
                order_id = -1
                realPayment()
            }

        })
        setUI()
    }

    /**
     * Fills the product section only when a ShopDetailBean was passed in; the price line also
     * needs skusBean.
     */
    fun setUI() {
        shopDetailBean?.let {
            GlideUtil.loadImage(this@OrderPayActivity, shopDetailBean?.logo, findViewById<ImageView>(R.id.iv_logo), R.mipmap.ic_default_good)
            findViewById<TextView>(R.id.tv_name).text = StringUtil.getString(shopDetailBean?.name)

            skusBean?.let {
                findViewById<TextView>(R.id.tv_price).text = StringUtil.formatPrice(
                    getString(
                        R.string.couponFinalPrice, StringUtil.getPrice(StringUtil.getStringLine(skusBean?.discountPrice.toString()))
                    ),
                    12F, this@OrderPayActivity
                )
            }
            specList?.let {
                if (!specList.isNullOrEmpty()) {
                    // Clearing first keeps spec rows from being added twice if setUI runs again.
                    findViewById<LinearLayout>(R.id.ll_spec).removeAllViews()
                    specList!!.forEach {
                        val view = LayoutInflater.from(this@OrderPayActivity).inflate(
                            R.layout.item_list_spec,
                            findViewById<LinearLayout>(R.id.ll_spec),
                            false
                        )
                        view.findViewById<TextView>(R.id.tv_spec).text = it.name + "：" + it.childName
                        findViewById<LinearLayout>(R.id.ll_spec).addView(view)
                    }
                }
            }
            // Shows the total, then sets the stepper to the quantity taken from the intent.
            realPayment()
            findViewById<NumberAddSubView>(R.id.numberAddSubView).setValue(buyNumber)
        }
    }

    /**
     * 支付信息
     */
    fun realPayment() {
        // Total = buyNumber × discountPrice, plus postage unless the isPinkage rules below drop
        // it. Postage is dropped when isPinkage is 1 and either isMaxPinkage is not 1 or the
        // subtotal is at most maxPinkagePrice. For example, 3 × 20 = 60 with maxPinkagePrice 100
        // shows the pinkage label and 60; with maxPinkagePrice 50 and postage 8 it shows postage
        // and 68.
        if (shopDetailBean != null && skusBean != null) {
            var realPaymentPrice = buyNumber * skusBean?.discountPrice!!
            if (1 == shopDetailBean?.isPinkage) {
                if (1 == shopDetailBean?.isMaxPinkage) {
                    if (shopDetailBean?.maxPinkagePrice!! >= realPaymentPrice) {
                        findViewById<SuperTextView>(R.id.tv_delivery_type).setRightString(getString(R.string.postage,getString(
                                                                                R.string.pinkage)))
                        findViewById<TextView>(R.id.tv_real_payment).text = StringUtil.formatPrice(
                            getString(
                                R.string.couponFinalPrice,
                                StringUtil.getPrice(StringUtil.getStringLine(realPaymentPrice.toString()))
                            ), 12F, this
                        )
                    } else {
                        findViewById<SuperTextView>(R.id.tv_delivery_type).setRightString(getString(R.string.postage,getString(R.string.couponFinalPrice, shopDetailBean?.postage.toString())))
                        realPaymentPrice += shopDetailBean?.postage!!
                        findViewById<TextView>(R.id.tv_real_payment).text = StringUtil.formatPrice(
                            getString(
                                R.string.couponFinalPrice,
                                StringUtil.getPrice(StringUtil.getStringLine(realPaymentPrice.toString()))
                            ), 12F, this
                        )
                    }

                } else {
                    findViewById<SuperTextView>(R.id.tv_delivery_type).setRightString(getString(R.string.postage,getString(
                                                                                R.string.pinkage)))
                    findViewById<TextView>(R.id.tv_real_payment).text = StringUtil.formatPrice(
                        getString(
                            R.string.couponFinalPrice,
                            StringUtil.getPrice(StringUtil.getStringLine(realPaymentPrice.toString()))
                        ), 12F, this
                    )
                }
            } else {
                findViewById<SuperTextView>(R.id.tv_delivery_type).setRightString(getString(R.string.postage,getString(R.string.couponFinalPrice, shopDetailBean?.postage.toString())))
                realPaymentPrice += shopDetailBean?.postage!!
                findViewById<TextView>(R.id.tv_real_payment).text = StringUtil.formatPrice(
                    getString(
                        R.string.couponFinalPrice,
                        StringUtil.getPrice(StringUtil.getStringLine(realPaymentPrice.toString()))
                    ), 12F, this
                )
            }
        }
    }

    /**
     * Runs on the main thread when a PaySuccessEvent is posted; it sends the order number saved by
     * the pay-parameter observers, or "" if none was saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(paySuccessEvent: PaySuccessEvent) {
        // 手动调用订单回调
        mViewModel.manualCallback(SpUtil.get().getString(SpKey.SHOP_ORDER_NO, ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the address picker started with request code 100 that
        // carries a ShipAddressBean changes the address; any other result leaves it as it was.
        if (100 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            if (null != data.getSerializableExtra(ShipAddressBean::class.java.simpleName)) {
                shipAddressBean = data.getSerializableExtra(ShipAddressBean::class.java.simpleName) as ShipAddressBean
                // A new address needs a new order, so the next pay tap submits again.
                order_id = -1
                findViewById<TextView>(R.id.tv_address).text =
                        "${shipAddressBean?.phone}\n${shipAddressBean?.fullAddress}"
                findViewById<TextView>(R.id.tv_address).setTextColor(ColorUtil.getColor(this, R.color.color_2c2c2c))
                WidgetUtil.setGone(findViewById<TextView>(R.id.tv_address), true)
                WidgetUtil.setGone(findViewById<TextView>(R.id.tv_to_add), false)
            }
        }
    }

}
