/*
 * Dismisses the QMUI dialog and then starts a new CertRealNameFragment through the fragment held
 * by the AddArtworkDialogBuilder, in that order on each click.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.ui.personal.CertRealNameFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

internal class AddArtworkCertClickListener(private val builder: NewLandmarkDetailFragment.AddArtworkDialogBuilder,
                                                   private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        builder.fragment.startFragment(CertRealNameFragment())
    }

}
