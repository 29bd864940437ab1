/*
 * Keeps a list of live activities in creation order and treats its last entry as the current one.
 * Callers add and remove entries through createActivity and closeThis, and the intentActivity
 * helpers start new screens from that last entry.
 */
package com.norsarex.baselib.constants

import android.app.Activity
import android.content.Intent

/**
 * Activity 栈管理：栈顶为当前 Activity
 */
object ActivitiesManager {
    @JvmStatic
    val activities = mutableListOf<Activity>()

    @JvmStatic
    fun createActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun closeThis(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * 关闭全部 Activity
     */
    @JvmStatic
    fun closeAll() {
        // Finishes a snapshot copy so changes to the list cannot disturb the loop, then empties
        // the list.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    @JvmStatic
    fun currentActivity(): Activity = activities.last()

    @JvmStatic
    fun intentActivity(intent: Intent) {
        currentActivity().startActivity(intent)
    }

    /**
     * @param finish 跳转后是否关闭当前 Activity
     */
    @JvmStatic
    fun intentActivity(intent: Intent, finish: Boolean) {
        val current = currentActivity()
        current.startActivity(intent)
        if (finish) {
            current.finish()
        }
    }

    @JvmStatic
    fun intentActivity(cls: Class<*>) {
        intentActivity(Intent(currentActivity(), cls))
    }
}
