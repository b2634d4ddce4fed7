/*
 * A singleton click handler that also opens the MyDesignation screen.
 */
package com.dw.artree.ui.personal

import com.dw.artree.ui.personal.member.MyDesignationActivity

object MyDesignationNameClickListener : android.view.View.OnClickListener {
    override fun onClick(p0: android.view.View?) {
        MyDesignationActivity.start()
    }
}
