/*
 * On any click, dismisses the share dialog read from the Ref. This throws if the Ref has not been
 * filled yet.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import kotlin.jvm.internal.Ref

class ShareDialogDismissListener(private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder?>) : View.OnClickListener {

    override fun onClick(view: View) {
        share.element!!.dismiss()
    }
}
