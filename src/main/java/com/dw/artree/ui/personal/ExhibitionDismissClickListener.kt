/*
 * Closes the given exhibition dialog when the button it is attached to is tapped.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ExhibitionDismissClickListener(private val dialog: QMUIDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
