/*
 * Screen for writing a comment on a landmark or exhibition, with optional pictures, a tag, a
 * location and @-mentions of friends. User choices go into the Presenter's shared Topic. The tag,
 * friend and location pickers return through onActivityResult, and photos arrive in takeSuccess
 * and fill the picture grid. Publishing copies the text into the Topic, then either sends the
 * comment at once or first uploads every picture. The upload receiver collects the returned
 * picture ids and sends the comment once all of them have arrived, after which the host activity
 * is closed.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.PostFriendsActivity;
import com.dw.artree.activities.PostLocationsActivity;
import com.dw.artree.activities.PostTopicTagsActivity;
import com.dw.artree.models.HotTag;
import com.dw.artree.models.Topic;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.AddLandmarkCommentAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.widgets.IOSProgressBar;
import com.dw.library.ExpandableHeightGridView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * Extends the photo-taking fragment base so that picked or captured pictures come back through
 * takeSuccess. Views are bound with ButterKnife in onCreateView.
 */
public class ExhibitionPostCommentFragment extends TakePhotoFragment {

    @BindView(R.id.back_image_view)
    TextView mBackImageView;
    @BindView(R.id.pub_text_view)
    TextView mPubTextView;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mContentEditText;
    @BindView(R.id.grid_view)
    ExpandableHeightGridView mGridView;
    @BindView(R.id.location_text_view)
    TextView mLocationTextView;
    @BindView(R.id.selected_tag_text_view)
    TextView mSelectedTagTextView;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;

    /**
     * Cap on pictures in the grid. takeSuccess does not count the trailing "add" cell, so up to 9
     * real pictures can be added.
     */
    public static final int IMAGES_LIMITS = 9;
    /**
     * Request codes for the three picker activities. onActivityResult switches on them to tell
     * which result has arrived.
     */
    public static final int REQ_CODE_TAG = 1;
    public static final int REQ_CODE_FRIEND = 2;
    public static final int REQ_CODE_LOCATION = 3;

    Unbinder unbinder;
    /**
     * Read from the host activity's intent in onCreate and 0 when the extra is absent. Both are
     * sent with the comment.
     */
    private Long landmarkId;
    private Long exhId;
    public static final String EXTRA_COMMENT = "comment";
    /**
     * Made in onCreate. onCompleted hides it after each finished upload.
     */
    IOSProgressBar progressBar;



    public static ExhibitionPostCommentFragment newInstance() {
        ExhibitionPostCommentFragment fragment = new ExhibitionPostCommentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in newInstance, which passes no arguments, so the fragment relies
        // on the host activity's intent.
        landmarkId = getActivity().getIntent().getLongExtra("landmark_id", 0l);
        exhId = getActivity().getIntent().getLongExtra("exh_id", 0l);

        progressBar = new IOSProgressBar(getContext());
        broadcastReceiver.register(getContext());
        // Puts the emoji picker into its frame, passing false for useSystemDefault.
        setEmojiconFragment(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_post_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must come after ButterKnife.bind, because setupAdapter uses mGridView.
        mPresenter.setupAdapter();
        return view;
    }

    /**
     * One instance per fragment, so the upload receiver, the click handlers and the activity
     * results all edit the same draft and image list.
     */
    Presenter mPresenter = new Presenter();

    @Override
    public void onDestroy() {
        // Registered from onCreate until destroy, so uploads that finish while the fragment is
        // paused are still counted.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    /**
     * Receives upload events for the pictures started in uploadPics. Only errors and completions
     * are acted on.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // Parses the server body into an UploadPicAPI.Response and records the returned
            // picture id in the Topic. Example: 3 pictures leave mImages at size 4, and the third
            // completion makes picIds size 3 == 4 - 1, which triggers addTopic.
            String string = serverResponse.getBodyAsString();
            UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>().use(null, UploadPicAPI.Response.class).deserialize(string);
            Long picId = response.getPic().getId();
            mPresenter.mTopic.getPicIds().add(picId);
            // mImages ends with the null "add" cell, which is never uploaded
            if (mPresenter.mTopic.getPicIds().size() == mPresenter.mImages.size() - 1) {
                mPresenter.addTopic();
            }
            progressBar.hide();
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
        }
    };


    public class Presenter {
        /**
         * Draft being built: content, tag ids, picture ids and location, all read by addTopic.
         */
        Topic mTopic = new Topic();
        /**
         * Friends picked through the friend picker, kept alongside the @ text inserted into the
         * editor.
         */
        List<User> mSelectedFriends = new ArrayList<>();
        PicAdapter mPicAdapter;
        /**
         * Grid contents: either empty, or the picked pictures followed by exactly one null entry
         * for the add cell.
         */
        List<TImage> mImages = new ArrayList<>();

        /**
         * With no pictures, non-empty text is sent directly and empty text shows a toast. With
         * pictures, picIds is cleared first so a repeated publish does not keep ids from an
         * earlier attempt, then one multipart upload starts per real picture. Sending continues in
         * onCompleted.
         */
        void uploadPics() {
            if (mImages.size() == 0) {
                if (mContentEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addTopic();
                }
            } else {
                mTopic.getPicIds().clear();
                UploadPicAPI uploadPicAPI = new UploadPicAPI();
                // Stops before the last entry, the null add cell.
                for (int i = 0; i < mImages.size() - 1; i++) {
                    TImage image = mImages.get(i);
                    // Upload ids follow the index, e.g. pics_post_topic0, pics_post_topic1. Each
                    // upload is retried up to 2 times.
                    String uploadID = "pics_post_topic" + i;
                    try {
                        new MultipartUploadRequest(getContext(), uploadID, uploadPicAPI.getUrl(getContext()))
                                .addFileToUpload(image.getCompressPath(), "pic")
                                .setMaxRetries(2)
                                .startUpload();
                    } catch (Exception exc) {
                        // A failed start is logged and shown. The id count never reaches the
                        // target, so the comment is not sent.
                        Log.e("AndroidUploadService", exc.getMessage(), exc);
                        Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        void addTopic() {
            // Only the first tag is sent, or null when none was picked. onActivityResult keeps at
            // most one.
            Long tagId = mTopic.getTagIds().size() == 0 ? null : mTopic.getTagIds().get(0);
            // Sends landmark, exhibition, text, picture ids, location and tag, with the null
            // arguments left empty by this screen. The host activity closes once a response
            // arrives.
            new AddLandmarkCommentAPI(landmarkId, exhId, mTopic.getContent(), mTopic.getPicIds(), null, null, null, null, null,mTopic.getLng(),mTopic.getLat(),mTopic.getLocation(), tagId).execute(getContext(), new Consumer<AddLandmarkCommentAPI.Response>() {
                @Override
                public void doPostResponse(AddLandmarkCommentAPI.Response response) {
                    getActivity().finish();
                }
            });
        }


        /**
         * Example: a first batch [a, b] gives [a, b, null]. A later batch [c] is inserted before
         * the null, giving [a, b, c, null]. takeSuccess checks the limit before calling this.
         */
        void addImages(ArrayList<TImage> images) {
            if (mImages.size() == 0) {
                mImages.addAll(images);
                // trailing null shows the "add image" cell
                mImages.add(null);
            } else {
                mImages.addAll(mImages.size() - 1, images);
            }
            setupAdapter();
        }

        void removeImage(int index) {
            mImages.remove(index);
            // When only the add cell is left it is dropped too, so the list returns to empty and
            // uploadPics takes the no-picture path. Example: [a, null] minus a gives [null], then
            // [].
            if (mImages.size() == 1) {
                mImages.remove(null);
            }
            setupAdapter();
        }

        void setupAdapter() {
            // A new adapter is made on every change rather than notifying the old one.
            mPicAdapter = new PicAdapter(mImages);
            mGridView.setAdapter(mPicAdapter);
            mGridView.setExpanded(true);
        }

        class PicAdapter extends BaseAdapter {
            /**
             * The same list object as Presenter.mImages, so sizes and positions match what the
             * Presenter edits.
             */
            List<TImage> mImages;

            PicAdapter(List<TImage> images) {
                mImages = images;
            }

            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 is the null add cell and type 0 a picture, matching the two types from
                // getViewTypeCount.
                return mImages.get(position) == null ? 1 : 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View grid;

                // A recycled view is rebound for its new position. Picture cells and the add cell
                // use separate view types, so a recycled view always has the matching layout.
                if (convertView == null) {
                    grid = inflater.inflate(R.layout.item_post_pic, null);
                } else {
                    grid = convertView;
                }
                ImageView imageView = (ImageView) grid.findViewById(R.id.image_view);
                View removeImageView = grid.findViewById(R.id.remove_image_view);
                TImage tImage = mImages.get(position);
                // Picture cells load the compressed file. The add cell hides its remove button and
                // opens the add-image dialog when tapped.
                if (tImage != null) {
                    Glide.with(getContext())
                            .load(mImages.get(position).getCompressPath())
                            .into(imageView);
                } else {
                    removeImageView.setVisibility(View.GONE);
                    imageView.setTag("add");
                    imageView.setImageResource(R.drawable.add);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.drawable.dotted_line);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupAddImageUI();
                        }
                    });
                }
                // Set on every cell. On the add cell the button is hidden, so only picture cells
                // can remove their position.
                removeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(position);
                    }
                });
                return grid;
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // The add cell, when present, is not counted. For example, 6 + 3 new = 9 is accepted, but
        // 6 + 4 new = 10 is refused. A batch that is too large is dropped whole.
        int pictureCount = mPresenter.mImages.isEmpty() ? 0 : mPresenter.mImages.size() - 1;
        if (pictureCount + images.size() > IMAGES_LIMITS) {
            new MaterialDialog.Builder(getContext())
                    .content("最多只能包含" + IMAGES_LIMITS + "张图片")
                    .positiveText("确定")
                    .show();
        } else {
            mPresenter.addImages(images);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQ_CODE_TAG: {
                HotTag hotTag = (HotTag) data.getSerializableExtra("selected_hot_tag");
                // Each pick replaces the previous tag, so addTopic sends the tag the label shows.
                mPresenter.mTopic.getTagIds().clear();
                mPresenter.mTopic.getTagIds().add(hotTag.getTag().getId());
                mSelectedTagTextView.setText(hotTag.getTag().getName());
                mSelectedTagTextView.setVisibility(View.VISIBLE);
                break;
            }
            case REQ_CODE_FRIEND: {
                // The friend is remembered, and addAt inserts a mention at the cursor.
                User selectedFriend = (User) data.getSerializableExtra("selected_friend");
                mPresenter.mSelectedFriends.add(selectedFriend);
                addAt(selectedFriend);
                break;
            }
            case REQ_CODE_LOCATION: {
                // The extra key is spelled "poi_itme" and must match what the location picker puts
                // in. When it is missing, the label and the location in mTopic reset.
                if (data.hasExtra("poi_itme")) {
                    PoiItem poiItem = data.getParcelableExtra("poi_itme");
                    mPresenter.mTopic.setLat((float) poiItem.getLatLonPoint().getLatitude());
                    mPresenter.mTopic.setLng((float) poiItem.getLatLonPoint().getLongitude());
                    mPresenter.mTopic.setLocation(poiItem.getTitle());
                    mLocationTextView.setText(poiItem.getTitle());
                } else {
                    // A fresh Topic supplies the default latitude, longitude and location, so the
                    // draft matches one with no place picked.
                    Topic defaults = new Topic();
                    mPresenter.mTopic.setLat(defaults.getLat());
                    mPresenter.mTopic.setLng(defaults.getLng());
                    mPresenter.mTopic.setLocation(defaults.getLocation());
                    mLocationTextView.setText("你在哪里？");
                }
                break;
            }
        }
    }

    @OnTextChanged(R.id.content_edit_text)
    public void onTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compile, 0, 0, 0);
        }

        if (s.length() != 0 && s.charAt(s.length() - 1) == '@') {
            mContentEditText.getText().delete(mContentEditText.getSelectionStart() - 1, mContentEditText.getSelectionStart());
            Intent friendIntent = new Intent(getContext(), PostFriendsActivity.class);
            startActivityForResult(friendIntent, REQ_CODE_FRIEND);
        }

    }

    @OnClick({R.id.back_image_view, R.id.pub_text_view, R.id.add_image_view, R.id.location_text_view, R.id.content_edit_text, R.id.tag_image_view, R.id.friend_image_view, R.id.emoj_image_view, R.id.location_image_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.pub_text_view:
                // The text is copied into mTopic first, because addTopic reads the content from
                // there and not from the editor.
                mPresenter.mTopic.setContent(mContentEditText.getText().toString());
                mPresenter.uploadPics();
                break;
            case R.id.add_image_view:
                popupAddImageUI();
                break;
            case R.id.tag_image_view: {
                Intent tagIntent = new Intent(getContext(), PostTopicTagsActivity.class);
                startActivityForResult(tagIntent, REQ_CODE_TAG);
                break;
            }
            case R.id.friend_image_view: {
                Intent friendIntent = new Intent(getContext(), PostFriendsActivity.class);
                startActivityForResult(friendIntent, REQ_CODE_FRIEND);
                break;
            }
            case R.id.emoj_image_view: {
                // Shows the emoji frame and hides the soft keyboard.
                mEmojicons.setVisibility(View.VISIBLE);
                InputMethodManager inputManager =
                        (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            }
            case R.id.location_image_view: {
                Intent locationIntent = new Intent(getContext(), PostLocationsActivity.class);
                startActivityForResult(locationIntent, REQ_CODE_LOCATION);
                break;
            }
            case R.id.content_edit_text: {
                // Tapping the editor hides the emoji frame. If the cursor lands inside a mention
                // span, it jumps to the span's end so the mention is not edited from within.
                // Example: for a span 3..7, a tap at 5 moves the cursor to 7, while a tap at 3
                // leaves it.
                mEmojicons.setVisibility(View.GONE);
                Editable editable = mContentEditText.getText();
                ForegroundColorSpan[] spans = editable.getSpans(0, mContentEditText.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    if (start < mContentEditText.getSelectionStart() && mContentEditText.getSelectionStart() <= end) {
                        mContentEditText.setSelection(end, end);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * The emoji picker is put into the R.id.emojicons frame. It goes through this fragment's
     * child fragment manager with the tag "emojs".
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }

    void addAt(User selectedFriend) {
        // Example: the name Ann gives "@Ann " of length 5. The span covers 0..4, so the trailing
        // space stays uncolored. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
        // color.
        String selectedFriendName = "@" + selectedFriend.getName() + " ";
        SpannableString at = new SpannableString(selectedFriendName);
        at.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foreground_color_span)), 0, at.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = mContentEditText.getText();
        text.insert(mContentEditText.getSelectionStart(), at);
    }

    /**
     * Dialog items map by position: 0 picks up to IMAGES_LIMITS pictures, 1 captures a photo into
     * a file, and 2 closes the dialog. Compression is turned on before either source, and the grid
     * and uploads later use each image's compressed path.
     */
    void popupAddImageUI() {
        new MaterialDialog.Builder(getContext())
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        TakePhoto takePhoto = getTakePhoto();
                        CompressConfig compressConfig
                                = new CompressConfig.Builder().create();
                        takePhoto.onEnableCompress(compressConfig, true);
                        switch (which) {
                            case 0:
                                takePhoto.onPickMultiple(IMAGES_LIMITS);
                                break;
                            case 1:
                                // The capture goes to a jpg named by the current milliseconds
                                // under temp in external storage, and the folder is created when
                                // missing.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists())
                                    file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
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
}
