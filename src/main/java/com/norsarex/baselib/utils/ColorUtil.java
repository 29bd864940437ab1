/*
 * Resolves a color resource through ContextCompat, which picks the right getColor call for the
 * running API level.
 */
package com.norsarex.baselib.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 颜色
 */
public class ColorUtil {

    public static int getColor(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
