/*
 * Carries a clicked task item from the nested lists to the activity.
 */
package com.norsarex.exinearn.ui.discover.task

import com.norsarex.exinearn.source.entity.response.TaskBean

/*
 任务点击监听
 */
interface TaskListener {
    fun onItemClick(valueBean: TaskBean.ValueBean)
}
