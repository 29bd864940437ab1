/*
 * Renders each TaskBean group as its key text above a nested RecyclerView, gives that list a fresh
 * TaskAdapter, and forwards item clicks to taskListener.
 */
package com.norsarex.exinearn.ui.discover.task

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsarex.baselib.utils.StringUtil
import com.norsarex.exinearn.R
import com.norsarex.exinearn.source.entity.response.TaskBean

class TaskListAdapter : BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_list_task_center) {
    /**
     * Set by the activity; while it is null, clicks are ignored.
     */
    var taskListener: TaskListener? = null

    override fun convert(holder: BaseViewHolder, item: TaskBean) {
        holder.setText(R.id.tv_key, StringUtil.getString(item.key))
        val  recyclerView =holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        val taskAdapter=TaskAdapter()
        taskAdapter.setList(item.value)
        // position indexes this group's value list, which is the same list given to the nested
        // adapter.
        taskAdapter.setOnItemClickListener { _, _, position ->
            if(null != taskListener) {
                taskListener?.onItemClick(item.value[position])
            }
        }
        recyclerView.adapter=taskAdapter
    }
}
