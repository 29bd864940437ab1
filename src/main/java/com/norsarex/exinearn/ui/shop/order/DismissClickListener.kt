/*
 * Closes whatever dialog the shared DialogUtil instance is showing, such as the logistics dialog.
 */
package com.norsarex.exinearn.ui.shop.order

import android.view.View
import com.norsarex.baselib.utils.DialogUtil

object DismissClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        DialogUtil.getInstance().dismiss()
    }
}
