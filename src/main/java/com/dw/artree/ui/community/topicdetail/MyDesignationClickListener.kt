/*
 * A shared click listener that opens MyDesignationActivity, whichever view was clicked.
 */
package com.dw.artree.ui.community.topicdetail

import android.view.View

import com.dw.artree.ui.personal.member.MyDesignationActivity

internal object MyDesignationClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyDesignationActivity.start()
    }
}
