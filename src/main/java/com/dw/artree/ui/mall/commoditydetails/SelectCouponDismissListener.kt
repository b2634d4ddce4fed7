/*
 * Dismisses the wrapped coupon dialog builder on any click, ignoring the clicked view.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.DialogUtils

internal class SelectCouponDismissListener(private val dialogCoupon: DialogUtils.SharePlatformDialogBuilder) : View.OnClickListener {
    override fun onClick(view: View) {
        dialogCoupon.dismiss()
    }
}
