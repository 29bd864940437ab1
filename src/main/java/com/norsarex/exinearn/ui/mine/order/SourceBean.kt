package com.norsarex.exinearn.ui.mine.order

/**
 * 流量来源筛选项：显示名称和是否选中
 */
class SourceBean(val content: String, var isSelect: Boolean)
