/*
 * Builds a bottom popup where the user picks one option per product specification and a quantity,
 * then hands the choice to an OnShopGoodSelect callback. Each selection reported by
 * SpecificateAdapter is stored in specMap. Once every specification has an entry, the chosen child
 * ids are joined into an index string and matched against the product's SKUs to set skusBean. The
 * quantity control uses that SKU's inventory. The submit button calls onSelect and then dismisses,
 * and the dismiss listener restores the host window's dimming.
 */
package com.norsarex.exinearn.ui.shop

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsarex.baselib.utils.LogUtil
import com.norsarex.baselib.utils.ToastUtil
import com.norsarex.baselib.widget.MyTextView
import com.norsarex.baselib.widget.NumberAddSubView
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.ShopSpecBean
import com.norsarex.exinearn.source.entity.response.ShopDetailBean

/**
 * The context is cast to Activity when the popup dims the window, so it must be an Activity. The
 * popup dims the host window as soon as it is constructed, not when it is shown.
 */
class SubmitOrderDialog(context: Context, shopDetailBean: ShopDetailBean?, onShopGoodSelect: OnShopGoodSelect) : PopupWindow() {
    /**
     * Holds the SKU whose indexes equal the joined selection. It stays null until a complete
     * selection matches a SKU.
     */
    var skusBean: ShopDetailBean.SkusBean? = null
    /**
     * Refilled from specMap on each complete selection and passed to the callback as the chosen
     * specifications.
     */
    var specList: ArrayList<ShopSpecBean> = ArrayList()
    /**
     * bgAlpha is the window alpha: 0.5f dims the host activity, 1.0f restores it. The context must
     * be an Activity or the cast throws.
     */
    fun darkenBackground(context: Context, bgAlpha: Float) {
        val activity = context as Activity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = bgAlpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    /**
     * The receiver gets the chosen specifications, the accepted quantity and the matched SKU,
     * which may be null.
     */
    interface OnShopGoodSelect {
        fun onSelect(specList: List<ShopSpecBean>, number: Int, skusBean: ShopDetailBean.SkusBean?)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_submit_order, null)
        // Closing also runs the dismiss listener set at the end of init, so the dimming is undone
        // here too.
        view.findViewById<ImageButton>(R.id.btn_close).setOnClickListener { dismiss() }
        val rcvSpec = view.findViewById<RecyclerView>(R.id.rcv_spec)
        val etNumber = view.findViewById<NumberAddSubView>(R.id.et_number)
        val submitOrder = view.findViewById<MyTextView>(R.id.btn_submit_order)
        // Keyed by the position the adapter reports, so picking again at the same position
        // replaces the entry instead of adding one. Its size reaches the specification count only
        // when every position has a choice.
        val specMap = HashMap<Int, ShopSpecBean>()
        // Holds the last accepted quantity. The quantity control is reset to it whenever an
        // increase is refused.
        var number = 1
        rcvSpec.layoutManager = LinearLayoutManager(context)
        if (shopDetailBean != null) {
            if (shopDetailBean.specifications.isNotEmpty()) {
                if (shopDetailBean.specifications.size == 1) {
                    // With a single specification, mark options that no SKU contains as unavailable
                    val child = shopDetailBean.specifications[0].child
                    for (bean in child) {
                        if (bean.canChoose != 2) {
                            val skus = shopDetailBean.skus
                            for (skusBean in skus) {
                                val indexes = skusBean.indexes
                                if (!indexes.contains(bean.id.toString())) {
                                    bean.canChoose = 2
                                }
                            }
                        }
                    }
                }
                for (specificationsBean in shopDetailBean.specifications) {
                    for (childBean in specificationsBean.child) {
                        childBean.isSelect = false
                        childBean.canChoose = 0
                    }
                }
                // Receives the specifications and SKUs after their children are reset. Selections
                // come back through onSpecSelect.
                val specificateAdapter = SpecificateAdapter(context, shopDetailBean.specifications, shopDetailBean.skus)
                specificateAdapter.onSpecSelect = object : SpecificateAdapter.OnSpecSelect {
                    override fun select(position: Int, specificationsBean: ShopDetailBean.SpecificationsBean, childBean: ShopDetailBean.SpecificationsBean.ChildBean) {
                        LogUtil.e("spec  " + specificationsBean.name + "--" + childBean.name + " ")
                        specMap[position] = ShopSpecBean(specificationsBean.id, specificationsBean.name, childBean.id, childBean.name)
                        LogUtil.e("size  " + specMap.size + "--" + shopDetailBean.specifications?.size + " ")
                        // The SKU is looked up once every specification has a choice, so the
                        // quantity check sees the chosen SKU's inventory.
                        if (specMap.size == shopDetailBean.specifications?.size) {
                            specList.clear()
                            // SKU indexes are the selected child ids joined by "_"
                            var indexs = ""
                            for ((key, specBean) in specMap) {
                                LogUtil.e("spec  " + key + "--" + specBean.name + "--" + specBean.childName + " ")
                                specList.add(specBean)
                                indexs += "_" + specBean.childId
                            }
                            // For example, child ids 3 then 7 build "_3_7", and dropping the
                            // leading underscore gives "3_7". This runs only when specMap is
                            // non-empty, because it is equal in size to a non-empty specification
                            // list.
                            indexs = indexs.substring(1)
                            // If no SKU's indexes equal the string, skusBean keeps whatever it
                            // held before.
                            shopDetailBean.skus?.let {
                                for (skusBean in it) {
                                    if (indexs == skusBean.indexes) {
                                        this@SubmitOrderDialog.skusBean = skusBean
                                    }
                                }
                            }
                        }
                    }
                }
                rcvSpec.adapter = specificateAdapter
            }
        }
        etNumber.setOnButtonClickListenter(object : NumberAddSubView.OnButtonClickListenter {
            override fun onButtonAddClick(view: View?, value: Int) {
                // An increase is accepted only after every specification has a choice. Otherwise a
                // toast is shown and the value goes back to number.
                val size = specMap.size
                if (shopDetailBean != null) {
                    if (shopDetailBean.specifications != null && size == shopDetailBean.specifications.size) {
                        // With inventory 5 and number 5, pressing add gives value 6, so the
                        // shortage toast is shown and the control is set back to 5. When no SKU
                        // has matched, any value is accepted.
                        if (skusBean != null && value > skusBean!!.inventory) {
                            ToastUtil.show(context, R.string.inventory_shortage)
                            etNumber.setValue(number)
                            return
                        }
                        number = value
                        return
                    }
                }
                ToastUtil.show(context, "请选择商品属性")
                etNumber.setValue(number)
            }

            override fun onButtonSubClick(view: View?, value: Int) {
                // Decreases are stored without checking inventory or selection.
                number = value
            }
        })
        submitOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the product is null the button does nothing and the dialog stays open; a
                // product without specifications is bought as its one SKU.
                if (shopDetailBean != null) {
                    if (shopDetailBean.specifications.isNotEmpty()) {
                        // An incomplete selection shows a toast and keeps the dialog open.
                        if (specMap.size != shopDetailBean.specifications.size) {
                            ToastUtil.show(context, "请选择商品属性")
                            return
                        }
                        if (onShopGoodSelect != null) {
                            // When no SKU has been matched yet, the specList rebuild and SKU
                            // lookup are repeated from specMap before the callback.
                            if (null == specList || null == skusBean) {
                                specList.clear()
                                var indexs = ""
                                for ((_, specBean) in specMap) {
                                    specList.add(specBean)
                                    indexs += "_" + specBean.childId
                                }
                                indexs = indexs.substring(1)
                                shopDetailBean.skus?.let {
                                    for (skusBean in it) {
                                        if (indexs == skusBean.indexes) {
                                            this@SubmitOrderDialog.skusBean = skusBean
                                        }
                                    }
                                }
                            }
                            // The callback runs before dismiss, so it sees the dialog's final
                            // skusBean and specList.
                            onShopGoodSelect.onSelect(specList, number, skusBean)
                            dismiss()
                        }
                    } else if (onShopGoodSelect != null) {
                        // Here specList is still the empty list created with the dialog.
                        // firstOrNull yields null when the SKU list is empty or null.
                        onShopGoodSelect.onSelect(specList, number, shopDetailBean.skus?.firstOrNull())
                        dismiss()
                    }
                }
            }
        })
        // The popup spans the full width and is as tall as its content. It is focusable and has no
        // background drawable.
        this.contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(null)
        animationStyle = R.style.dialog_animation
        darkenBackground(context, 0.5f)
        // Each dismissal restores the host window alpha to 1.0f, whatever caused it.
        setOnDismissListener { darkenBackground(context, 1.0f) }
    }
}
