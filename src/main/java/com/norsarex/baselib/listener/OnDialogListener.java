/*
 * Dialog callbacks with empty default bodies, so a subclass overrides only the events it handles.
 */
package com.norsarex.baselib.listener;

/**
 * 对话框回调，按需复写
 */
public abstract class OnDialogListener {
    public void onSureClickListener() {
    }

    public void onSureClickListener(Object o) {
    }

    public void onCancleClickListener() {
    }

    public void onDissmissListener(Object o) {
    }
}
