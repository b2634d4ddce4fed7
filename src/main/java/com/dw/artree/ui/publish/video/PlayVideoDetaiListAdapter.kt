/*
 * Renders a list that mixes recommended videos (type 5) and local videos (type 2). Type 5 rows
 * show a cover image loaded by coverId. Type 2 rows bind an IjkVideoView to the local file path
 * and start looping playback at once.
 */
package com.dw.artree.ui.publish.video

import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.VideoLocal
import com.dw.utils.tinker.util.ArtreeApplicationContext

class PlayVideoDetaiListAdapter @JvmOverloads constructor(data: List<MultiItemEntity> = emptyList()) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Overwritten on every type-5 bind, so it holds the most recently bound row, not the one on
     * screen or selected.
     */
    var homeRecommend: HomeRecommend? = null

    /**
     * Each item-type code maps to a layout; no layout is registered here for an item whose type is
     * any other value.
     */
    init {
        addItemType(5, R.layout.item_full_screen_video_details_new)
        addItemType(2, R.layout.item_loacl_video)
    }

    /**
     * The annotation marks convert as needing API 19 or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        when (holder.itemViewType) {
            5 -> {
                item as HomeRecommend
                homeRecommend = item
                val iv_thumb = holder.getView<ImageView>(R.id.iv_thumb)
                val resolution = homeRecommend?.resolution
                // A resolution like "1280x720" splits into w 1280 and h 720. A value without 'x'
                // is only logged, and non-numeric parts make toInt throw.
                if (!resolution.isNullOrEmpty()) {
                    if (resolution?.contains('x') == true) {
                        val split: List<String> = resolution.split('x')
                        // 视频宽度（单位 px）
                        val w = split[0].toInt()
                        // 视频高度（单位 px）
                        val h = split[1].toInt()
                    } else {
                        Log.i("=====", "不包含 x $resolution")
                    }
                }
                GlideUtils.loadImage(ArtreeApplicationContext.context, homeRecommend?.coverId, iv_thumb)
            }
            2 -> {
                item as VideoLocal
                val videoView = holder.getView<IjkVideoView>(R.id.ijk_video_view)
                videoView.setUrl(item.videoPath)
                videoView.addToVideoViewManager()
                // With isLooping set, the video restarts when it ends, and start begins playback
                // as soon as the row is bound.
                videoView.isLooping = true
                videoView.start()
            }
        }
    }

}
