package com.norsarex.exinearn.ui.mine.earn

import android.os.Bundle
import androidx.lifecycle.Observer
import com.norsarex.baselib.annotation.FragmentConfig
import com.norsarex.baselib.core.QuickFragment
import com.norsarex.baselib.core.StatusObserver
import com.norsarex.exinearn.R
import com.norsarex.exinearn.common.RoutePath

/**
 * Server type names, index for index with TITLES in AllEarnRecordActivity.
 */
val TYPE = arrayOf("rebate", "withdraw")

@FragmentConfig(layoutId = R.layout.fragment_earn_record, hasXmlElement = false)
class EarnRecordFragment: QuickFragment<MyEarnViewModel>() {

    private var type: Int = 0

    override fun initView() {
        // A missing argument falls back to index 0, the rebate list.
        type = arguments?.getInt(RoutePath.FRAGMENT_ARGUMENT_TYPE)?: 0
        showLoadingDialog()
        // Requests the first page of this fragment's type.
        getMViewModel().findEarnByType(TYPE[type], "1")
    }

    override fun dataObserver() {
        getMViewModel().statusData.observe(this, StatusObserver(this))
        getMViewModel().earnData.observe(this, Observer { earnBean ->
            if (earnBean.type == TYPE[type]) {
                contentView.notifyLoadData(earnBean.list, findViewById(R.id.recyclerView), earnBean.page, earnBean.isNext)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): EarnRecordFragment {
            val args = Bundle()
            args.putInt(RoutePath.FRAGMENT_ARGUMENT_TYPE, type)
            val fragment = EarnRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
