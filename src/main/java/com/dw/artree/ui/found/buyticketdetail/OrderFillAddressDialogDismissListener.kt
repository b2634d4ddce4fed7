/*
 * Closes the given share-platform dialog builder's dialog whenever the attached view is clicked.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import com.dw.artree.DialogUtils

internal class OrderFillAddressDialogDismissListener(private val dialogAddress: DialogUtils.SharePlatformDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialogAddress.dismiss()
    }
}
