package com.norsarex.exinearn.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.baselib.utils.ToastUtil

object AppUtils {

    /**
     * True once the activity is finishing or destroyed, when nothing should be loaded into it.
     */
    @JvmStatic
    fun isDestory(activity: Activity): Boolean {
        // Both are checked because isFinishing alone misses an activity that is already destroyed.
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * Opens a Taobao goods or coupon link in the Taobao app, through the app's taobao:// scheme.
     */
    @JvmStatic
    fun openTaoBaoApp(activity: Activity, url: String?) {
        if (StringUtil.isEmpty(url)) return
        val link = url!!.replaceFirst(Regex("^(https?:)?//"), "taobao://")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            ToastUtil.show(activity, "手机没有安装淘宝")
        }
    }
}
