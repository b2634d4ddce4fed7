/*
 * On click, sends an add-to-blacklist request for the author of the fragment's current video and
 * passes the response to BlacklistCallback, which shows the result.
 */
package com.dw.artree.ui.publish.video

import android.view.View
import com.dw.artree.Domains
import com.dw.artree.model.HomeRecommend

class BlacklistClickListener(val fragment: PlayVideoDetailListFragment) :View.OnClickListener {
    override fun onClick(v:View) {
        Domains.commonDomain
            .addBlacklist((fragment.videoList[fragment.mCurrentPosition] as HomeRecommend).author.id)
            .enqueue(BlacklistCallback(this))
    }
}
