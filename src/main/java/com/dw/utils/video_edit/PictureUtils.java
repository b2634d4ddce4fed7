package com.dw.utils.video_edit;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves edited pictures (video cover frames) to storage. */
public class PictureUtils {

    /** Writes the bitmap as a JPEG file named name in dir; returns its path, or null when it can't be written. */
    public static String saveImageToSDForEdit(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
