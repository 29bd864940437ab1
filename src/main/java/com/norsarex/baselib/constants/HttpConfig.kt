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

    //App 服务器地址（RetrofitFactory 与 DefaultInterceptor 的刷新请求都用它），测试与启动时指向本地替身服务器
    var baseUrl = "https://app.sample.example/"

    //设置超时时间
    const val TIME_OUT = 15 * 1000L
}
