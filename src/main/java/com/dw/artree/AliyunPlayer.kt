package com.dw.artree

import android.content.Context
import com.dw.artree.ui.publish.video.PlayVideoDetailActivity

/** Plays the video with the given id (feeds pass the item's sthid) in the video detail screen. */
fun startAliyunPlayer(context: Context, videoId: String) {
    PlayVideoDetailActivity.start(context, videoId.toLong(), null)
}
