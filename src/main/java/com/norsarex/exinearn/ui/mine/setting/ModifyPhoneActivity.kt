/*
 * Runs a two-step phone number change. In step 0 (type 0) the user requests an SMS code for the
 * current phone and enters it. In step 1 (type 1) the user picks an area code, enters a new
 * number, requests a code for it and submits. The verifyCodeBean observer and the button handler
 * fill the shared changePhone object across both steps, and only step 1 sends it to the view
 * model. The modifyPhone observer then returns RESULT_OK and closes the screen. In each step a
 * code must be requested before the button accepts the entered code, because the button checks for
 * the key that the code response stores.
 */
package com.norsarex.exinearn.ui.mine.setting

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnItemClickListener
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.CountDownTextView
import com.norsarex.baselib.widget.MyEditText
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.SimpleBottomListDialog
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.request.ChangePhone
import com.norsarex.exinearn.source.entity.request.SendSms

class ModifyPhoneActivity : QuickActivity<ModifyPhoneViewModel>() {
    companion object {
        /**
         * Intent extra key holding the current phone number, read in initParameters and shown in
         * the prompt.
         */
        const val PHONE = "phone"
        const val INTENT_CODE = 101
    }

    /**
     * Current phone number. It is only filled when an intent is present, so otherwise it stays the
     * empty string set here.
     */
    var phone = ""
    // 0: verifying the current phone, 1: binding the new phone
    var type = 0
    /**
     * Collects the key and code for both phones across the two steps. old_phone_key and
     * old_phone_code are set in step 0, new_phone_key and new_phone_code in step 1, and the whole
     * object is submitted at the end of step 1.
     */
    var changePhone = ChangePhone()


    override fun initParameters() {
        if (intent != null) {
            phone = StringUtil.getString(intent.getStringExtra(PHONE))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        // Each SMS response starts the countdown and stores its key in the slot for the step
        // active when the response arrives. A key returned in step 0 therefore goes to
        // old_phone_key, and one returned after the switch goes to new_phone_key.
        mViewModel.verifyCodeBean.observe(this, Observer {
            findViewById<CountDownTextView>(R.id.btn_get_code).startTimer()
            LogUtil.e("key  -- ${it.key}")
            if (type == 0) {
                changePhone.old_phone_key = it.key
            } else {
                changePhone.new_phone_key = it.key
            }
        })

        // Only a true value sends RESULT_OK back to the caller and closes the screen; false is
        // ignored here.
        mViewModel.modifyPhone.observe(this, Observer {
            if (it) {
                setResult(RESULT_OK, Intent())
                finish()
            }
        })
    }

    override fun initView() {
        // The view model is obtained here; the observers and click handlers below all go through
        // mViewModel.
        mViewModel = ViewModelProviders.of(this).get(ModifyPhoneViewModel::class.java)

        setBack(this)
        setActivityTitle(this, R.string.modify_phone)
        findViewById<TextView>(R.id.tv_prompt).text = getString(R.string.current_phone, phone)

        // Only reacts in step 1. The button is enabled when the phone field has at least 6
        // characters and the code field has exactly 6. For example, phone "138001" with code
        // "123456" enables it, while code "12345" disables it.
        findViewById<MyEditText>(R.id.et_phone_no).editText.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (type == 1) {
                    if (StringUtil.isNotEmpty(s!!.toString())
                        && s.length >= 6 && StringUtil.isNotEmpty(findViewById<MyEditText>(R.id.et_verify_code).content)
                        && findViewById<MyEditText>(R.id.et_verify_code).content.length == 6
                    ) {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = true
                    } else {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = false
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // Either field may be edited last, so this watcher repeats the enable check. In step 0
        // only a 6-character code is needed; in step 1 the phone field must also hold at least 6
        // characters.
        findViewById<MyEditText>(R.id.et_verify_code).editText.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (type == 0) {
                    if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6) {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = true
                    } else {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = false
                    }
                } else {
                    if (StringUtil.isNotEmpty(s!!.toString()) && s.length == 6 && StringUtil.isNotEmpty(
                            findViewById<MyEditText>(R.id.et_phone_no).content
                        ) && findViewById<MyEditText>(R.id.et_phone_no).content.length >= 6
                    ) {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = true
                    } else {
                        findViewById<MyTextView>(R.id.btn_login).setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_login).isEnabled = false
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        WidgetUtil.bindViewClick(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the area code opens a bottom list of Constant.AREA_CODE. The chosen
                // entry is written to the label and also sets the phone field's length limit.
                if (view == findViewById<TextView>(R.id.tv_area_code)) {
                    SimpleBottomListDialog.newBuilder(this@ModifyPhoneActivity)
                        .setData(Constant.AREA_CODE.asList())
                        .setItemClickListener(object : OnItemClickListener<String> {
                            override fun onItemClick(position: Int, item: String?) {
                                findViewById<TextView>(R.id.tv_area_code).text =
                                    Constant.AREA_CODE[position]

                                // "+86" caps the phone field at 11 characters and any other code
                                // at 20, matching the exact 11-length check applied later for +86.
                                if (Constant.AREA_CODE[position] == "+86") {
                                    findViewById<MyEditText>(R.id.et_phone_no).setLength(11)
                                } else {
                                    findViewById<MyEditText>(R.id.et_phone_no).setLength(20)
                                }
                            }
                        }).show()

                } else if (view == findViewById<CountDownTextView>(R.id.btn_get_code)) {
                    // Input is checked only in step 1. In step 0 the request is sent with null
                    // area code and phone, which targets the current number.
                    if (type == 1) {
                        if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_phone_no).content)) {
                            showMessage(getString(R.string.please_enter_phone_no))
                            return
                        }

                        // Only +86 numbers need exactly 11 characters; other area codes just need
                        // to be non-empty.
                        if (WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)) == "+86"
                            && findViewById<MyEditText>(R.id.et_phone_no).content.length != 11
                        ) {
                            showMessage(getString(R.string.please_enter_right_phone_no))
                            return
                        }
                    }

                    val sendSms = SendSms(
                        if (type == 0) null else WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)),
                        if (type == 0) null else findViewById<MyEditText>(R.id.et_phone_no).content

                    )
                    // The response comes back through verifyCodeBean, which starts the countdown
                    // and stores the key.
                    mViewModel.changePhoneSms(sendSms)
                } else if (view == findViewById<MyTextView>(R.id.btn_login)) {
                    // In step 0 the button validates the code and moves to step 1 without calling
                    // the server. The code is only kept in changePhone.old_phone_code and
                    // submitted later with the new phone's data.
                    if (type == 0) {
                        if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_verify_code).content)
                            || findViewById<MyEditText>(R.id.et_verify_code).content.length != 6
                        ) {
                            showMessage(getString(R.string.please_enter_verify_code))
                            return
                        }

                        // An empty key means no code response has arrived yet in this step, so the
                        // entered code cannot be paired with anything.
                        if (StringUtil.isEmpty(changePhone.old_phone_key)) {
                            showMessage(getString(R.string.please_get_verify_code))
                            return
                        }

                        changePhone.old_phone_code =
                            findViewById<MyEditText>(R.id.et_verify_code).content
                        // Clearing the field fires the code watcher while type is still 0. The
                        // empty text then disables the button until a new 6-character code is
                        // typed. Setting type first would run the step 1 check instead.
                        findViewById<MyEditText>(R.id.et_verify_code).content = ""
                        WidgetUtil.setVisible(findViewById<LinearLayout>(R.id.ll_phone), true)
                        findViewById<TextView>(R.id.tv_prompt).text =
                            getString(R.string.input_new_phone)
                        setActivityTitle(this@ModifyPhoneActivity, R.string.bind_new_phone)
                        type = 1
                        findViewById<CountDownTextView>(R.id.btn_get_code).reStart()
                    } else {
                        // Step 1 repeats the get-code phone checks, since the number may have
                        // changed after the code was requested. It also requires a 6-character
                        // code and a key received in this step.
                        if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_phone_no).content)) {
                            showMessage(getString(R.string.please_enter_phone_no))
                            return
                        }

                        if (WidgetUtil.getTextView(findViewById<TextView>(R.id.tv_area_code)) == "+86"
                            && findViewById<MyEditText>(R.id.et_phone_no).content.length != 11
                        ) {
                            showMessage(getString(R.string.please_enter_right_phone_no))
                            return
                        }

                        if (StringUtil.isEmpty(findViewById<MyEditText>(R.id.et_verify_code).content)
                            || findViewById<MyEditText>(R.id.et_verify_code).content.length != 6
                        ) {
                            showMessage(getString(R.string.please_enter_verify_code))
                            return
                        }

                        if (StringUtil.isEmpty(changePhone.new_phone_key)) {
                            showMessage(getString(R.string.please_get_verify_code))
                            return
                        }

                        changePhone.new_phone_code =
                            findViewById<MyEditText>(R.id.et_verify_code).content

                        // The outcome arrives through modifyPhone, and the statusData observer is
                        // also attached to the view model.
                        mViewModel.changePhone(changePhone)
                    }

                }
            }
        }, findViewById<TextView>(R.id.tv_area_code), findViewById<CountDownTextView>(R.id.btn_get_code)
            , findViewById<MyTextView>(R.id.btn_login)
        )
    }
}
