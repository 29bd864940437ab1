/*
 * Runs a withdrawal screen: it reads the balance, limits and destination kind from the launching
 * intent, then shows either the user's wallet id (type 0) or a chosen on-chain address with its
 * fee. Each edit of the amount is checked against the minimum, the balance and the maximum, and
 * the submit button is enabled only when all three pass. Submitting re-checks the input, opens
 * SureCashDialog, and on confirmation asks CashviewModel to send a wallet SMS. The returned bean
 * closes the dialog and opens CashSmsActivity, and a CashOutEvent with hasCashOut set finishes the
 * screen.
 */
package com.norsarex.exinearn.ui.mine.cash

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.norsarex.baselib.constants.ActivitiesManager
import com.norsarex.baselib.core.QuickActivity
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.baselib.listener.OnDialogListener
import com.norsarex.baselib.utils.KeyBoardUtil
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.WidgetUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.Constant
import com.norsarex.exinearn.common.setActivityTitle
import com.norsarex.exinearn.common.setBack
import com.norsarex.exinearn.source.entity.response.AddressBean
import com.norsarex.exinearn.source.entity.response.AddressFeeBean
import com.norsarex.exinearn.source.entity.response.WalletSmsBean
import com.norsarex.exinearn.source.event.CashOutEvent
import com.norsarex.exinearn.source.umeng.UmengEvent
import com.norsarex.exinearn.ui.main.fragment.MineViewModel
import com.norsarex.exinearn.ui.mine.earn.SureCashDialog
import com.norsarex.exinearn.ui.mine.earn.address.AddressViewModel
import com.norsarex.exinearn.ui.mine.earn.address.ManageAddressActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CashOutActivity : QuickActivity<CashviewModel>() {
    /**
     * Current destination. It is set from the first entry of the address list or from the
     * ManageAddressActivity result, and it must be set before confirming when type is 1.
     */
    var addressBean: AddressBean? = null
    var addressViewModel: AddressViewModel? = null
    private var cashAmount: Double? = null
    private var currentAmount: String? = null
    var mineViewModel: MineViewModel? = null
    var sureCashDialog: SureCashDialog? = null
    /**
     * 0 selects the wallet-id flow in initView and any other value selects the address flow, but
     * the submit check demands an address only when the value is exactly 1.
     */
    private var type: Int? = null
    /**
     * Last fee reply. It stays null until getAddressFee answers, and whatever it holds at click
     * time is handed to SureCashDialog.
     */
    var addressFeeBean: AddressFeeBean? = null
    /**
     * Decimal strings taken from the intent. They are never empty when the screen is launched
     * through intentCashOut, which substitutes defaults, and they pass through Constant.btcToCong
     * before every comparison.
     */
    var transferMin: String? = null
    var transferMax: String? = null


    /**
     * A missing type extra becomes 0, so an intent without it opens the wallet-id flow; a missing
     * cash amount becomes 0.0.
     */
    override fun initParameters() {
        type = intent.getIntExtra(INTENT_TYPE, 0)
        currentAmount = intent.getStringExtra(INTENT_AMOUNT)
        cashAmount = intent.getDoubleExtra(CASH_AMOUNT, 0.0)
        transferMin = intent.getStringExtra(TRANSFERMIN)
        transferMax = intent.getStringExtra(TRANSFERMAX)
    }

    /**
     * Dereferences all three view models with !!, so it depends on initView having assigned them
     * first. Otherwise the first observe call throws. Each model's statusData feeds its own
     * StatusObserver bound to this activity.
     */
    override fun dataObserver() {
        mViewModel.statusData.observe(this, StatusObserver(this))
        mineViewModel!!.statusData.observe(this, StatusObserver(this))
        addressViewModel!!.statusData.observe(this, StatusObserver(this))

        // Only loaded in the type 0 flow, where it fills tv_type_id with the user's wallet id.
        mineViewModel!!.user.observe(this, Observer {

            findViewById<TextView>(R.id.tv_type_id).text = getString(R.string.mixin_id, it.mixinId)
        })

        // Picks the first saved address as the default and requests its fee. An empty list changes
        // nothing, so tv_type keeps the please_select text and addressBean stays null.
        addressViewModel!!.addressListBean.observe(this, Observer {
            if (!it.isEmpty()) {
                addressBean = it[0]
                findViewById<TextView>(R.id.tv_type).text = addressBean?.label
                findViewById<TextView>(R.id.tv_type_id).text = addressBean?.destination
                mViewModel.getAddressFee(addressBean?.id.toString())
            }

        })
        // Reached only after the confirm dialog has been created, since the dialog is dismissed
        // with !!. A null reply just closes the dialog; a non-null bean is forwarded with the flow
        // flag and the amount still in the field.
        mViewModel.walletSmsBean.observe(this, Observer {
            sureCashDialog!!.dismiss()
            it?.let { it1 ->
                // without a chosen address the id falls back to 0
                startActivity(Intent(this, CashSmsActivity::class.java).putExtra(
                    WalletSmsBean::class.java.simpleName, it1
                ).putExtra("is_mixin", type == 0).putExtra("address_id", addressBean?.id ?: 0).        putExtra("amount", StringUtil.getEditText(findViewById<EditText>(R.id.et_cash_amount))))
            }


        })

        // Stores the fee for the later dialog and shows it after conversion by Constant.btcToCong.
        mViewModel.addressFeeBean.observe(this, Observer {
            addressFeeBean = it
            findViewById<TextView>(R.id.tv_cash_out_fee).text =
                StringUtil.getHtmlText(this, getString(R.string.cash_out_fee, Constant.btcToCong(it.fee)))
        })
    }


    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(CashviewModel::class.java)
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel::class.java)
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        setBack(this)
        setActivityTitle(this, R.string.cash_out)
        findViewById<TextView>(R.id.tv_can_cash_out).text = getString(
            R.string.can_cash_out, currentAmount
        )

        // The wallet flow needs no picker. The address flow loads the list for a default and makes
        // the whole selector row open the address manager.
        if (type == 0) {
            mineViewModel!!.loadUser()
            findViewById<TextView>(R.id.tv_type).text = getString(R.string.mixin_wallet)
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.mipmap.icon_mixin)
        } else {
            addressViewModel!!.getAddressList()
            findViewById<TextView>(R.id.tv_type).text = getString(R.string.please_select)
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.mipmap.icon_onchain)
            findViewById<ConstraintLayout>(R.id.cl_select_type).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Request code 100 is the one onActivityResult accepts; the extra from=1 is
                    // passed to ManageAddressActivity unchanged.
                    startActivityForResult(
                        Intent(
                            this@CashOutActivity,
                            ManageAddressActivity::class.java
                        ).putExtra("from", 1), 100
                    )
                }

            })
        }

        // Setting the text fires afterTextChanged, so the full balance goes through the same
        // validation as typed input.
        findViewById<TextView>(R.id.btn_all_cash_out).setOnClickListener {
            findViewById<EditText>(R.id.et_cash_amount).setText(currentAmount)
        }

        findViewById<EditText>(R.id.et_cash_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text or a leading zero disables the button without a message and hides any
                // earlier prompt, so "05" is rejected silently.
                if (StringUtil.isEmpty(s.toString()) || s.toString().startsWith("0")) {
                    WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_prompt), false)
                    findViewById<MyTextView>(R.id.btn_cash_out)
                        .setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                    findViewById<MyTextView>(R.id.btn_cash_out).isEnabled = false
                } else {
                    val min: String = Constant.btcToCong(transferMin!!.toDouble())
                    val max: String = Constant.btcToCong(transferMax!!.toDouble())
                    // The field accepts only whole numbers here; min and max are first converted
                    // by Constant.btcToCong, so all three comparisons happen in the same unit as
                    // the typed amount. A number too long for a Long is above any balance.
                    val  money= s.toString().toLongOrNull() ?: Long.MAX_VALUE
                    // The order of checks decides which message wins. For example, with a
                    // converted minimum of "100", a balance of "5000" and a converted maximum of
                    // "1000000": "50" shows less_100 with 100, "6000" shows out_of_range, and
                    // "3000" enables the button.
                    if (money < min.toLong()) {
                        WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_prompt), true)
                        findViewById<TextView>(R.id.tv_prompt).text = getString(R.string.less_100,min)
                        findViewById<MyTextView>(R.id.btn_cash_out)
                            .setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_cash_out).isEnabled = false
                    } else if (money>currentAmount!!.toLong()) {
                        WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_prompt), true)
                        findViewById<TextView>(R.id.tv_prompt).text = getString(R.string.out_of_range)
                        findViewById<MyTextView>(R.id.btn_cash_out)
                            .setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_cash_out).isEnabled = false
                    }else if (money > max.toLong()) {
                        WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_prompt), true)
                        findViewById<TextView>(R.id.tv_prompt).text = getString(R.string.max_100,max)
                        findViewById<MyTextView>(R.id.btn_cash_out)
                            .setBackgroundResource(R.drawable.solid_d6d6d6_25dp)
                        findViewById<MyTextView>(R.id.btn_cash_out).isEnabled = false
                    }   else {
                        WidgetUtil.setVisible(findViewById<TextView>(R.id.tv_prompt), false)
                        findViewById<MyTextView>(R.id.btn_cash_out)
                            .setBackgroundResource(R.drawable.solid_ff5a00_25dp)
                        findViewById<MyTextView>(R.id.btn_cash_out).isEnabled = true
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Re-checks the raw text on click instead of relying on the button state. Empty text, a
        // leading 0 or a leading minus shows cash_amount_error, and so does an amount above
        // currentAmount when both are compared as doubles.
        findViewById<MyTextView>(R.id.btn_cash_out).setOnClickListener {
            if (StringUtil.isEmpty(StringUtil.getEditText(findViewById<EditText>(R.id.et_cash_amount))) || StringUtil.getEditText(
                    findViewById<EditText>(
                        R.id.et_cash_amount
                    )
                ).startsWith("0") || StringUtil.getEditText(findViewById<EditText>(R.id.et_cash_amount)).startsWith("-")
            ) {
                showMessage(getString(R.string.cash_amount_error))
            }
            else if(StringUtil.getEditText(findViewById<EditText>(R.id.et_cash_amount)).toDouble()>currentAmount!!.toDouble()){
                showMessage(getString(R.string.cash_amount_error))
            }else{
                // An address is required only when type is exactly 1; the wallet flow goes
                // straight to the dialog.
                if (type == 1 && addressBean == null) {
                    showMessage(getString(R.string.please_select_receive_address))
                } else {
                    // Closes the keyboard before the bottom-anchored dialog opens over the
                    // content.
                    KeyBoardUtil.closeKeybord(findViewById<EditText>(R.id.et_cash_amount), this)
                    sureCashDialog =
                        SureCashDialog(
                            this,
                            StringUtil.getEditText(findViewById<EditText>(R.id.et_cash_amount)),
                            addressFeeBean,
                            object : OnDialogListener() {
                                // The dialog hands back an Int, which is compared with the balance
                                // once more. A larger value shows insufficient_balance and sends
                                // nothing; otherwise the event is logged and the SMS request goes
                                // out.
                                override fun onSureClickListener(o: Any?) {
                                    if ((o as Int).toLong() > currentAmount!!.toLong()) {
                                        showMessage(getString(R.string.insufficient_balance))
                                    } else {
                                        UmengEvent.onEvent("withdraw_sure")
                                        mViewModel.sendWalletSms()

                                    }
                                }

                            })
                    // Anchored to the bottom of ll_content with no offset.
                    sureCashDialog!!.showAtLocation(findViewById<LinearLayout>(R.id.ll_content), Gravity.BOTTOM, 0, 0)
                }

            }
        }

    }

    /**
     * Delivered on the main thread. Only an event with hasCashOut true closes the screen; other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEarn(cashOutEvent: CashOutEvent) {
        if (cashOutEvent.hasCashOut) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only the picker request started in initView. A cancel or a missing intent keeps
        // the current address. A returned address replaces any default from the list, and its fee
        // is requested again, so addressFeeBean follows the latest choice.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            addressBean = data.getSerializableExtra(AddressBean::class.java.simpleName) as AddressBean
            findViewById<TextView>(R.id.tv_type).text = addressBean?.label
            findViewById<TextView>(R.id.tv_type_id).text = addressBean?.destination
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.mipmap.icon_onchain)
            mViewModel.getAddressFee(addressBean?.id.toString())
        }
    }


    companion object {
        private const val INTENT_TYPE = "intent_type"
        private const val INTENT_AMOUNT = "intent_amount"
        private const val CASH_AMOUNT = "cash_amount"
        private const val TRANSFERMIN = "transferMin"
        private const val TRANSFERMAX = "transferMax"

        /**
         * Launches from whatever ActivitiesManager reports as the current activity. Empty limits
         * are replaced by fixed default strings, so initParameters always finds both transferMin
         * and transferMax set.
         */
        fun intentCashOut(
            type: Int,
            currentAmount: String,
            cashAmount: Double,
            transferMin: String?,
            transferMax: String?
        ) {
            ActivitiesManager.intentActivity(
                Intent(
                    ActivitiesManager.currentActivity(),
                    CashOutActivity::class.java
                ).putExtra(INTENT_TYPE, type).putExtra(INTENT_AMOUNT, currentAmount).putExtra(
                    CASH_AMOUNT,
                    cashAmount
                )
                    .putExtra(TRANSFERMIN, if (!StringUtil.isNotEmpty(transferMin))  "0.000001"  else transferMin)
                    .putExtra(TRANSFERMAX, if (!StringUtil.isNotEmpty(transferMax))  "0.1"  else transferMax)
            )
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_cash_out
    }

    /**
     * Returning true is the base-class switch for event registration, which updateEarn needs in
     * order to receive CashOutEvent.
     */
    override fun isRegisterEvent(): Boolean {
        return true
    }
}
