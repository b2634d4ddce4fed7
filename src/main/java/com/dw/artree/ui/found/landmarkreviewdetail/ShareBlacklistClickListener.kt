/*
 * Handles the blacklist tap in the share dialog: it closes the dialog, then enqueues an
 * addBlacklist request for the review author, and ShareBlacklistCallback reports the result.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.dw.artree.DialogUtils
import com.dw.artree.Domains
import kotlin.jvm.internal.Ref

class ShareBlacklistClickListener(val fragment: LandmarkReviewDetailFragment, val share: Ref.ObjectRef<*>)
    : View.OnClickListener {
    override fun onClick(view: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        // Passing this lets the callback reach the fragment's presenter to name the author.
        Domains.commonDomain.addBlacklist(fragment.presenter.detail!!.author.id).enqueue(ShareBlacklistCallback(this))
    }
}
