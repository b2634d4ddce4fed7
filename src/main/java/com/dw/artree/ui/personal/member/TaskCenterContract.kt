/*
 * Pairs the task-center view, which owns the outer adapter and receives the loaded TaskBean, with
 * a presenter that loads it.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.TaskBean

interface TaskCenterContract {
    interface View : BaseView<Presenter> {
        val taskCenterAdapter: TaskCenterAdapter
        fun loadTaskSuccess(bean: TaskBean)
    }

    interface Presenter : BasePresenter {
        fun loadTaskCenter()

    }
}
