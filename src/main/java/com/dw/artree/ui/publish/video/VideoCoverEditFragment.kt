/*
 * Lets the user choose a video cover from frames sampled across the video. onCreateView samples
 * the frames once, makes the first one the current choice and adds a tappable thumbnail per frame;
 * chosen is the state shared by the thumbnails and the confirm button, which saves that bitmap and
 * posts its path as a sticky event before closing.
 */
package com.dw.artree.ui.publish.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.utils.video_edit.PictureUtils
import org.greenrobot.eventbus.EventBus

/**
 * 视频封面编辑: shows frames taken across the video; the frame tapped is the cover, and "完成"
 * saves it and hands its path to the publish screen (Events.VideoCoverEvent).
 */
class VideoCoverEditFragment : BaseFragment() {

    private var frames: List<Bitmap> = emptyList()
    private var chosen: Bitmap? = null

    override fun onCreateView(): View {
        val root = inflate(activity!!, R.layout.fragment_video_cover_edit)
        val coverIV = root.findViewById<ImageView>(R.id.iv_cover)
        val framesLL = root.findViewById<LinearLayout>(R.id.ll_frames)
        // Missing path, unreadable video or no frames all give an empty row with no cover.
        frames = extractFrames(arguments?.getString(VideoCoverEditActivity.ARG_VIDEO_PATH), 6)
        chosen = frames.firstOrNull()
        coverIV.setImageBitmap(chosen)
        for (frame in frames) {
            val iv = ImageView(activity)
            iv.setImageBitmap(frame)
            iv.setOnClickListener {
                chosen = frame
                coverIV.setImageBitmap(frame)
            }
            // Zero width with weight 1 makes every thumbnail take an equal share of the row.
            framesLL.addView(iv, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.findViewById<View>(R.id.tv_cancel).setOnClickListener { activity!!.finish() }
        root.findViewById<View>(R.id.tv_sure).setOnClickListener {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/artree"
            // A file name built from the current time keeps repeated saves from overwriting each
            // other.
            val path = chosen?.let { PictureUtils.saveImageToSDForEdit(it, dir, "cover_${System.currentTimeMillis()}.jpg") }
            if (path != null) {
                // A sticky post stays with EventBus, so the publish screen receives it even if it
                // subscribes after this activity finishes; with no cover nothing is posted.
                EventBus.getDefault().postSticky(Events.VideoCoverEvent(path))
            }
            activity!!.finish()
        }
        return root
    }

    /** count frames spread evenly over the video's length. */
    private fun extractFrames(path: String?, count: Int): List<Bitmap> {
        if (path == null) return emptyList()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            val lengthMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            // Times are in microseconds, spaced by duration/count: a 12000 ms video with count 6
            // samples at 0, 2, 4, 6, 8 and 10 seconds; with no duration every sample is at 0, and
            // frames the retriever cannot return are dropped.
            return (0 until count).mapNotNull {
                retriever.getFrameAtTime(lengthMs * 1000 * it / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        } catch (e: RuntimeException) {
            return emptyList()
        } finally {
            // Runs on every exit path, including the early returns, so the retriever is always
            // released.
            retriever.release()
        }
    }
}
