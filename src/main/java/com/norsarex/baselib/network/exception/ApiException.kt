package com.norsarex.baselib.network.exception

import okhttp3.Response

/**
 * Description: 返回值code非零的报错异常类
 */
class ApiException(message: String, val response: Response) : Exception(message)
