/*
 * A stateless singleton click handler that opens the member center screen.
 */
package com.dw.artree.ui.personal

import com.dw.artree.ui.personal.member.MemberCenterActivity

object MemberCenterClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        MemberCenterActivity.start()
    }

}
