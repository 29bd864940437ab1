package com.norsarex.baselib.core

/**
 * @param code              StatusObserver.TYPE_* 不同的类型进行对应流程的处理
 * @param message           所有消息提示都是该字段
 * @param exception         错误内容
 * @param data              业务返回区别于传递的实体数据
 */
data class StatusInfo(var code: String = StatusObserver.TYPE_ACTION_CONTENT_VIEW,
                      var message: String = "",
                      var exception: Throwable? = null,
                      var data: Any? = null) {
    /** A request's failure: it keeps the failure's own code, while progress codes start with TYPE_ACTION. */
    val isFailure: Boolean
        get() = !code.startsWith("TYPE_ACTION")
}
