/*
 * Two-type list adapter: type-2 rows play a VideoLocal's file in a looping IjkVideoView, and
 * type-1 rows only store the bound VideoDetail in videoDetail and set no views. videoDetail is
 * overwritten on every type-1 bind, so it refers to the last one bound.
 */
package com.dw.artree.ui.publish.video

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.R
import com.dw.artree.model.VideoDetail
import com.dw.artree.model.VideoLocal

class PlayVideoDetailAdapterNew(
        data: List<MultiItemEntity> = emptyList()) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    var videoDetail: VideoDetail? = null

    init {
        addItemType(1, R.layout.item_full_screen_video_details_new)
        addItemType(2, R.layout.item_loacl_video)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            2 -> {
                // A type-2 item that is not a VideoLocal throws ClassCastException.
                val video=item as VideoLocal
                val mVideoView = helper.getView<IjkVideoView>(R.id.ijk_video_view)
                mVideoView.setUrl(video.videoPath)
                mVideoView.addToVideoViewManager()
                mVideoView.setLooping(true)
                mVideoView.start()

            }
            1 -> {
                // Stored only; item_full_screen_video_details_new shows whatever its layout holds
                // by default.
                videoDetail = item as VideoDetail

            }else ->{}
        }
    }
}
