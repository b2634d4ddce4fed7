package com.dw.utils.video_edit;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Reads a video file's first frame and length through the platform's MediaMetadataRetriever. */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public ExtractVideoInfoUtil(String path) {
        retriever.setDataSource(path);
    }

    /** The video's length in milliseconds, as the platform reports it. */
    public String getVideoLength() {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? "0" : duration;
    }

    /** The frame at the start of the video. */
    public Bitmap extractFrame() {
        return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public void release() {
        try {
            retriever.release();
        } catch (java.io.IOException ignored) {
        }
    }
}
