/*
 * Returns the absolute path of the primary external storage directory.
 */
package com.norsarex.baselib.utils;

import android.os.Environment;

/**
 * 外部存储
 */
public class SDCardUtils {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
