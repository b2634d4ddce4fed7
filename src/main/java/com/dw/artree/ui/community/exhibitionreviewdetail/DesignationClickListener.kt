/*
 * Opens MyDesignationActivity for any click; one shared object instance serves every view it is
 * set on.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import com.dw.artree.ui.personal.member.MyDesignationActivity

object DesignationClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        MyDesignationActivity.start()
    }
}
