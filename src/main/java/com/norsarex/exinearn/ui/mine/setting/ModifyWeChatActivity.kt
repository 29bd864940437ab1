/*
 * Lets the user edit a WeChat ID and returns it to the calling screen. The current ID arrives as
 * an intent extra and fills the input. Saving checks the text before MineViewModel is asked to
 * update it. When modifyWxResult emits, the screen posts a UserDetailEvent, returns the entered
 * text under the same extra key, and finishes.
 */
package com.norsarex.exinearn.ui.mine.setting

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.EventBusUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import com.norsarex.exinearn.source.event.UserDetailEvent
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import kotlinx.android.synthetic.main.activity_modify_wechat.*

class ModifyWeChatActivity : QuickActivity<MineViewModel>() {

    var wechat_id: String = ""

    override fun initParameters() {
        intent?.let {
            // The incoming extra replaces the empty default, which initView later puts into the
            // input field.
            wechat_id = it.getStringExtra(WECHAT_ID)
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // The emitted value is never read, so any emission counts as success.
        mViewModel.modifyWxResult.observe(this, Observer {
            EventBusUtil.post(UserDetailEvent())
            val intent = Intent()
            // The result takes the field's current text, not the wechat_id property.
            intent.putExtra(WECHAT_ID, WidgetUtil.getEditText(et_wechat))
            setResult(RESULT_OK, intent)
            finish()
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_wechat

    override fun initView() {
        // Scoped to this activity, so statusData and modifyWxResult come from this screen's own
        // instance.
        mViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.wechat_id)
        setRightText(this, R.string.save_setting, R.mipmap.icon_submit, object : View.OnClickListener {
            override fun onClick(v: View?) {
                wechat_id = StringUtil.getEditText(et_wechat)
                // The empty check runs first and the length check second: an empty entry gets the
                // "input" prompt, a 21-character ID gets the "right WeChat" prompt, and a
                // 20-character ID is sent.
                when {

                    StringUtil.isEmpty(wechat_id) -> {
                        showMessage(getString(R.string.please_input_your_wx))
                    }

                    wechat_id.length > 20 -> {
                        showMessage(getString(R.string.please_input_right_wx))
                    }

                    else -> {
                        mViewModel.modifyWechatId(wechat_id)
                    }
                }
            }

        })
        // Puts the ID from the intent into the field so the user edits the current value.
        WidgetUtil.setEditText(et_wechat, wechat_id)
        WidgetUtil.StringWatcher(et_wechat)
    }


    companion object {

        const val INTENT_CODE = 105

        /**
         * The same key is used for the incoming extra and for the returned result.
         */
        const val WECHAT_ID = "wechat_id"

    }

}
