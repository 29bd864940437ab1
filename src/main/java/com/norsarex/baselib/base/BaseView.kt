package com.norsarex.baselib.base

import com.norsarex.baselib.core.StatusInfo

/**
 * @Description MVVM模式的View层接口
 */
interface BaseView {

    /**
     * 显示加载视图
     */
    fun showLoadingView()

    /**
     * 显示内容视图
     */
    fun showContentView()

    /**
     * 显示错误视图
     * @param errorData StatusInfo
     */
    fun showErrorView(errorData: StatusInfo)

    /**
     * 业务错误码
     * @param errorData StatusInfo
     */
    fun onBusinessCodeError(errorData: StatusInfo)

    /**
     * 显示空数据视图
     */
    fun showEmptyDataView()

    /**
     * 显示加载对话框
     */
    fun showLoadingDialog()

    /**
     * 关闭加载对话框
     */
    fun dismissLoadingDialog()

    /**
     * 显示消息
     */
    fun showMessage(message: String)

    /**
     * 登出
     */
    fun logout(message: String)
}
