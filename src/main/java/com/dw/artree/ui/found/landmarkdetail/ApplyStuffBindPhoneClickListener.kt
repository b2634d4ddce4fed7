package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Dismisses the QMUI dialog, then starts a new ConfigBindPhoneFragment through the fragment held
 * by the ApplyStuffDialogBuilder; the clicked view is not used.
 */
internal class ApplyStuffBindPhoneClickListener(private val builder: NewLandmarkDetailFragment.ApplyStuffDialogBuilder,
                                                        private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        builder.fragment.startFragment(ConfigBindPhoneFragment())
    }

}
