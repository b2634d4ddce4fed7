/*
 * Click handler that only dismisses the QMUIDialog it was given and ignores the clicked view.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class CertDismissClickListener(private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
