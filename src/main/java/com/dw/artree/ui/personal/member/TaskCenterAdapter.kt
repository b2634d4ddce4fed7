/*
 * Renders one row per task type, each holding a nested list built from a fresh TaskAdapter over
 * that type's tasks. Tapping a task's button either calls loadDrawnew for tasks named "NWA" or
 * opens the task's url through CommonUtils.Url. When loadDrawnew succeeds, the adapter asks the
 * presenter stored by addPresenter to reload the task center, so addPresenter must be called
 * before any such tap completes.
 */
package com.dw.artree.ui.personal.member

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.common.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Task
import com.dw.artree.model.Types

class TaskCenterAdapter @JvmOverloads constructor(data: List<Types> = emptyList()) : BaseQuickAdapter<Types, BaseViewHolder>(
    R.layout.item_task_center, data) {
    var taskpresenter: TaskCenterPresenter? = null
    fun addPresenter(presenter: TaskCenterContract.Presenter) {
        // Requires the concrete TaskCenterPresenter; any other Presenter implementation makes this
        // cast throw.
        this.taskpresenter = presenter as TaskCenterPresenter
    }

    override fun convert(helper: BaseViewHolder?, item: Types?) {
        helper?.let {
            val tv_title = it.getView<TextView>(R.id.tv_title)
            val recyclerView = it.getView<RecyclerView>(R.id.recyclerView)
            item?.let {
                tv_title.text = it.taskType.label
                // A new layout manager and TaskAdapter are created on every bind, so recycled rows
                // never keep another type's tasks.
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val taskAdapter = TaskAdapter(it.tasks)
                taskAdapter.onItemChildClickListener =
                        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                            when (view.id) {
                                R.id.tv_task -> {
                                    val task = adapter.getItem(position) as Task
                                    if (task.name.name.equals("NWA")) {
                                        loadDrawnew(task.id.toLong())
                                    } else {
                                        // Tasks without a url do nothing when tapped.
                                        task.url?.let {

                                            CommonUtils.Url(mContext, it)
                                        }
                                    }

                                }
                                else -> {

                                }
                            }


                        }
                recyclerView.adapter = taskAdapter


            }
        }

    }

    /**
     * On business success the whole task center is reloaded, and the adapter's rows are rebuilt
     * from the fresh data.
     */
    fun loadDrawnew(taskId: Long) {
        Domains.memberDoMain.loadDrawnew(taskId).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                (taskpresenter as TaskCenterPresenter).loadTaskCenter()

            }

        })
    }


}
