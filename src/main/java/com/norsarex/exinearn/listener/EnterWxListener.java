/*
 * Single-method callback through which a caller passes a wechatId string to whatever implements
 * it.
 */
package com.norsarex.exinearn.listener;

public interface EnterWxListener {
    void enterWx(String wechatId);
}
