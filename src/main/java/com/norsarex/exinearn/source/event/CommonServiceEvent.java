package com.norsarex.exinearn.source.event;

/**
 * 登录状态改变，常用服务需重新获取
 */
public class CommonServiceEvent {
}
