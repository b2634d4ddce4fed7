package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * Dismisses the share dialog on click, reading the builder from the Ref box at click time, not at
 * construction.
 */
internal class ShareDismissClickListener(
        private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>
) : View.OnClickListener {
    override fun onClick(view: View) {
        share.element.dismiss()
    }
}
