/*
 * Checks and requests runtime permissions through the AndroidX compat classes; the
 * single-permission forms wrap the array forms.
 */
package com.norsarex.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限，结果在 Activity.onRequestPermissionsResult 中处理
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        // Stops at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }
        return true;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermission(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // The result reaches the activity's onRequestPermissionsResult with the same requestCode,
        // which the caller uses to tell requests apart.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
