/*
 * A shared listener that opens MyDesignationActivity on any click, whichever view fired it.
 */
package com.dw.artree.ui.community.recommend

import android.view.View

import com.dw.artree.ui.personal.member.MyDesignationActivity

object TitleOrLevelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyDesignationActivity.start()
    }

}
