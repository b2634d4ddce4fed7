/*
 * A singleton click handler that opens the user's own publications screen.
 */
package com.dw.artree.ui.personal

import com.dw.artree.ui.personal.mypublish.MyPublishActivity

object MyPublishClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        MyPublishActivity.start()
    }
}
