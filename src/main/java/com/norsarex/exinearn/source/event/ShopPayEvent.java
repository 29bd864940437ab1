/*
 * An empty marker type with no fields, distinguished by its class alone.
 */
package com.norsarex.exinearn.source.event;

public class ShopPayEvent {
}
