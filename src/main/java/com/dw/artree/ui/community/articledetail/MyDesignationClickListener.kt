/*
 * Stateless singleton click handler that opens the designation screen without passing any data.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View
import com.dw.artree.ui.personal.member.MyDesignationActivity

object MyDesignationClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MyDesignationActivity.start()
    }
}
