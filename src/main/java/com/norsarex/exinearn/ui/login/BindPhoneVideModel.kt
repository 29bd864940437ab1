/*
 * Holds a lazily created CommonRepository but declares no requests of its own.
 */
package com.norsarex.exinearn.ui.login

import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.exinearn.source.CommonRepository

class BindPhoneVideModel : BaseViewModel(){
    private val commonRepository: CommonRepository by lazy {
        CommonRepository()
    }
}
