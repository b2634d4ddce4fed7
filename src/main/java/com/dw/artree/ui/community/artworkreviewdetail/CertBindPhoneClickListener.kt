/*
 * Handles the bind-phone button of the CertDialogBuilder dialog: it closes that dialog first, then
 * starts ConfigBindPhoneFragment through the builder's fragment.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class CertBindPhoneClickListener(private val builder: ArtworkReviewDetailFragment.CertDialogBuilder,
                                 private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        builder.fragment.startFragment(ConfigBindPhoneFragment())
    }
}
