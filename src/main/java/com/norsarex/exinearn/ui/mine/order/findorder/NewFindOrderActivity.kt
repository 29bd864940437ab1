/*
 * Lets the user type an order number and bind it to their account for a given source, through
 * MyOrderViewModel. The title, source and course image come from the launching intent. initView
 * wires the check button to bindorder, and dataObserver answers a successful bind with a dialog
 * that posts an OrderEvent and closes the screen. A business error whose data is "1031" opens a
 * dialog that forwards the typed number, title and source to FindOrderSubmitActivity. Any other
 * business error only shows its message.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusInfo
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.ToastUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.event.OrderEvent
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel
import kotlinx.android.synthetic.main.activity_new_find_order.*
import java.util.Calendar

class NewFindOrderActivity : QuickActivity<MyOrderViewModel>() {
    var pageTitle: String? = null
    var source: String? = null
    var course: String? = null
    var selectDate: Calendar? = null

    override fun initParameters() {
        pageTitle = intent.getStringExtra("title")
        source = intent.getStringExtra("source")
        course = intent.getStringExtra("course")
        // Falls back to "taobao" when the extra is empty, so the later `source!!` calls have a
        // value as long as this runs before any click.
        if (StringUtil.isEmpty(source)) {
            source = "taobao"
        }
    }

    override fun dataObserver() {
        // Status changes from the view model, such as loading, loaded and failure, go to a
        // StatusObserver bound to this activity.
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Any emission counts as a successful bind; the emitted value itself is never read.
        mViewModel.bindOrderBean.observe(this, Observer {
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common_message)
                    .setText(R.id.tv_title, "绑定成功")
                    .setText(R.id.btn_common, "请查看")
                    .setOnClickListener(R.id.ib_close, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_common, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        // Subscribers learn of the bind for this same source before the screen
                        // closes; the 0 and false are passed as they stand.
                        EventBusUtil.post(OrderEvent(source, 0, false))
                        finish()
                    })
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .show()
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)
        setBack(this)
        setActivityTitle(this, StringUtil.getString(pageTitle))

        GlideUtil.loadImage(this, StringUtil.getString(course), iv_course)

        WidgetUtil.bindViewClick(View.OnClickListener {
            when (it) {
                btn_check -> {

                    val orderNo = et_order_no.getContent()
                    // Empty input shows a toast and sends nothing, and the keyboard is closed only
                    // when a request actually goes out.
                    if (StringUtil.isNotEmpty(orderNo)) {
                        //隐藏键盘
                        KeyBoardUtil.closeKeyboard(this)
                        mViewModel.bindorder(orderNo, source!!)
                    } else {
                        ToastUtil.show(this, R.string.please_enter_order_no)
                    }
                }
            }
        }, btn_check)
    }

    override fun onBusinessCodeError(errorData: StatusInfo) {
        // The branch compares the error's data field, not its code, against "1031".
        if (errorData.data == "1031") {
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common_message)
                    .setText(R.id.tv_title, "没有找到订单？")
                    .setText(R.id.tv_content, "提交订单信息，会有专人帮您查询然后告知结果，由于订单查询需要一定时间周期，请您耐心等待。")
                    .setText(R.id.btn_common, "提交订单信息")
                    .setOnClickListener(R.id.ib_close, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                    })
                    .setOnClickListener(R.id.btn_common, View.OnClickListener {
                        DialogUtil.getInstance().dismiss()
                        // The order number is read from the field again at tap time, so an edit
                        // made after the failed lookup is what gets submitted.
                        startActivity(
                                Intent(this, FindOrderSubmitActivity::class.java)
                                        .putExtra("order_no", et_order_no.getContent())
                                        .putExtra("title", StringUtil.getString(pageTitle))
                                        .putExtra("source", source!!)
                                        .putExtra("from", 0)
                        )
                        // Finishing after the launch means back from the submit screen skips this
                        // one.
                        finish()
                    })
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .show()
        }else{
            showMessage(errorData.message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_find_order
    }
}
