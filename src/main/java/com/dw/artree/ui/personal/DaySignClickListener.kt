/*
 * A shared click handler that opens the daily sign-in screen.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.member.DaySignActivity

object DaySignClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        DaySignActivity.start()
    }
}
