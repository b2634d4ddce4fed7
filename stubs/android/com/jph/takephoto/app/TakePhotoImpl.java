// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhotoImpl).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Starts ACTION_GET_CONTENT (images, several allowed) or ACTION_IMAGE_CAPTURE from its host and
 * turns the answer into a TResult of file paths: content: Uris become the file they name, or a
 * copy in the cache. A capture is saved as JPEG into the file asked for.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_MULTIPLE = 0x3101;
    private static final int CAPTURE = 0x3102;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private int limit;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system picker stands in for the library's own album screen, so nothing stops the
        // user picking more than limit, and onActivityResult drops the extra images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, PICK_MULTIPLE);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        // No EXTRA_OUTPUT is passed, so the camera normally returns only a small thumbnail in the
        // data extra, which saveCapture writes out, while the library has the camera write the
        // full photo to outPutUri.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_MULTIPLE && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == CAPTURE) {
                images.add(TImage.of(saveCapture(data)));
            } else {
                for (Uri uri : pickedUris(data)) {
                    if (images.size() < Math.max(limit, 1)) {
                        images.add(TImage.of(toPath(uri)));
                    }
                }
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), String.valueOf(e.getMessage()));
            return;
        }
        if (images.isEmpty()) {
            listener.takeFail(TResult.of(images), "no image");
            return;
        }
        if (compressConfig != null) {
            // No compression is done, and the compressed path is the original file, while the
            // library writes a compressed copy.
            for (TImage image : images) {
                image.setCompressPath(image.getOriginalPath());
            }
        }
        listener.takeSuccess(TResult.of(images));
    }

    private static ArrayList<Uri> pickedUris(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The camera's photo, written to the asked-for file (or its full-size file when it wrote it). */
    private String saveCapture(Intent data) throws IOException {
        File file = new File(outPutUri.getPath());
        Object photo = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (photo instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else if (!file.isFile()) {
            throw new IOException("the camera gave no photo");
        }
        return file.getAbsolutePath();
    }

    private String toPath(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context().getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column: copy the content below
        }
        File copy = new File(context().getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getAbsolutePath();
    }

    private Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }
}
