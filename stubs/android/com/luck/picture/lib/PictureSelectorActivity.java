// Stand-in for PictureSelector 2.x: the picker screen behind PictureSelectionModel.forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the device's images or videos (MediaStore, else a walk of the external storage) by file
 * name; a tap picks one, or in multiple mode the checked ones are picked with OK. In camera mode
 * it first asks a camera app for a photo. The result Intent carries the picks as LocalMedia.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture.mimeType";
    static final String EXTRA_CAMERA = "picture.camera";
    static final String EXTRA_THEME = "picture.theme";
    static final String EXTRA_MAX = "picture.max";
    static final String EXTRA_CROP = "picture.crop";
    static final String EXTRA_RESULT = "extra_result_media";

    private static final int REQUEST_CAPTURE = 1;
    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false) && savedInstanceState == null) {
            // The photo comes back as the small Bitmap that the camera app puts in the "data"
            // extra, which is later saved as JPEG. PictureSelector instead passes
            // MediaStore.EXTRA_OUTPUT, so the camera writes a full-size file.
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, REQUEST_CAPTURE);
            }
        }
        showList();
    }

    private void showList() {
        final int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        paths.addAll(findMedia(getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage())));
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        // Rows show file names only, where PictureSelector shows a grid of thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, max > 1
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        list.setChoiceMode(max > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (max == 1) {
                    finishWith(Collections.singletonList(paths.get(position)));
                } else if (list.getCheckedItemCount() > max) {
                    // Going past max unchecks the tapped row silently, while PictureSelector also
                    // shows a message.
                    list.setItemChecked(position, false);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (max > 1) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> picked = new ArrayList<>();
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    for (int i = 0; i < paths.size(); i++) {
                        if (checked.get(i)) {
                            picked.add(paths.get(i));
                        }
                    }
                    finishWith(picked);
                }
            });
            root.addView(ok);
        }
        setContentView(root);
    }

    private List<String> findMedia(int mimeType) {
        List<String> found = new ArrayList<>();
        if (mimeType != PictureMimeType.ofVideo()) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
        }
        if (mimeType != PictureMimeType.ofImage()) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, found);
        }
        if (found.isEmpty()) {
            walk(Environment.getExternalStorageDirectory(), mimeType, 4, found);
            Collections.sort(found);
        }
        return found;
    }

    private void query(Uri uri, List<String> found) {
        String[] columns = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    found.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission: the directory walk follows
        }
    }

    private static void walk(File dir, int mimeType, int depth, List<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth > 0 && !file.getName().startsWith(".")) {
                    walk(file, mimeType, depth - 1, found);
                }
            } else if ((mimeType != PictureMimeType.ofVideo() && endsWith(file, IMAGE_EXT))
                    || (mimeType != PictureMimeType.ofImage() && endsWith(file, VIDEO_EXT))) {
                found.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean endsWith(File file, String[] extensions) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Object photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        if (!(photo instanceof Bitmap)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        finishWith(Collections.singletonList(file.getAbsolutePath()));
    }

    private void finishWith(List<String> picked) {
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String path : picked) {
            LocalMedia item = new LocalMedia(path);
            // No crop screen runs in this stub, so the cut path is the picked file itself, unlike
            // PictureSelector, which crops with uCrop and reports the cropped file as the cut
            // path.
            if (crop) {
                item.setCutPath(path);
            }
            media.add(item);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, media));
        finish();
    }
}
