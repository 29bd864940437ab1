/*
 * Drives the screen for binding an email to the account, or for changing it when the launching
 * intent carries the current email. In change mode the user first requests and enters a code for
 * the current email (type 1), and that success swaps the visible sections to the new-email form.
 * The new-email form then sends and submits a code with type 0. Each view-model status LiveData
 * maps to one UI reaction: a countdown start, a section swap, or closing with the new email as the
 * result.
 */
package com.norsarex.exinearn.ui.mine.email

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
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
import com.norsarex.exinearn.source.event.UserDetailEvent
import kotlinx.android.synthetic.main.activity_bind_email.*

class BindEmailActivity : QuickActivity<BindEmailViewModel>() {
	// EMAIL is the key both for the incoming current email and for the new email returned in the
	// result intent.
	companion object {
		const val EMAIL = "email"
		const val INTENT_CODE = 107
	}

	// Empty means bind mode; non-empty means change mode, where this value is sent for the
	// current-email step.
	var email: String = ""

	override fun getLayoutId(): Int {
		return R.layout.activity_bind_email
	}

	override fun initParameters() {
		if (intent != null) {
			email = StringUtil.getString(intent.getStringExtra(EMAIL))
		}
	}

	override fun dataObserver() {
		mViewModel.statusData.observe(this, StatusObserver(this))
		// A code was sent, so the countdown starts on the button that asked for it.
		mViewModel.sendEmailCodeStatus.observe(this, Observer {
			btn_get_code.startTimer()
		})
		mViewModel.sendCurrentEmailCodeStatus.observe(this, Observer {
			btn_current_get_code.startTimer()
		})
		// The final bind succeeded: it stops the countdown, posts UserDetailEvent, and returns the
		// typed email with RESULT_OK before closing.
		mViewModel.setEmailCodeStatus.observe(this, Observer {
			btn_get_code.clearTimer()
			EventBusUtil.post(UserDetailEvent())
			val intent = Intent()
			intent.putExtra(EMAIL, StringUtil.getString(et_email.getContent()))
			setResult(Activity.RESULT_OK, intent)
			finish()
		})
		// The current-email code checked out, so the two sections swap visibility relative to what
		// initView set for change mode.
		mViewModel.setCurrentEmailCodeStatus.observe(this, Observer {
			WidgetUtil.setGone(ll_current_email, false)
			WidgetUtil.setGone(ll_new_email, true)
			btn_current_get_code.clearTimer()
		})
	}

	override fun initView() {
		mViewModel = ViewModelProviders.of(this).get(BindEmailViewModel::class.java)
		setBack()
		// The empty or non-empty email picks the title, the label and which section the user sees
		// first.
		if (StringUtil.isEmpty(email)) {
			setActivityTitle(R.string.bind_email)
			tv_email.text = getString(R.string.email)
		} else {
			setActivityTitle(R.string.modify_email)
			tv_email.text = getString(R.string.new_email)
			WidgetUtil.setGone(ll_current_email, true)
			WidgetUtil.setGone(ll_new_email, false)
			tv_current_email.text = getString(R.string.current_email, email)
		}
		editTextWatch()
		WidgetUtil.bindViewClick(View.OnClickListener {
			when (it) {
				btn_get_code -> {
					if (StringUtil.isNotEmpty(et_email.getContent())) {
						// Type 0 targets the newly typed email; type 1 (the current-email button
						// and next step) targets the stored email.
						mViewModel.sendEmailCode(et_email.getContent(), 0)
					} else {
						showMessage(getString(R.string.please_enter_email))
					}
				}
				btn_sure_bind -> {
					when {
						StringUtil.isEmpty(et_email.getContent()) -> showMessage(getString(R.string.please_enter_email))
						// The code must be exactly 6 characters, so "12345" shows the prompt
						// instead of calling setEmail.
						StringUtil.isEmpty(et_email_verify_code.getContent()) || et_email_verify_code.getContent().length != 6 ->
							showMessage(getString(R.string.please_enter_verify_code))
						else -> mViewModel.setEmail(et_email.getContent(), et_email_verify_code.getContent(), 0)
					}
				}
				btn_current_get_code -> {
					mViewModel.sendEmailCode(email, 1)
				}
				btn_next_step -> {
					if (StringUtil.isNotEmpty(et_current_email_verify_code.getContent()) && et_current_email_verify_code.getContent().length == 6) {
						mViewModel.setEmail(email, et_current_email_verify_code.getContent(), 1)
					} else {
						showMessage(getString(R.string.please_enter_verify_code))
					}
				}
			}
		}, btn_get_code, btn_sure_bind, btn_current_get_code, btn_next_step)
	}

	// Each watcher recomputes its button's enabled state after every edit, so the button stays in
	// step with the fields.
	fun editTextWatch() {
		et_email.getEditText().addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// Both new-email watchers check both fields, so editing either one re-evaluates
				// the bind button; an email plus a 6-character code enables it.
				if (StringUtil.isNotEmpty(s!!.toString()) && StringUtil.isNotEmpty(et_email_verify_code.getContent()) && et_email_verify_code.getContent().length == 6) {
					btn_sure_bind.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
					btn_sure_bind.isEnabled = true
				} else {
					btn_sure_bind.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
					btn_sure_bind.isEnabled = false
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})
		et_email_verify_code.getEditText().addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6 && StringUtil.isNotEmpty(et_email.getContent())) {
					btn_sure_bind.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
					btn_sure_bind.isEnabled = true
				} else {
					btn_sure_bind.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
					btn_sure_bind.isEnabled = false
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})
		et_current_email_verify_code.getEditText().addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// The next-step button depends only on the current-email code, which must be
				// exactly 6 characters.
				if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6) {
					btn_next_step.setBackgroundResource(R.drawable.solid_ff5a00_25dp)
					btn_next_step.isEnabled = true
				} else {
					btn_next_step.setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
					btn_next_step.isEnabled = false
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})
	}
}
