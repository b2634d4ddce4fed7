/*
 * Lets the user compose a topic post with text, up to nine pictures, a tag, mentioned friends and
 * a location, then publish it. Pictures arrive from the picker in takeSuccess and are kept in the
 * Presenter's mImages list, which ends with a null placeholder that the grid shows as an add
 * button. Publishing copies the text into mTopic and then either adds the topic directly or
 * uploads the pictures through the upload service. In that case the broadcast receiver collects
 * the returned picture ids and calls addTopic once their count equals the number of pictures. Tag,
 * friend and location choices come back from other activities through onActivityResult, keyed by
 * the REQ_CODE constants.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.dw.artree.network.social.AddTopicAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.widgets.IOSProgressBar;
import com.dw.library.ExpandableHeightGridView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.stat.StatService;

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

public class PostContentFragment extends TakePhotoFragment {
    /**
     * Counts selected images, not counting the trailing add placeholder; the check in takeSuccess
     * leaves the placeholder out as well.
     */
    public static final int IMAGES_LIMITS = 9;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQ_CODE_TAG = 1;
    public static final int REQ_CODE_FRIEND = 2;
    public static final int REQ_CODE_LOCATION = 3;

    @BindView(R.id.back_image_view)
    TextView mBackImageView;
    @BindView(R.id.pub_text_view)
    TextView mPubTextView;
    @BindView(R.id.grid_view)
    ExpandableHeightGridView mGridView;
    @BindView(R.id.location_text_view)
    TextView mLocationTextView;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mContentEditText;
    @BindView(R.id.selected_tag_text_view)
    TextView mSelectedTagTextView;

    /**
     * Created once per fragment instance, so its state survives the view being rebuilt in
     * onCreateView.
     */
    Presenter mPresenter = new Presenter();
    /**
     * Created in onCreate; it is hidden after a topic is added or an upload completes.
     */
    IOSProgressBar progressBar;
    Unbinder unbinder;

    /**
     * Holds the draft topic, the selected friends and the images, and rebuilds the picture grid
     * whenever the image list changes.
     */
    public class Presenter {
        PicAdapter mPicAdapter;
        /**
         * Filled in piece by piece: tags, location and picture ids arrive from other screens and
         * from uploads, and content is set only on publish.
         */
        Topic mTopic = new Topic();
        List<User> mSelectedFriends = new ArrayList<>();
        /**
         * Either empty, or the selected images followed by one null placeholder at the end.
         */
        List<TImage> mImages = new ArrayList<>();


        /**
         * With no images, an empty text box blocks publishing and otherwise the topic goes
         * straight to addTopic; with images, addTopic is left to the broadcast receiver.
         */
        void uploadPics() {
            if (mImages.size() == 0) {
                if (mContentEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addTopic();
                }
            } else {
                UploadPicAPI uploadPicAPI = new UploadPicAPI();
                // The bound size() - 1 skips the trailing null placeholder; with 3 images plus the
                // placeholder, i runs from 0 to 2.
                for (int i = 0; i < mImages.size() - 1; i++) {
                    TImage image = mImages.get(i);
                    // Upload ids are built from the index, so the pictures of one post get
                    // distinct ids.
                    String uploadId = "pics_post_topic" + i;
                    try {
                        new MultipartUploadRequest(getContext(), uploadId,
                                uploadPicAPI.getUrl(getContext()))
                                .addFileToUpload(image.getCompressPath(), "pic")
                                .setMaxRetries(2)
                                .startUpload();
                    } catch (Exception exc) {
                        // A failure to start one upload is reported, and the loop goes on with the
                        // next picture.
                        Log.e("AndroidUploadService", exc.getMessage(), exc);
                        Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        void addTopic() {
            // On a response, the hosting activity is finished with RESULT_OK.
            new AddTopicAPI(mTopic).execute(getContext(), new Consumer<AddTopicAPI.Response>() {
                @Override
                public void doPostResponse(AddTopicAPI.Response response) {
                    progressBar.hide();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }

        /**
         * New images go in before the placeholder, so it stays last; the first batch also appends
         * it. Example: [a, b, null] plus [c] becomes [a, b, c, null].
         */
        void addImages(ArrayList<TImage> images) {
            if (mImages.size() == 0) {
                mImages.addAll(images);
                mImages.add(null);
            } else {
                mImages.addAll(mImages.size() - 1, images);
            }

            setupAdapter();
        }

        void removeImage(int position) {
            mImages.remove(position);
            // Once only the placeholder remains (size 1), it is dropped too, so the list returns
            // to the empty state that addImages and uploadPics test for.
            if (mImages.size() == 1) mImages.remove(null);

            setupAdapter();
        }

        void setupAdapter() {
            // A new adapter is built over the same list after each change, so the grid is drawn
            // again from scratch.
            mPicAdapter = new PicAdapter(mImages);
            mGridView.setAdapter(mPicAdapter);
            mGridView.setExpanded(true);
        }

        class PicAdapter extends BaseAdapter {

            /**
             * The same list object as the Presenter's mImages, not a copy.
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
                // Item ids are not used; every item reports 0.
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View grid;
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Content and listeners are set only when a new cell is inflated; a recycled
                // convertView is returned unchanged.
                if (convertView == null) {
                    grid = inflater.inflate(R.layout.item_post_pic, null);
                    ImageView imageView = (ImageView) grid.findViewById(R.id.image_view);
                    View removeImageView = grid.findViewById(R.id.remove_image_view);

                    TImage tImage = mImages.get(position);
                    // A non-null entry shows its compressed file; the null placeholder becomes the
                    // add button instead.
                    if (tImage != null) {
                        Glide.with(getContext())
                                .load(mImages.get(position).getCompressPath())
                                .into(imageView);
                    } else {
                        removeImageView.setVisibility(View.GONE);

                        // The placeholder has no remove button, and tapping it opens the same
                        // picture source dialog as the add image button.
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

                    // position is captured when the cell is built, so this button removes that
                    // index from mImages.
                    removeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeImage(position);
                        }
                    });
                } else {
                    grid = convertView;
                }
                return grid;
            }
        }
    }

    /**
     * Receives the upload service's broadcasts for the uploads started in uploadPics; only
     * completions are handled.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            String jsonString = serverResponse.getBodyAsString();
            Log.d("====", jsonString);
            // flexjson parses the server body with UploadPicAPI.Response as the root type.
            UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>()
                    .use(null, UploadPicAPI.Response.class)
                    .deserialize(jsonString);
            Long id = response.getPic().getId();
            mPresenter.mTopic.getPicIds().add(id);
            // all pics uploaded (the last entry of mImages is the "add" placeholder)
            if (mPresenter.mTopic.getPicIds().size() == mPresenter.mImages.size() - 1) {
                mPresenter.addTopic();
            }
            progressBar.hide();
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
        }
    };

    public static PostContentFragment newInstance() {
        PostContentFragment fragment = new PostContentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Created here because it needs a context, which is available from onCreate onward.
        progressBar = new IOSProgressBar(getContext());

        // register this interest broadcast receiver for when uploads start
        broadcastReceiver.register(getContext());

        setEmojiconFragment(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the receiver lives as long as the fragment
        // instance.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_content, container, false);
        // Binds the annotated fields and the onViewClicked and onTextChanged handlers to this
        // view.
        unbinder = ButterKnife.bind(this, view);

        // Rebuilds the grid over the existing mImages, so pictures already picked show again when
        // the view is recreated.
        mPresenter.setupAdapter();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // mImages.size() includes the placeholder once any picture exists, so it is left out of
        // the count; for example, 5 pictures plus 4 new ones gives 9, which is within the limit.
        int count = mPresenter.mImages.isEmpty() ? 0 : mPresenter.mImages.size() - 1;
        // A batch that would pass the limit is dropped whole rather than trimmed to fit.
        if (count + images.size() > IMAGES_LIMITS) {
            new MaterialDialog.Builder(getContext())
                    .content("最多只能包含9张图片")
                    .positiveText("确定")
                    .show();
        } else {
            mPresenter.addImages(images);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so earlier choices stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_TAG:
                    HotTag selectedHotTag = (HotTag) data.getSerializableExtra("selected_hot_tag");

                    // Tag ids accumulate in mTopic, while the label shows only the latest tag
                    // name.
                    mPresenter.mTopic.getTagIds().add(selectedHotTag.getTag().getId());
                    mSelectedTagTextView.setText(selectedHotTag.getTag().getName());
                    mSelectedTagTextView.setVisibility(View.VISIBLE);
                    break;
                case REQ_CODE_FRIEND:
                    User selectedFriend = (User) data.getSerializableExtra("selected_friend");
                    // The friend is both kept in the list and inserted as a colored mention at the
                    // cursor.
                    mPresenter.mSelectedFriends.add(selectedFriend);
                    addAt(selectedFriend);
                    break;
                case REQ_CODE_LOCATION:
                    // Without the extra, the label goes back to its prompt text, but any lat, lng
                    // and location already set on mTopic stay.
                    if (data.hasExtra("poi_itme")) {
                        PoiItem poiItem = data.getParcelableExtra("poi_itme");
                        // Coordinates are narrowed from double to float for the Topic setters.
                        mPresenter.mTopic.setLat((float) poiItem.getLatLonPoint().getLatitude());
                        mPresenter.mTopic.setLng((float) poiItem.getLatLonPoint().getLongitude());
                        mPresenter.mTopic.setLocation(poiItem.getTitle());

                        mLocationTextView.setText(poiItem.getTitle());
                    } else {
                        mLocationTextView.setText("你在哪里？");
                    }
                    break;
            }
        }
    }


    @OnClick({R.id.back_image_view,
            R.id.content_edit_text,
            R.id.pub_text_view,
            R.id.add_image_view,
            R.id.tag_image_view,
            R.id.friend_image_view,
            R.id.emoj_image_view,
            R.id.location_image_view,
            R.id.photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.pub_text_view:
                StatService.trackCustomKVEvent(getContext(), "245", null);
                // The text is read only at publish time, so it is copied into mTopic just before
                // uploading starts.
                mPresenter.mTopic.setContent(mContentEditText.getText().toString());
                mPresenter.uploadPics();
                break;
            case R.id.add_image_view:
                StatService.trackCustomKVEvent(getContext(), "243", null);
                popupAddImageUI();
                break;
            case R.id.content_edit_text:
                // Tapping the editor hides the emoji panel.
                mEmojicons.setVisibility(View.GONE);

                Editable editable = mContentEditText.getText();
                // The colored spans here are the mentions inserted by addAt.
                ForegroundColorSpan[] spans = editable.getSpans(0, mContentEditText.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    // If the cursor lands inside a mention, after its first character and up to
                    // its end, it moves to the mention's end. Example: a span over 0 to 5 with the
                    // cursor at 3 moves the cursor to 5; a cursor at 0 stays.
                    if (start < mContentEditText.getSelectionStart() && mContentEditText.getSelectionStart() <= end) {
                        mContentEditText.setSelection(end, end);
                        break;
                    }
                }
                break;
            case R.id.tag_image_view:
                StatService.trackCustomKVEvent(getContext(), "242", null);
                Intent tagIntent = new Intent(getContext(), PostTopicTagsActivity.class);
                startActivityForResult(tagIntent, REQ_CODE_TAG);
                break;
            case R.id.friend_image_view:
                Intent friendIntent = new Intent(getContext(), PostFriendsActivity.class);
                startActivityForResult(friendIntent, REQ_CODE_FRIEND);
                break;
            case R.id.emoj_image_view:
                //弹出表情
                mEmojicons.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                break;
            case R.id.location_image_view:
                StatService.trackCustomKVEvent(getContext(), "244", null);
                Intent locationIntent = new Intent(getContext(), PostLocationsActivity.class);
                startActivityForResult(locationIntent, REQ_CODE_LOCATION);
                break;
            default:
                break;
        }
    }

    @OnTextChanged(R.id.content_edit_text)
    public void onTextChanged(Editable s) {
        // The compile drawable shows at the left only while the editor is empty.
        if (s.toString().length() > 0) {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compile, 0, 0, 0);
        }

        // Only text ending in '@' starts a mention; any other edit stops here.
        if (s.length() == 0 || s.charAt(s.length() - 1) != '@') return;

        int selectionStart = mContentEditText.getSelectionStart();
        // Deletes the character just before the cursor, which is the typed '@' when it was entered
        // at the end. This is needed because addAt inserts its own '@' when the picker returns.
        mContentEditText.getText().delete(selectionStart - 1, selectionStart);

        Intent friendIntent = new Intent(getContext(), PostFriendsActivity.class);
        startActivityForResult(friendIntent, REQ_CODE_FRIEND);
    }


    // 设置表情
    void setEmojiconFragment(boolean useSystemDefault) {
        // Uses this fragment's child manager, so R.id.emojicons is looked up in this fragment's view.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }

    void addAt(User selectedFriend) {
        // The span covers 0 to length - 1, leaving the trailing space uncolored; for the name Ann,
        // the text "@Ann " is colored over its first 4 characters.
        String selectedFriendName = "@" + selectedFriend.getName() + " ";
        SpannableString at = new SpannableString(selectedFriendName);
        at.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foreground_color_span)), 0, at.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Editable text = mContentEditText.getText();
        // Inserted at the cursor; the exclusive span flags keep text typed at either edge
        // uncolored.
        text.insert(mContentEditText.getSelectionStart(), at);
    }


    void popupAddImageUI() {
        // The item order in R.array.pic_select_array decides the cases: 0 picks several images, 1
        // captures with the camera, and 2 dismisses the dialog.
        new MaterialDialog.Builder(getContext())
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        TakePhoto takePhoto = getTakePhoto();

                        //压缩
                        CompressConfig config = new CompressConfig.Builder().create();
                        // Compression is enabled before either source, so images in takeSuccess
                        // carry the compressed path that the grid and the uploads read.
                        takePhoto.onEnableCompress(config, true);

                        switch (which) {
                            case 0:
                                // Allows up to IMAGES_LIMITS images in one pick; the total with
                                // pictures already chosen is checked again in takeSuccess.
                                takePhoto.onPickMultiple(IMAGES_LIMITS);
                                break;
                            case 1:
                                // The file is named from the current time in milliseconds under a
                                // temp folder on external storage, and the folder is created if it
                                // is missing.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                //图片的路径
                                takePhoto.onPickFromCapture(imageUri);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }
}
