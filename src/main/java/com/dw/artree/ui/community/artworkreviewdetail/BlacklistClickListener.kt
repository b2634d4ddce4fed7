/*
 * Closes the share dialog, then asks the common domain to blacklist the detail's op user, with
 * BlacklistAddCallback reporting success.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import kotlin.jvm.internal.Ref

class BlacklistClickListener(val fragment: ArtworkReviewDetailFragment,
                             private val share: Ref.ObjectRef<DialogUtils.SharePlatformDialogBuilder?>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The dialog is read through the Ref at click time, so it must be assigned by then or !!
        // throws.
        share.element!!.dismiss()
        Domains.commonDomain.addBlacklist(fragment.presenter.detail!!.op.id)
            .enqueue(BlacklistAddCallback(this))
    }
}
