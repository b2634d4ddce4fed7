/*
 * Each call runs on its own new thread. onStart reaches the listener on the calling thread before
 * the copy begins. The outcome is posted to the main looper afterwards: either onProgress(100)
 * then onSuccess, or onFail, with no progress reported in between.
 */
package com.dw.utils.video_yasuo;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a video for upload at medium quality. There is no codec here: the video is copied to
 * the destination as it is, off the main thread; the listener hears back on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                // Copying a file onto itself is skipped because FileOutputStream would empty the
                // destination before the first read, leaving nothing to copy.
                if (!new java.io.File(srcPath).getAbsolutePath().equals(new java.io.File(destPath).getAbsolutePath())) try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buffer = new byte[64 * 1024];
                    // read gives -1 at the end of the file, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    ok = false;
                }
                else ok = new java.io.File(srcPath).isFile();
                // Copied into a final local because the posted Runnable can only capture
                // effectively final values, and ok is reassigned.
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onProgress(100f);
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
