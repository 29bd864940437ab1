/*
 * Collects an invite code and sends it through the view model's bindInviteRebate, closing the
 * screen once enterSuccess emits true. The "from" extra picks the mode: 0, the default and what
 * BindPhoneActivity uses, adds a Skip action and a hint, while 1 hands RESULT_OK back to the
 * caller on success. The back arrow and Skip both simply finish, without setting a result.
 */
package com.norsarex.exinearn.ui.login

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.common.setRightText
import kotlinx.android.synthetic.main.activity_enter_invite_code.*

class EnterInviteCodeActivity : QuickActivity<EnterInviteCodeVideModel>() {

    companion object {
        const val INTENT_CODE = 103
    }

    // Stays 0 when the intent lacks the extra.
    var from: Int = 0

    override fun initParameters() {
        if (intent != null) {
            from = intent.getIntExtra("from", 0)
        }
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mViewModel.enterSuccess.observe(this, Observer {
            // A false emission leaves the screen open so the user can retry.
            if (it) {
                if (from == 1) {
                    setResult(RESULT_OK)
                }
                finish()
            }
        })
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(EnterInviteCodeVideModel::class.java)
        setBack(this, View.OnClickListener {
            finish()
        })
        setActivityTitle(this, R.string.enter_invite_code)
        // Reads from, so initParameters must already have set it.
        if (from == 0) {
            setRightText(this, R.string.skip, View.OnClickListener {
                finish()
            })
            et_invite_code.setHint(R.string.please_enter_invite_code)
        }
        btn_sure.setOnClickListener {
            // Empty input never reaches the view model; a message is shown instead.
            if (StringUtil.isNotEmpty(et_invite_code.content)) {
                mViewModel.bindInviteRebate(et_invite_code.content)
            } else {
                showMessage(getString(R.string.please_enter_invite_code2))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enter_invite_code
    }
}
