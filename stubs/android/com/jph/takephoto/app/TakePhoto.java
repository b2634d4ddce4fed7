// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto).
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/** Picks images from the gallery or the camera; the result reaches the TakeResultListener. */
public interface TakePhoto {
    /** Lets the user pick up to limit images from the gallery. */
    void onPickMultiple(int limit);

    /** Takes a photo with the camera into the file of outPutUri (a file: Uri). */
    void onPickFromCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** To be called from the host's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
