/*
 * Dismisses the exhibition dialog, then opens the phone-binding settings fragment through the
 * fragment that the dialog builder holds.
 */
package com.dw.artree.ui.personal

import android.view.View

import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class ExhibitionBindPhoneClickListener(private val builder: NewMyFragment.addExhibitionDialogBuilder, private val dialog: QMUIDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        builder.fragment.startFragment(ConfigBindPhoneFragment())
    }
}
