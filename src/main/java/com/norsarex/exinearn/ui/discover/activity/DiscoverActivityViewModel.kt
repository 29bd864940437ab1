/*
 * View model behind DiscoverActivity; its CommonRepository is built lazily on first access rather
 * than at construction.
 */
package com.norsarex.exinearn.ui.discover.activity

import com.norsarex.baselib.base.BaseViewModel
import com.norsarex.exinearn.source.CommonRepository

class DiscoverActivityViewModel : BaseViewModel() {

    private val commonRepository: CommonRepository by lazy { CommonRepository() }

}
