/*
 * A singleton click handler that opens the task center screen when tapped.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.member.TaskCenterActivity

object TaskCenterClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskCenterActivity.start()
    }
}
