package com.norsarex.baselib.annotation

/**
 * Fragment 配置：布局 id
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentConfig(val layoutId: Int, val hasXmlElement: Boolean = true)
