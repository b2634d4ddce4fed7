/*
 * Opens the designation page whenever any view it is attached to is clicked.
 */
package com.dw.artree.ui.community.follow

import android.view.View
import com.dw.artree.ui.personal.member.MyDesignationActivity

internal object NewFollowTitleOrLevelClick : View.OnClickListener {

    override fun onClick(v: View) {
        MyDesignationActivity.start()
    }
}
