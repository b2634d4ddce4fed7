/*
 * Opens the full-screen photo viewer when one of a post's pictures is tapped, passing every
 * picture's file path and file size in list order.
 */
package com.dw.artree.ui.community.follow

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.model.Follow
import com.dw.artree.ui.common.photoview.PhotoViewActivity

internal class NewFollowConvertPicClick(private val recyclerView: RecyclerView, private val follow: Follow, private val followAdapter: NewFollowAdapter, private val item: MultiItemEntity) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        if (follow.pics.isNotEmpty()) {
            // The clicked position becomes the viewer's start index, so it must equal the
            // picture's index in follow.pics. A null filePath or fileSize on any picture throws.
            PhotoViewActivity.start(recyclerView.context, position, follow.pics.map { it.filePath!! }.toList(), follow.pics.map { it.fileSize!! }.toList())
        }
    }
}
