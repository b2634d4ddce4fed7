/*
 * A stateless singleton click handler that opens the MyDesignation screen.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.member.MyDesignationActivity

object MyDesignationClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyDesignationActivity.start()
    }
}
