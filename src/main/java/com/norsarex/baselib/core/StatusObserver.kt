/*
 * Turns each StatusInfo it observes into one BaseView call chosen by its code. The network and
 * unknown-error codes only toast the message, while business errors pass the whole StatusInfo on.
 * A code not listed, such as any custom string, is ignored.
 */
package com.norsarex.baselib.core

import androidx.lifecycle.Observer

import com.norsarex.baselib.base.BaseView

class StatusObserver(private val baseView: BaseView) : Observer<StatusInfo> {

    override fun onChanged(statusInfo: StatusInfo) {
        // Codes are matched by string equality with the constants below, so a code that differs in
        // any character falls through and has no effect.
        when (statusInfo.code) {
            TYPE_ACTION_MESSAGE -> {
                baseView.showMessage(statusInfo.message)
            }

            TYPE_ACTION_LOADING_VIEW -> {
                baseView.showLoadingView()
            }

            TYPE_ACTION_LOADING_DIALOG -> {
                baseView.showLoadingDialog()
            }

            TYPE_ACTION_CONTENT_VIEW -> {
                baseView.showContentView()
            }

            TYPE_ACTION_LOADED -> {
                // Closes the dialog only; the state page stays as it was.
                baseView.dismissLoadingDialog()
            }

            TYPE_BUSINESS_CODE_ERROR -> {
                baseView.onBusinessCodeError(statusInfo)
            }

            TYPE_EMPTY_DATA -> {
                baseView.showEmptyDataView()
            }

            TYPE_NETWORK_ERROR -> {
                // This observer never calls showErrorView, so a network error produces only a
                // toast and no no-network page.
                baseView.showMessage(statusInfo.message)
            }

            TYPE_LOGOUT -> {
                baseView.logout(statusInfo.message)
            }

            TYPE_UNKNOWN_ERROR -> {
                baseView.showMessage(statusInfo.message)
            }
        }
    }

    /**
     * Each value equals its name. StatusInfo.isFailure treats codes starting with TYPE_ACTION as
     * progress and every other code as a failure.
     */
    companion object {
        const val TYPE_ACTION_LOADING_VIEW = "TYPE_ACTION_LOADING_VIEW"
        const val TYPE_ACTION_LOADING_DIALOG = "TYPE_ACTION_LOADING_DIALOG"
        const val TYPE_ACTION_LOADED = "TYPE_ACTION_LOADED"
        const val TYPE_ACTION_CONTENT_VIEW = "TYPE_ACTION_CONTENT_VIEW"
        const val TYPE_ACTION_MESSAGE = "TYPE_ACTION_MESSAGE"
        const val TYPE_BUSINESS_CODE_ERROR = "TYPE_BUSINESS_CODE_ERROR"
        const val TYPE_LOGOUT = "TYPE_LOGOUT"
        const val TYPE_EMPTY_DATA = "TYPE_EMPTY_DATA"
        const val TYPE_NETWORK_ERROR = "TYPE_NETWORK_ERROR"
        const val TYPE_UNKNOWN_ERROR = "TYPE_UNKNOWN_ERROR"
    }

}
