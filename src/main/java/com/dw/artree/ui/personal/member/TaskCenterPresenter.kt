/*
 * Fetches task center data from the member domain and hands it to the view. A load reaches the
 * view only when the business call succeeds with non-null data, and it then also ends the
 * adapter's load-more state.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.TaskBean

import kotlin.Unit

class TaskCenterPresenter(val view: TaskCenterContract.View) : TaskCenterContract.Presenter{
    override fun start() {

    }
    override fun loadTaskCenter() {
        Domains.memberDoMain.loadTaskcenter()
                .enqueue(object : AbsCallback<TaskBean>() {
                    override fun onBusinessSuccess(model: Model<TaskBean>) {
                        // A successful call that returns null data leaves the view unchanged.
                        model.data?.let {
                            view.loadTaskSuccess(it)
                            view.taskCenterAdapter.loadMoreEnd(false)
                        }
                    }
                })
    }
    fun loadDrawnew(taskId: Long){
        Domains.memberDoMain.loadDrawnew(taskId)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {

                    }
                })
    }
}
