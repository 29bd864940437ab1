/*
 * Callback with three actions, cancel, wechatPay and received, each handed the ShopOrderBean it
 * applies to.
 */
package com.norsarex.exinearn.listener;

import com.norsarex.exinearn.source.entity.response.ShopOrderBean;

public interface ShopOrderControlListener {
    void cancel(ShopOrderBean shopOrderBean);
    void wechatPay(ShopOrderBean shopOrderBean);
    void received(ShopOrderBean shopOrderBean);
}
