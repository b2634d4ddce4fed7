package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.ui.personal.CertRealNameFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Dismisses the QMUI dialog first, then starts a new CertRealNameFragment through the fragment
 * held by the CertDialogBuilder on each click.
 */
internal class CertRealNameClickListener(private val builder: NewLandmarkDetailFragment.CertDialogBuilder,
                                                 private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        builder.fragment.startFragment(CertRealNameFragment())
    }
}
