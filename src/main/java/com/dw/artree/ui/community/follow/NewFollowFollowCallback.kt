/*
 * When a follow request succeeds at the business level, marks the recommended user as followed and
 * redraws the whole adapter so the row shows the new state.
 */
package com.dw.artree.ui.community.follow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.RecommendUsersInfo

class NewFollowFollowCallback(private val recommendUsersInfo: RecommendUsersInfo, private val adapter: BaseQuickAdapter<*, *>) : AbsCallback<Unit>() {

    override fun onBusinessSuccess(model: Model<Unit>) {
        recommendUsersInfo.isFollow = true
        adapter.notifyDataSetChanged()
    }
}
