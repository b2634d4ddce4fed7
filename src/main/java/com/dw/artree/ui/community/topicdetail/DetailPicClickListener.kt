/*
 * Opens the photo viewer at the first picture with the topic's picture paths and sizes; it does
 * nothing when the picture list is null.
 */
package com.dw.artree.ui.community.topicdetail

import android.view.View

import com.dw.artree.model.TopicDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

internal class DetailPicClickListener(
        private val detail: TopicDetail,
        private val fragment: TopicDetailFragment
) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        if (detail.pics != null) {
            // Every picture needs a non-null path and size, and the fragment needs a context.
            PhotoViewActivity.start(
                    fragment.context!!, 0,
                    detail.pics!!.map { it.filePath!! }.toList(), detail.pics!!.map { it.fileSize!! }.toList())
        }
    }
}
