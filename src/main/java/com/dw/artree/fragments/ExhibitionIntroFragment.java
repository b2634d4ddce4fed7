/*
 * Lets the user edit an exhibition description as rich text, insert pictures from the gallery or
 * camera, and return the result to the hosting activity as HTML. The starting HTML comes from the
 * fragment arguments and is loaded into the editor when the view is built. When the user taps
 * finish, the HTML is read back with toHtml. Each embedded image is a local file uri and is
 * uploaded on its own, and the broadcast receiver swaps each local uri for the url the server
 * returns. Once no local file src is left, the activity gets RESULT_OK with the description and
 * finishes.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dw.artree.R;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.Strings;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.scrat.app.richtext.RichEditText;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class ExhibitionIntroFragment extends TakePhotoFragment {

    public static final String EXTRA_DESCRIPTION = "description";

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.finish_text_view)
    TextView mFinishTextView;

    @BindView(R.id.description_edit_text)
    RichEditText mDescriptionEditText;

    /**
     * Holds the HTML: set from the arguments, replaced by the editor's HTML on finish, then
     * rewritten in place as each upload completes.
     */
    private String description;
    /**
     * Refilled by extractUrisFromHtml before each upload pass, so it reflects only the latest
     * HTML.
     */
    private List<Uri> mImageUris = new ArrayList<>();
    Unbinder unbinder;

    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo,
                                ServerResponse serverResponse) {
            // The upload id is the local image uri, replaced here by the uploaded url
            String uri = uploadInfo.getUploadId();
            String responseString = serverResponse.getBodyAsString();

            UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>()
                    .use(null, UploadPicAPI.Response.class).deserialize(responseString);
            String url = response.getPic().getUrl();
            // replace swaps every occurrence of the local uri text, so an image inserted twice
            // gets the uploaded url in both places.
            description = description.replace(uri, url);

            // Return the result once the last image has been uploaded
            if (!Pattern.compile("src=\"(file.*?)\">").matcher(description).find()) {
                // Uses the same extra key as the no-image path in onFinishClickListener, so the
                // caller reads both results the same way.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DESCRIPTION, description);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Stores the starting HTML under EXTRA_DESCRIPTION, which onCreate reads back, so the fragment
     * must be created here or otherwise be given that argument.
     */
    public static ExhibitionIntroFragment newInstance(String description) {
        ExhibitionIntroFragment exhibitionIntroFragment = new ExhibitionIntroFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_DESCRIPTION, description);
        exhibitionIntroFragment.setArguments(args);
        return exhibitionIntroFragment;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        // The picture width is the width inside the editor's padding; for example, a measured
        // width of 1080 with 32 of padding on each side gives 1016.
        int imageWidth = mDescriptionEditText.getMeasuredWidth() - mDescriptionEditText.getPaddingLeft() -
                mDescriptionEditText.getPaddingRight();
        // The compressed copy is inserted as a file uri, and that file scheme is what
        // extractUrisFromHtml and the completion check look for.
        Uri uri = Uri.fromFile(new File(image.getCompressPath()));
        mDescriptionEditText.image(uri, imageWidth);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = getArguments().getString(EXTRA_DESCRIPTION);
        // Registered until destroy, so uploads that finish while paused are still seen.
        broadcastReceiver.register(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_intro, container, false);
        unbinder = ButterKnife.bind(this, view);
        Androids.hideKeyboard(getContext());
        if (Strings.isNotEmpty(description)) {
            mDescriptionEditText.fromHtml(description);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate; uploads that
        // complete after this are no longer written into the description.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    @OnTextChanged(R.id.description_edit_text)
    public void onTextChangedListener(Editable editable) {
        // Shows the R.drawable.compile icon at the start of an empty editor and removes it as soon
        // as any text is present.
        if (editable.toString().length() > 0) {
            mDescriptionEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mDescriptionEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compile, 0, 0,
                    0);
        }
    }

    @OnClick(R.id.add_image_fab)
    public void onAddImageListener() {
        new MaterialDialog.Builder(getContext())
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position,
                                            CharSequence name) {
                        // Compression is enabled before either kind of pick, and the picked image
                        // arrives in takeSuccess.
                        TakePhoto takePhoto = getTakePhoto();
                        CompressConfig compressConfig = new CompressConfig.Builder().create();
                        takePhoto.onEnableCompress(compressConfig, false);
                        switch (position) {
                            // Positions follow the items of R.array.pic_select_array in order: 0
                            // picks at most one image from the gallery, 1 opens the camera and 2
                            // closes the dialog.
                            case 0:
                                takePhoto.onPickMultiple(1);
                                break;

                            case 1:
                                // The camera writes to a new file under temp on external storage,
                                // named by the current time in milliseconds; the parent folders
                                // are created first if absent.
                                File filse = new File(Environment.getExternalStorageDirectory
                                        (), "/temp/" + System
                                        .currentTimeMillis() + ".jpg");
                                if (!filse.getParentFile().exists()) {
                                    filse.getParentFile().mkdirs();
                                }
                                Uri imageUri = Uri.fromFile(filse);
                                takePhoto.onPickFromCapture(imageUri);
                                break;

                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.back_image_view)
    public void onBackClickListener(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.finish_text_view)
    public void onFinishClickListener(View view) {
        // toHtml overwrites any earlier value, so the upload pass always works from the current
        // editor content.
        description = mDescriptionEditText.toHtml();
        if (description.length() == 0) {
            Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            extractUrisFromHtml();
            // With no local images the result is returned at once; otherwise broadcastReceiver
            // returns it later, once the last upload has completed.
            if (mImageUris.size() != 0) {
                uploadImage();
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DESCRIPTION, description);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    // Collects the local file uris of images embedded in the html description
    public void extractUrisFromHtml() {
        mImageUris.clear();
        Pattern pattern = Pattern.compile("src=\"(file.*?)\">");
        Matcher matcher = pattern.matcher(description);
        while (matcher.find()) {
            mImageUris.add(Uri.parse(matcher.group(1)));
        }
    }

    private void uploadImage() {
        try {
            UploadPicAPI api = new UploadPicAPI();
            for (Uri uri : mImageUris) {
                // The upload id is the uri string, which onCompleted gets back from getUploadId
                // and looks for in description. The file is sent from the uri's path in the pic
                // form field, with up to two retries.
                new MultipartUploadRequest(getContext(), uri.toString(), api.getUrl(getContext()))
                        .addFileToUpload(uri.getPath(), "pic")
                        .setMaxRetries(2)
                        .startUpload();
            }
        } catch (Exception exc) {
            // An exception while setting up requests skips the remaining images and is only
            // logged, so the activity stays open without a result.
            Log.e("AndroidUploadService", exc.getMessage(), exc);
        }
    }

}
