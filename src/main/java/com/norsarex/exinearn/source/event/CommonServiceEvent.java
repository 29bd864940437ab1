package com.norsarex.exinearn.source.event;

/**
 * 客服服务返回
 */
public class CommonServiceEvent {
}
