package com.norsarex.baselib.constants

/**
 * 登录失效事件
 */
class LogoutEvent
