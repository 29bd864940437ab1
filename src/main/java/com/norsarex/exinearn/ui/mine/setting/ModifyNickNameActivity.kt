/*
 * Edits the user's nickname. The current name arrives in the NICK_NAME extra and prefills the
 * field. The title bar's save action sends the field text to ModifyNickNameViewModel. When
 * modifyResult fires, the activity posts a UserDetailEvent, returns the field text under the same
 * NICK_NAME key with RESULT_OK, and finishes.
 */
package com.norsarex.exinearn.ui.mine.setting

import android.app.Activity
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
import kotlinx.android.synthetic.main.activity_modify_nickname.*

class ModifyNickNameActivity : QuickActivity<ModifyNickNameViewModel>() {


    // Stays empty when the activity is started without the NICK_NAME extra.
    var nickName = ""


    companion object {
        const val NICK_NAME = "nick_name"
        const val INTENT_CODE = 100
    }

    override fun initParameters() {
        intent?.let {
            nickName = StringUtil.getString(it.getStringExtra(NICK_NAME))
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.modifyResult.observe(this, Observer {
            EventBusUtil.post(UserDetailEvent())
            val intent = Intent()
            // The returned name is read from the field when success arrives, not taken from the
            // value that was sent.
            intent.putExtra(NICK_NAME, WidgetUtil.getEditText(et_nickname))
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(ModifyNickNameViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.nickname)
        setRightText(this, R.string.save_setting, R.mipmap.icon_submit, View.OnClickListener {
            // Sends whatever the field holds, with no check here for empty or unchanged text.
            mViewModel.modifyNickname(WidgetUtil.getEditText(et_nickname))
        })

        WidgetUtil.setEditText(et_nickname, nickName)
    }

    override fun getLayoutId() = R.layout.activity_modify_nickname
}
