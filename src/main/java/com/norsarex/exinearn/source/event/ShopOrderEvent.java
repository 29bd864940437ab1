/*
 * Carries a tab index as a public int set by the constructor.
 */
package com.norsarex.exinearn.source.event;

/**
 * 商城订单
 */
public class ShopOrderEvent {
    public int tab;
    public ShopOrderEvent(int tab){
        this.tab =tab;
    }
}
