/*
 * Blocks the article's author from the share dialog, then hands the result to BlacklistCallback.
 */
package com.dw.artree.ui.community.articledetail

import android.view.View

import com.dw.artree.DialogUtils
import com.dw.artree.Domains

import kotlin.jvm.internal.Ref

internal class BlacklistClickListener(private val fragment: ArticleDetailFragment,
                                      private val share:Ref.ObjectRef<*>)
    : View.OnClickListener {

    /**
     * The share dialog is dismissed before the request is sent.
     */
    override fun onClick(v: View) {
        if (fragment.presenter.detail != null) {
            (share.element as DialogUtils.SharePlatformDialogBuilder).dismiss()
            // Sends the author id from presenter.detail.
            Domains.commonDomain
                    .addBlacklist(fragment.presenter.detail.author.id)
                    .enqueue(BlacklistCallback(fragment))
        }
    }
}
