/*
 * Opens the photo viewer for a post's pictures on a child tap, handing over all file paths and
 * sizes in order.
 */
package com.dw.artree.ui.community.follow

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.model.Follow
import com.dw.artree.ui.common.photoview.PhotoViewActivity

internal class NewFollowConvertPicClickCopy(private val recyclerView: RecyclerView, private val follow: Follow, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        if (follow.pics.isNotEmpty()) {
            // Position is used as the start index, so it must line up with follow.pics. Any null
            // filePath or fileSize throws before the viewer opens.
            PhotoViewActivity.start(recyclerView.context, position, follow.pics.map { it.filePath!! }.toList(), follow.pics.map { it.fileSize!! }.toList())
        }
    }
}
