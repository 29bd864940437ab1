/*
 * String codes naming view actions: showing the loading or content view, a loading dialog, a
 * message, logout and load completion.
 */
package com.norsarex.baselib.constants

/**
 * @Description 操作码
 */
object ActionCode {

    const val TYPE_ACTION_LOADING_VIEW = "TYPE_ACTION_LOADING_VIEW"

    const val TYPE_ACTION_CONTENT_VIEW = "TYPE_ACTION_CONTENT_VIEW"

    const val TYPE_ACTION_LOADING_DIALOG = "TYPE_ACTION_LOADING_DIALOG"

    const val TYPE_ACTION_MESSAGE = "TYPE_ACTION_MESSAGE"

    const val TYPE_LOGOUT = "TYPE_LOGOUT"

    const val TYPE_ACTION_LOADED = "TYPE_ACTION_LOADED"
}
