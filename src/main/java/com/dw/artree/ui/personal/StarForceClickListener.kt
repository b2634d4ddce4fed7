/*
 * A single shared click handler that opens the StarForce activity.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.member.StarForceActivity

object StarForceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        StarForceActivity.start()
    }
}
