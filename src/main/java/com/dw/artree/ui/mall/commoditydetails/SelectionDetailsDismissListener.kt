/*
 * Dismisses the wrapped selection dialog builder on any click, whichever view fired it.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.DialogUtils

internal class SelectionDetailsDismissListener(private val dialogDetails: DialogUtils.SharePlatformDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View) {
        dialogDetails.dismiss()
    }
}
