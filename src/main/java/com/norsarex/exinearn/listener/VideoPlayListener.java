/*
 * Single callback, onComplete, that takes no arguments and returns nothing.
 */
package com.norsarex.exinearn.listener;

public interface VideoPlayListener {
    void onComplete();
}
