/*
 * Singleton click handler that starts MyDesignationActivity, using no view or fragment state.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.ui.personal.member.MyDesignationActivity

object MyDesignationClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        MyDesignationActivity.start()
    }
}
