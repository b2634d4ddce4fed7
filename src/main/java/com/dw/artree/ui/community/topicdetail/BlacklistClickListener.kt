/*
 * On click, asks the common domain to blacklist the current topic's author and queues the call
 * with a BlacklistCallback that holds this listener.
 */
package com.dw.artree.ui.community.topicdetail

import android.view.View

import com.dw.artree.Domains

internal class BlacklistClickListener(
        val fragment: TopicDetailFragment) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        Domains.commonDomain
                .addBlacklist(fragment.presenter.detail!!.author.id)
                .enqueue(BlacklistCallback(this))
    }
}
