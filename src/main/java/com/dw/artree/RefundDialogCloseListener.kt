package com.dw.artree

import android.view.View

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Click listener that dismisses the QMUIDialog passed at construction, whichever view was clicked.
 */
class RefundDialogCloseListener(private val dialog: QMUIDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
