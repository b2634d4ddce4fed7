package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Dismisses the QMUI dialog first, then pushes a new ConfigBindPhoneFragment through
 * builder.fragment of the addExhibitionDialogBuilder; the clicked view itself is never read.
 */
internal class AddExhibitionBindPhoneClickListener(private val builder: NewLandmarkDetailFragment.addExhibitionDialogBuilder,
                                                           private val dialog: QMUIDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        builder.fragment.startFragment(ConfigBindPhoneFragment())
    }

}
