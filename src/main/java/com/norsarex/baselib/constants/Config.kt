/*
 * Constants holding the keys for the stored user token and its expiry, a logging switch that is
 * set off, a provider authority and folder names for files.
 */
package com.norsarex.baselib.constants

/**
 *
 * @Description  配置
 */
object Config {
    const val USER_TOKEN = "user_token"
    const val USER_TOKEN_EXPIRESAT = "user_token_expiresat"
    const val IS_LOG = false

    const val PROVIDER = "com.norsarex.exinearn.provider"

    const val ROOT_FILE_NAME = "norsarex"
    const val FILE_DOWNLOAD_ROOT_NAME = "download"
    const val FILE_IMAGE_ROOT_NAME = "image"
    const val CAMERA = "Camera"
    const val DCIM = "DCIM"

}
