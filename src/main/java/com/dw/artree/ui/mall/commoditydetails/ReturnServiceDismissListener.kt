/*
 * Click listener that dismisses the wrapped dialog builder, whichever view was clicked.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.DialogUtils

internal class ReturnServiceDismissListener(private val dialogService: DialogUtils.SharePlatformDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View) {
        dialogService.dismiss()
    }
}
