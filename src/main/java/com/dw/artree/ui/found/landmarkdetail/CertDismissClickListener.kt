package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Dismisses the QMUI dialog passed in at construction whenever a click arrives.
 */
internal class CertDismissClickListener(private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
