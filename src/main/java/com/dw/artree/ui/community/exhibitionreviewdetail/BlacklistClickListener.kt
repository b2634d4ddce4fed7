/*
 * Closes the share-platform dialog held in the shared Ref, then asks the common domain to
 * blacklist the current review's author and reports the outcome through BlacklistCallback.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View

import com.dw.artree.DialogUtils
import com.dw.artree.Domains

import kotlin.jvm.internal.Ref

internal class BlacklistClickListener(val fragment: ExhibitionReviewDetailFragment, private val share: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
        Domains.commonDomain.addBlacklist(fragment.presenter.detail!!.author.id).enqueue(BlacklistCallback(this))
    }
}
