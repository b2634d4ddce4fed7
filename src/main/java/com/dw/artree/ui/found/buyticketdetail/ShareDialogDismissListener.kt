/*
 * Closes the shared share-platform dialog on a view click.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * dismiss
 */
internal class ShareDialogDismissListener(private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * The reference is read only when clicked, so it must hold that builder by then.
     */
    override fun onClick(v: View?) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
    }
}
