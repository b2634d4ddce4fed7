/*
 * Dismisses the share dialog held in the shared Ref. The element must be non-null when clicked or
 * !! throws.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogCloseListener(private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder?>) : View.OnClickListener {

    override fun onClick(view: View) {
        share.element!!.dismiss()
    }
}
