/*
 * A singleton click handler that opens the user's collections screen when clicked.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.collections.MyCollectActivity

object MyCollectClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        MyCollectActivity.start()
    }
}
