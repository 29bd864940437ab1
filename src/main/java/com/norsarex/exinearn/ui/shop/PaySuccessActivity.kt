/*
 * Shows the order number saved in shared preferences and lets the "see order" button decide where
 * to go from the "from" extra. Value 0 opens ShopOrderActivity, 1 posts ShopOrderEvent(0) instead,
 * and the screen then closes either way.
 */
package com.norsarex.exinearn.ui.shop

import android.content.Intent
import android.widget.TextView
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.SpUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.SpKey
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.event.ShopOrderEvent
import com.norsarex.exinearn.ui.discover.shop.ShopViewModel
import com.norsarex.exinearn.ui.shop.order.ShopOrderActivity

class PaySuccessActivity : QuickActivity<ShopViewModel>() {
    override fun getLayoutId() = R.layout.activity_pay_success
    /**
     * Read from the "from" extra and 0 when it is missing. Any value other than 0 or 1 makes the
     * button only close this screen.
     */
    var from = 0

    override fun dataObserver() {
    }

    override fun initParameters() {
        if (intent != null) from =
            this.intent.getIntExtra("from", 0)
    }

    override fun initView() {
        setBack()
        findViewById<TextView>(R.id.tv_order_no).text =
            getString(R.string.order_no) + SpUtil.get().getString(SpKey.SHOP_ORDER_NO, "")
        findViewById<MyTextView>(R.id.btn_see_order).setOnClickListener {
            if (from == 0) {
                startActivity(
                    Intent(
                        this,
                        ShopOrderActivity::class.java
                    )
                )
            }
            if (from == 1) {
                EventBusUtil.post(
                    ShopOrderEvent(0)
                )
            }
            // This runs after either branch, so the button always closes the payment result
            // screen.
            finish()
        }
    }
}
