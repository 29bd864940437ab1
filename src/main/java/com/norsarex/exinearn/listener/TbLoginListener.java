/*
 * Callback with no arguments that reports a login outcome through onSuccess or onFailure.
 */
package com.norsarex.exinearn.listener;

public interface TbLoginListener {
    void onSuccess();

    void onFailure();
}
