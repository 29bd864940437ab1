/*
 * Puts text on the system clipboard as a plain-text clip labeled "text"; a null string is copied
 * as an empty one through StringUtil.getString.
 */
package com.norsarex.baselib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", StringUtil.getString(text)));
    }
}
