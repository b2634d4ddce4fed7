/*
 * Handles taps inside a recommended-artist row. The thumbnail, name and type open that user's
 * personal page, and the follow button hands the request to the outer follow adapter.
 */
package com.dw.artree.ui.community.follow

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.R
import com.dw.artree.model.RecommendArtists
import com.dw.artree.model.RecommendUsersInfo
import com.dw.artree.ui.personal.PersonalActivity

internal class NewFollowConvertArtistClick(private val recommendArtists: RecommendArtists, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        // The cast assumes every item in the clicked adapter is a RecommendUsersInfo; any other
        // item type throws ClassCastException.
        val recommendUsersInfo = (adapter.data[position] as RecommendUsersInfo)
        // Taps on any other child view id match no branch and do nothing.
        when (view.id) {
            R.id.iv_artist_thumb, R.id.tv_artist_name, R.id.tv_artist_type -> {
                PersonalActivity.start(followAdapter.mContext, recommendUsersInfo.id)
            }
            R.id.tv_follow -> followAdapter.follow(recommendUsersInfo.id, recommendUsersInfo, adapter)
        }
    }
}
