package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.dw.artree.ui.personal.member.MyDesignationActivity

/**
 * Opens the designation screen on click. It is a stateless object, so one instance serves every
 * view.
 */
internal object DesignationClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        MyDesignationActivity.start()
    }
}
