/*
 * Lets the user type an order number and binds it through MyOrderViewModel with the channel fixed
 * to "taobao". When bindOrderBean emits, a two-button dialog appears. The position and source from
 * the intent play no part in the search. They are only handed back in an OrderEvent when the user
 * picks the right-hand button, and then the screen closes.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.event.OrderEvent
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel

class FindOrderActivity : QuickActivity<MyOrderViewModel>() {

    /**
     * Copied from the "source" extra and may be null. It is forwarded unchanged in the OrderEvent.
     */
    private var source: String? = null
    private var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_find_order
    }

    override fun initParameters() {
        position = intent.getIntExtra("position", 0)
        source = intent.getStringExtra("source")
    }

    override fun initView() {
        // dataObserver reads mViewModel, so it needs this assignment to have happened first.
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.find_order)

        findViewById<MyTextView>(R.id.btn_search).setOnClickListener {
            val editText = StringUtil.getEditText(findViewById(R.id.et_order_no))
            // Empty input never reaches the view model; only the prompt is shown.
            if (StringUtil.isNotEmpty(editText)) {
                KeyBoardUtil.closeKeybord(findViewById(R.id.et_order_no), this)
                mViewModel.bindorder(editText, "taobao")
            } else {
                showMessage(getString(R.string.please_enter_tb_order_no))
            }
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))

        // The emitted value is ignored, so any emission is treated as a completed bind.
        mViewModel.bindOrderBean.observe(this, Observer<Any> {
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                    .setText(R.id.tv_title, "绑定成功")
                    .setText(R.id.btn_left, "继续绑定")
                    .setText(R.id.btn_right, "去查看")
                    .setOnClickListener(R.id.btn_left, View.OnClickListener {
                        // The left button only closes the dialog and leaves the screen open for
                        // another order number.
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_right, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        // The event carries back the source and position (0 when the extra was
                        // absent) that this screen was started with.
                        EventBusUtil.post(OrderEvent(source, position, false))
                        finish()
                    }).show()
        })
    }
}
