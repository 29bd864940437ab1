/*
 * Shows short toasts through the application context, doing nothing when the context is null; the
 * resource overload resolves the string and then delegates to the text overload.
 */
package com.norsarex.baselib.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toast 工具
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        if (context == null) return;
        show(context, context.getString(resId));
    }
}
