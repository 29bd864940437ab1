package com.norsarex.baselib.constants

/**
 * @Description 网络请求配置
 */
object HttpConfig {
    //正式地址
    private const val URL_RELEASE =
        "https://release.app.example/"

    //公测地址
    private const val URL_BETA =
        "https://beta.app.example/"

    //测试地址
    private const val URL_TEST =
        "https://test.app.example/"

    //当前地址
    const val BASE_URL = URL_RELEASE

    //设置超时时间
    const val TIME_OUT = 15 * 1000L
}
