package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * Dismisses the share dialog on click. The Ref box lets the builder be filled in after this
 * listener is created.
 */
internal class ShareDismissSecondClickListener(
        private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder>
) : View.OnClickListener {
    override fun onClick(view: View) {
        share.element.dismiss()
    }
}
