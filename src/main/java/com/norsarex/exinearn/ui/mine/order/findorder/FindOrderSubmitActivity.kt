/*
 * Collects the details needed to recover an order and sends them either as a new request or as an
 * edit of an existing one: platform, order number, order time, goods name, yes/no answers to a
 * questionnaire loaded for the source, and a screenshot. The intent extras read in initParameters
 * choose the mode; from 0 creates a request, and from 1 also loads the saved record once the
 * questions arrive. initView creates the view models, starts loading the user and the
 * questionnaire, and wires the list and clicks. The observers in dataObserver feed view-model
 * results into the views and into retrieveOrder, which gathers fields until submit validates and
 * sends it. The photo path goes from a storage permission request to the album, then optional
 * compression, then upload, with the returned URL stored in the request.
 */
package com.norsarex.exinearn.ui.mine.order.findorder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.DialogUtil
import com.norsarex.baselib.utils.FileUtil
import com.norsarex.baselib.utils.GlideUtil
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.PermissionUtils
import com.norsarex.baselib.utils.PhotoUtils
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.UriUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.request.RetrieveOrder
import com.norsarex.exinearn.source.entity.response.ChannelQuestionBean
import com.norsarex.exinearn.ui.ImageViewModel
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.mine.order.MyOrderViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 找回订单页面
 */
class FindOrderSubmitActivity : QuickActivity<MyOrderViewModel>() {

    /**
     * Request body filled in stages: source in initParameters, order time and screenshot from the
     * observers, and order number, goods name and answers only when submit is tapped.
     */
    var retrieveOrder: RetrieveOrder = RetrieveOrder()

    //源头
    var source: String? = null

    /**
     * Prefilled into the order number field only when from is 0.
     */
    var order_no: String? = null

    /**
     * 0 means a new request sent with retrieveOrder. Any other value sends updateRetrieveOrder
     * with id. A missing extra reads as 0.
     */
    var from: Int = 0

    /**
     * Record id used in edit mode to fetch the saved data and to address the update.
     */
    var id: String? = null

    var questionAdapter: BaseQuickAdapter<ChannelQuestionBean, BaseViewHolder>? = null
    /**
     * Rows the adapter shows. The click listener indexes it by adapter position, so it has to
     * match the order passed to setList.
     */
    var channelQuestionList: ArrayList<ChannelQuestionBean> = arrayListOf()

    /**
     * Maps question id to 0 (true) or 1 (false). Keys are added only from ids in
     * channelQuestionList, and the map becomes retrieveOrder.questionnaire at submit.
     */
    var questionMap: HashMap<String, Int> = hashMapOf()

    /**
     * Null until a date is picked or a saved record is loaded. It seeds the picker and drives the
     * 90-day check.
     */
    var selectDate: Calendar? = null

    /**
     * Shown as the platform name when creating.
     */
    var pageTitle: String? = null

    /**
     * Picked image file, replaced by a compressed copy when it is too large.
     */
    var screenshot: File? = null

    var mineViewModel: MineViewModel? = null
    var imageViewModel: ImageViewModel? = null

    override fun getLayoutId(): Int
        = R.layout.activity_find_order_submit

    /**
     * Copies the extras into fields. Only source is written into the request here.
     */
    override fun initParameters() {
        pageTitle = intent.getStringExtra("title")
        order_no = intent.getStringExtra("order_no")
        source = intent.getStringExtra("source")
        from = intent.getIntExtra("from", 0)
        id = intent.getStringExtra("id")
        retrieveOrder.source = source
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // imageViewModel and mineViewModel are assigned in initView, and the safe calls here
        // register nothing if they are still null when this runs.
        imageViewModel?.statusData?.observe(this, StatusObserver(this))
        // The saved record is requested from inside this observer, so its answers can be matched
        // against a question list that already exists. Only from == 1 triggers the fetch.
        mViewModel.channelQuestionList.observe(this, Observer {
            if (from == 1) {
                mViewModel.getRetrieveOrderEdit(StringUtil.getString(id))
            }
            // An empty result leaves the current list and adapter as they were.
            if (it.isNotEmpty()) {
                channelQuestionList.clear()
                channelQuestionList.addAll(it)
                questionAdapter!!.setList(channelQuestionList)
            }
        })

        // Edit mode: fills the fields from the saved record, hides the upload placeholder and
        // shows the saved screenshot in its place.
        mViewModel.findOrderEditBean.observe(this, Observer {
            findViewById<TextView>(R.id.tv_platform).text = StringUtil.getString(it.sourceString)
            findViewById<MyEditText>(R.id.et_order_no).setContent(StringUtil.getString(it.tradeParentId))
            findViewById<MyTextView>(R.id.tv_order_time).text = StringUtil.getString(it.orderCreatedAt)
            findViewById<MyEditText>(R.id.et_goods_name).setContent(StringUtil.getString(it.productName))

            findViewById<LinearLayout>(R.id.ll_photo).visibility = View.GONE
            GlideUtil.loadImage(this, it.screenshot, findViewById<ImageView>(R.id.iv_photo))

            retrieveOrder.order_created_at = it.orderCreatedAt
            // orderCreatedAt has to match "yyyy-MM-dd HH:mm"; a string in any other shape makes
            // parse throw.
            selectDate = Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(it.orderCreatedAt) }
            retrieveOrder.screenshot = it.screenshot

            if (channelQuestionList.isNotEmpty()) {
                for (questionBean in channelQuestionList) {
                    // questionnaire is read as a JSON object of question id to answer. For a saved
                    // {"q1": 1}, questionMap["q1"] becomes 1, that row's selectPosition becomes 1,
                    // and the rebind checks rb_false. Saved ids missing from the list are ignored.
                    if (it.questionnaire.keySet().contains(questionBean.id)) {
                        LogUtil.e("key   " + questionBean.id + "    value   " + it.questionnaire.get(questionBean.id))
                        questionMap[questionBean.id!!] = it.questionnaire.get(questionBean.id).asInt
                        // indexOf finds the first equal element, and that row is the one updated
                        // and redrawn.
                        val position = channelQuestionList.indexOf(questionBean)
                        LogUtil.e("selectPosition   " + channelQuestionList[position].selectPosition)
                        channelQuestionList[channelQuestionList.indexOf(questionBean)].selectPosition =
                            it.questionnaire.get(questionBean.id).asInt
                        LogUtil.e("selectPosition   " + channelQuestionList[position].selectPosition)
                        questionAdapter!!.notifyItemChanged(position)
                    }
                }
            }

        })
        // After a new request succeeds, either button closes this screen, and "去查看" first opens
        // the record list.
        mViewModel.retrieveOrderStatus.observe(this, Observer {
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common_message)
                .setText(R.id.tv_common, "提交成功")
                .setText(R.id.btn_common, "去查看")
                .setOnClickListener(R.id.ib_close, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                    finish()
                })
                .setOnClickListener(R.id.btn_common, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                    startActivity(Intent(this, FindOrderRecordActivity::class.java))
                    finish()
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(false).show()

        })
        // After an edit succeeds, both buttons return RESULT_OK to the starting activity.
        mViewModel.updateRetrieveOrderStatus.observe(this, Observer {
            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common_message)
                .setText(R.id.tv_common, "编辑成功")
                .setText(R.id.btn_common, "去查看")
                .setOnClickListener(R.id.ib_close, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                    setResult(Activity.RESULT_OK)
                    finish()
                })
                .setOnClickListener(R.id.btn_common, View.OnClickListener {
                    DialogUtil.getInstance().dismiss()
                    setResult(Activity.RESULT_OK)
                    finish()
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(false).show()
        })

        // A finished upload swaps the placeholder for the uploaded image, and its URL becomes the
        // screenshot that submit requires.
        imageViewModel?.uploadImageBean?.observe(this, Observer {
            findViewById<LinearLayout>(R.id.ll_photo).visibility = View.GONE
            GlideUtil.loadImage(this, it.url, findViewById<ImageView>(R.id.iv_photo))
            retrieveOrder.screenshot = it.url
        })


        // The picked date is formatted as "yyyy-MM-dd HH:mm" and read back into the request, the
        // same shape the edit path parses. selectDate is updated in place, and the picker click
        // always creates it first.
        mViewModel.orderDate.observe(this, Observer {
            findViewById<MyTextView>(R.id.tv_order_time).text = StringUtil.stampToDate(it.time, "yyyy-MM-dd HH:mm")
            retrieveOrder.order_created_at = findViewById<MyTextView>(R.id.tv_order_time).text.toString()
            selectDate?.time = it
        })

        // Shows the current user's id once it loads.
        mineViewModel?.user?.observe(this, Observer {
            it?.let {
                findViewById<TextView>(R.id.tv_slt_id).text = it.id.toString()
            }
        })
    }

    override fun initView() {
        // Each view model is scoped to this activity.
        mViewModel = ViewModelProviders.of(this).get(MyOrderViewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        imageViewModel = ViewModelProviders.of(this).get(ImageViewModel::class.java)

        setBack()
        setActivityTitle(R.string.submit_order_info)
        mineViewModel?.loadUser()
        // Throws if the "source" extra was absent.
        mViewModel.getChannelQuestionnaire(source!!)
        // In edit mode these fields are filled by the findOrderEditBean observer instead.
        if (from == 0) {
            findViewById<TextView>(R.id.tv_platform).text = StringUtil.getString(pageTitle)
            findViewById<MyEditText>(R.id.et_order_no).setContent(StringUtil.getString(order_no))
        }

        // Each row sets both radio buttons explicitly because holders are reused. selectPosition 0
        // checks rb_true, 1 checks rb_false, and any other value, such as an unanswered row,
        // clears both.
        questionAdapter = object :
            BaseQuickAdapter<ChannelQuestionBean, BaseViewHolder>(R.layout.item_list_find_order_question) {
            override fun convert(holder: BaseViewHolder, item: ChannelQuestionBean) {
                holder.setText(R.id.tv_common, StringUtil.getString(item.question))

                LogUtil.e("selectPosition  " + item.selectPosition)
                if (item.selectPosition == 0) {
                    (holder.getView(R.id.rb_true) as RadioButton).isChecked = true
                    (holder.getView(R.id.rb_false) as RadioButton).isChecked = false
                } else if (item.selectPosition == 1) {
                    (holder.getView(R.id.rb_true) as RadioButton).isChecked = false
                    (holder.getView(R.id.rb_false) as RadioButton).isChecked = true
                } else {
                    (holder.getView(R.id.rb_true) as RadioButton).isChecked = false
                    (holder.getView(R.id.rb_false) as RadioButton).isChecked = false
                }
            }
        }
        // Only these two child views forward taps to the listener below.
        questionAdapter!!.addChildClickViewIds(R.id.rb_true, R.id.rb_false)
        // A tap records 0 for rb_true or 1 for rb_false, keyed by question id, and in the item's
        // selectPosition, so a rebound row shows it. This uses the same encoding as the saved
        // answers.
        questionAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rb_true -> {
                    questionMap[channelQuestionList[position].id!!] = 0
                    channelQuestionList[position].selectPosition = 0
                }
                R.id.rb_false -> {
                    questionMap[channelQuestionList[position].id!!] = 1
                    channelQuestionList[position].selectPosition = 1
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = questionAdapter

        // One listener serves the four views bound at the end, telling them apart by comparing the
        // clicked view with findViewById results.
        WidgetUtil.bindViewClick(
            View.OnClickListener {
                when (it) {
                    findViewById<MyTextView>(R.id.tv_order_time) -> {
                        KeyBoardUtil.closeKeyboard(this)
                        // The picker starts from selectDate. A missing or future value is replaced
                        // by the current time first.
                        if (selectDate == null) {
                            selectDate = Calendar.getInstance()
                        }
                        if (selectDate!!.after(Calendar.getInstance())) {
                            selectDate = Calendar.getInstance()
                        }
                        mViewModel.showDatePick(this, selectDate!!)
                    }
                    // The placeholder and the image both request storage permission with code 201,
                    // which onRequestPermissionsResult handles.
                    findViewById<LinearLayout>(R.id.ll_photo) -> {
                        PermissionUtils.requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            201
                        )
                    }
                    findViewById<ImageView>(R.id.iv_photo) -> {
                        PermissionUtils.requestPermission(
                            this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            201
                        )
                    }
                    // The checks run in this order: order number, goods name, order time, the
                    // 90-day window, unanswered questions, then the screenshot. The first failure
                    // shows a message and stops the submit.
                    findViewById<MyTextView>(R.id.btn_submit) -> {
                        retrieveOrder.trade_parent_id = findViewById<MyEditText>(R.id.et_order_no).getContent()
                        retrieveOrder.product_name = findViewById<MyEditText>(R.id.et_goods_name).getContent()
                        retrieveOrder.questionnaire = questionMap

                        if (StringUtil.isEmpty(retrieveOrder.trade_parent_id)) {
                            showMessage(getString(R.string.please_enter_order_no))
                            return@OnClickListener
                        }
                        if (StringUtil.isEmpty(retrieveOrder.product_name)) {
                            showMessage("请输入您购买的商品名称")
                            return@OnClickListener
                        }
                        if (StringUtil.isEmpty(retrieveOrder.order_created_at) || selectDate == null) {
                            showMessage(getString(R.string.please_select_order_time))
                            return@OnClickListener
                        }
                        // The cutoff is the current moment minus 90 days, time of day included. An
                        // order placed 91 days ago falls before it and gets the dialog; one placed
                        // 89 days ago passes.
                        val before90: Calendar = Calendar.getInstance()
                        before90.add(Calendar.DAY_OF_MONTH, -90)
                        if (selectDate!!.before(before90) || selectDate!!.after(Calendar.getInstance())) {
                            DialogUtil.getInstance().setContentView(this, R.layout.dialog_common)
                                .setText(R.id.tv_common, "提示")
                                .setText(R.id.tv_message, "订单找回仅支持下单时间在 90 天内的订单，超过 90 天的订单请到「帮助中心」联系客户经理。")
                                .setText(R.id.btn_right, "确定")
                                .setVisibility(R.id.btn_left, false)
                                .setVisibility(R.id.iv_close, false)
                                .setOnClickListener(
                                    R.id.btn_right,
                                    View.OnClickListener { DialogUtil.getInstance().dismiss() })
                                .show()
                            return@OnClickListener
                        }

                        // The loop runs only when the question count and answer count differ. It
                        // then names the first unanswered question in list order.
                        if (channelQuestionList.size > 0 && channelQuestionList.size != retrieveOrder.questionnaire.size) {
                            for (questionBean in channelQuestionList) {
                                if (!retrieveOrder.questionnaire.keys.contains(questionBean.id)) {
                                    showMessage("请选择" + questionBean.question)
                                    return@OnClickListener
                                }
                            }
                        }

                        if (StringUtil.isEmpty(retrieveOrder.screenshot)) {
                            showMessage("请上传订单详情截图")
                            return@OnClickListener
                        }

                        // A from other than 0 always takes the update path, even if no record was
                        // loaded.
                        if (from == 0) {
                            mViewModel.retrieveOrder(retrieveOrder)
                        } else {
                            LogUtil.e("retrieveOrder  " + retrieveOrder.toString())
                            mViewModel.updateRetrieveOrder(StringUtil.getString(id), retrieveOrder)
                        }
                    }
                }
            },
            findViewById(R.id.tv_order_time),
            findViewById(R.id.ll_photo),
            findViewById(R.id.iv_photo), findViewById(R.id.btn_submit)
        )
    }

    /**
     * The grant is checked by querying the permissions again rather than reading grantResults.
     * Every outcome other than code 201 with both permissions held shows the storage message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 201 && PermissionUtils.hasPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            PhotoUtils.openAlbum(this)
        } else {
            showMessage("请打开获取存储权限")
        }
    }

    /**
     * A cancelled or failed result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK){
            return
        }
        if (requestCode == PhotoUtils.CODE_ALBUM) { //选择相册图片后，超过 2MB 先压缩，再上传
            // The limit is 2 * 1024 * 1024 = 2,097,152 bytes. A larger file is replaced by a
            // recompressed bitmap file before the upload under the field name "screenshot".
            screenshot = File(UriUtil.getPathForUri(this,data?.data))
            if (screenshot!!.length() > 2 * 1024 * 1024) {
                screenshot = FileUtil.saveBitmapFile(this,PhotoUtils.getimage(screenshot!!.absolutePath))
            }
            imageViewModel?.uploadImage("screenshot", screenshot!!)
        }
    }

}
