/*
 * Lets a user write a rated comment on a landmark, with five category ratings, text with
 * @mentions, one tag, a location and up to 9 photos. Editing state lives in the inner Presenter,
 * whose mImages list is either empty or ends with a null placeholder that the grid shows as the
 * "add" cell. Publishing sends each photo through the upload service. The broadcast receiver
 * collects the returned picture ids, and once every photo has an id, addTopic posts the comment
 * and closes the activity. With no photos, the comment is posted directly.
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
import com.dw.artree.network.landmark.AddLandmarkCommentAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.widgets.IOSProgressBar;
import com.dw.library.ExpandableHeightGridView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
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
import java.util.Arrays;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class LandmarkPostCommentFragment extends TakePhotoFragment {

    /**
     * Holds all draft state (topic, friends, images, adapter); the fragment's callbacks write into
     * it and read from it.
     */
    Presenter mPresenter = new Presenter();

    /**
     * Matches the hard-coded 9 used by takeSuccess and the multi-picker.
     */
    public static final int IMAGES_LIMITS = 9;
    /**
     * Request codes that onActivityResult uses to tell the tag, friend and location pickers'
     * results apart.
     */
    public static final  int REQ_CODE_TAG = 1;
    public static final int REQ_CODE_FRIEND = 2;
    public static final int REQ_CODE_LOCATION = 3;
    public static final String EXTRA_COMMENT = "comment";

    /**
     * Read from the "landmark_id" intent extra in onCreate; it is 0 when the extra is absent.
     */
    private Long landmarkId;

    /**
     * Each rating stays 0 until its bar is moved; the rating listener stores the truncated star
     * count here and addTopic sends all five.
     */
    private Integer surroundings = 0;
    private Integer facilities = 0;
    private Integer service = 0;
    private Integer traffic = 0;
    private Integer expirence = 0;

    @BindView(R.id.pub_text_view)
    TextView mPubTextView;
    @BindView(R.id.back_image_view)
    TextView mBackImageView;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mContentEditText;
    @BindView(R.id.selected_tag_text_view)
    TextView mSelectedTagTextView;
    @BindView(R.id.surroundings_rating_bar)
    SimpleRatingBar surroundingsRatingBar;
    @BindView(R.id.surroundings_text_view)
    TextView surroundingsTextView;
    @BindView(R.id.facilities_rating_bar)
    SimpleRatingBar facilitiesRatingBar;
    @BindView(R.id.facilities_text_view)
    TextView facilitiesTextView;
    @BindView(R.id.service_rating_bar)
    SimpleRatingBar serviceRatingBar;
    @BindView(R.id.service_text_view)
    TextView serviceTextView;
    @BindView(R.id.traffic_rating_bar)
    SimpleRatingBar trafficRatingBar;
    @BindView(R.id.traffic_text_view)
    TextView trafficTextView;
    @BindView(R.id.expirence_rating_bar)
    SimpleRatingBar expirenceRatingBar;
    @BindView(R.id.expirence_text_view)
    TextView expirenceTextView;
    @BindView(R.id.location_text_view)
    TextView mLocationTextView;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;
    @BindView(R.id.grid_view)
    ExpandableHeightGridView mGridView;

    Unbinder unbinder;

    IOSProgressBar progressBar;


    public static LandmarkPostCommentFragment newInstance(){
        LandmarkPostCommentFragment fragment = new LandmarkPostCommentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's intent, not fragment arguments, supplies the landmark id, which is
        // why newInstance takes no parameters.
        landmarkId = getActivity().getIntent().getLongExtra("landmark_id", 0);
        progressBar = new IOSProgressBar(getContext());
        // Installs the emoji picker as a child fragment inside the emojicons container; it stays
        // hidden until the emoji button is pressed.
        setEmojiconFragment(false);
        // Registered here and unregistered in onDestroy, so it spans the whole fragment lifetime
        // rather than only the visible phase.
        broadcastReceiver.register(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landmark_post_comment, container ,false);
        // Binding must come before setupAdapter and the listener loop, because both use bound
        // views.
        unbinder = ButterKnife.bind(this, view);

        mPresenter.setupAdapter();

        // One shared listener body serves all five bars; it tells them apart by reference
        // comparison below.
        for(SimpleRatingBar srb : Arrays.asList(surroundingsRatingBar, facilitiesRatingBar, serviceRatingBar, trafficRatingBar, expirenceRatingBar)){
            srb.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float v, boolean b) {
                    String txt = "";
                    if(v == 1.0f) {
                        txt = "很差";
                    } else if(v == 2.0f){
                        txt = "不好";
                    } else if(v == 3.0f){
                        txt = "一般";
                    } else if(v == 4.0f){
                        txt = "很好";
                    } else if(v == 5.0f){
                        txt = "完美";
                    }

                    if(simpleRatingBar == surroundingsRatingBar) {
                        surroundings = (int)v;
                        surroundingsTextView.setText(txt);
                    } else if(simpleRatingBar == facilitiesRatingBar) {
                        facilities = (int)v;
                        facilitiesTextView.setText(txt);
                    } else if(simpleRatingBar == serviceRatingBar) {
                        service = (int)v;
                        serviceTextView.setText(txt);
                    } else if(simpleRatingBar == trafficRatingBar) {
                        traffic = (int)v;
                        trafficTextView.setText(txt);
                    } else {
                        expirence = (int)v;
                        expirenceTextView.setText(txt);
                    }
                }
            });
        }

        return view;
    }

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so uploads finishing
     * while the fragment is paused are still counted toward addTopic.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {

        }
        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
        }
        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception e) {
            // Every upload in the service is broadcast to every receiver, so only ids built by
            // uploadPics with the "pics_post_topic" prefix are handled.
            if(!uploadInfo.getUploadId().startsWith("pics_post_topic")) return;
            progressBar.hide();
            // An error does not add an id, so the count below never reaches its target for this
            // round and the comment is not posted.
            Toast.makeText(context, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            if(!uploadInfo.getUploadId().startsWith("pics_post_topic")) return;
            String json = serverResponse.getBodyAsString();
            Log.d("====", json);
            UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>().use(null, UploadPicAPI.Response.class).deserialize(json);
            Long id = response.getPic().getId();
            // Ids are appended in the order completions arrive. uploadPics clears this list before
            // each round, so ids from an earlier publish attempt are not counted.
            mPresenter.mTopic.getPicIds().add(id);
            // mImages ends with a null placeholder for the "add" cell
            if(mPresenter.mTopic.getPicIds().size() == mPresenter.mImages.size() - 1){
                mPresenter.addTopic();
            }
            progressBar.hide();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in onCreate.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // The null placeholder is left out of the count, so up to 9 photos are accepted.
        int count = mPresenter.mImages.isEmpty() ? 0 : mPresenter.mImages.size() - 1;
        if(count + images.size() > 9) {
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
        // The pickers are started from the fragment, so their results arrive here with the request
        // codes defined above.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_TAG:
                    HotTag tag = (HotTag) data.getSerializableExtra("selected_hot_tag");
                    // Each tag pick appends an id, but the label shows only the latest name and
                    // addTopic sends only the first id in the list.
                    mPresenter.mTopic.getTagIds().add(tag.getTag().getId());
                    mSelectedTagTextView.setText(tag.getTag().getName());
                    mSelectedTagTextView.setVisibility(View.VISIBLE);
                    break;
                case REQ_CODE_FRIEND:
                    User user = (User) data.getSerializableExtra("selected_friend");
                    // The friend is recorded and also inserted into the text as a coloured
                    // @mention at the cursor.
                    mPresenter.mSelectedFriends.add(user);
                    addAt(user);
                    break;
                case REQ_CODE_LOCATION:
                    // The key "poi_itme" must match what the location picker puts in its result.
                    if(data.hasExtra("poi_itme")) {
                        PoiItem poiItem = data.getParcelableExtra("poi_itme");
                        mPresenter.mTopic.setLat((float)poiItem.getLatLonPoint().getLatitude());
                        mPresenter.mTopic.setLng((float)poiItem.getLatLonPoint().getLongitude());
                        mPresenter.mTopic.setLocation(poiItem.getTitle());
                        mLocationTextView.setText(poiItem.getTitle());
                    } else {
                        // When no place comes back, only the label is reset; latitude, longitude
                        // and location already stored on the topic remain.
                        mLocationTextView.setText("你在哪里？");
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.back_image_view, R.id.pub_text_view, R.id.add_image_view, R.id.tag_image_view, R.id.friend_image_view, R.id.emoj_image_view, R.id.content_edit_text, R.id.location_image_view, R.id.camera_image_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.content_edit_text:
                // Tapping the text field hides the emoji panel so the keyboard and panel are not
                // shown together.
                mEmojicons.setVisibility(View.GONE);
                //当光标在@上时，向前移动一位
                Editable edit = mContentEditText.getText();
                ForegroundColorSpan[] spans = edit.getSpans(0, mContentEditText.length(), ForegroundColorSpan.class);
                for (ForegroundColorSpan span : spans) {
                    int start = edit.getSpanStart(span);
                    int end = edit.getSpanEnd(span);
                    // A mention is one coloured span. If the caret lands after its first character
                    // and up to its end, it jumps to the end. Example: "@Ann" spans 0..4, a caret
                    // at 2 moves to 4, and a caret at 0 stays.
                    if (start < mContentEditText.getSelectionStart() && mContentEditText.getSelectionStart() <= end) {
                        mContentEditText.setSelection(end, end);
                        break;
                    }
                }
                break;
            case R.id.pub_text_view:
                // Content is copied into the topic before uploading, because addTopic may run
                // later from the receiver and reads it from there.
                mPresenter.mTopic.setContent(mContentEditText.getText().toString());
                mPresenter.uploadPics();
                break;
            case R.id.add_image_view:
                popupAddImageUI();
                break;
            case R.id.tag_image_view: {
                Intent intent = new Intent(getContext(), PostTopicTagsActivity.class);
                startActivityForResult(intent, REQ_CODE_TAG);
                break;
            }
            case R.id.friend_image_view: {
                Intent intent = new Intent(getContext(), PostFriendsActivity.class);
                startActivityForResult(intent, REQ_CODE_FRIEND);
                break;
            }
            case R.id.emoj_image_view: {
                mEmojicons.setVisibility(View.VISIBLE);
                InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the emoji panel takes its place.
                input.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            }
            case R.id.location_image_view: {
                Intent intent = new Intent(getContext(), PostLocationsActivity.class);
                startActivityForResult(intent, REQ_CODE_LOCATION);
                break;
            }
        }
    }

    @OnTextChanged(R.id.content_edit_text)
    public void onTextChanged(Editable editable) {
        // The compound drawable acts as a placeholder icon and is shown only while the field is
        // empty.
        if (editable.toString().length() > 0) {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mContentEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compile, 0, 0, 0);
        }

        // Typing "@" as the last character opens the friend picker. The "@" is removed by deleting
        // the character before the caret, and addAt later inserts a full "@name " mention.
        if (editable.length() != 0 && editable.charAt(editable.length() - 1) == '@') {
            //去掉@
            Editable edit = mContentEditText.getText();
            int selectionStart = mContentEditText.getSelectionStart();
            edit.delete(selectionStart - 1, selectionStart);
            Intent intent = new Intent(getContext(), PostFriendsActivity.class);
            startActivityForResult(intent, REQ_CODE_FRIEND);
        }
    }

    void setEmojiconFragment(boolean useSystemDefault) {
        // Replaces whatever is in the emojicons container, using the tag "emojs".
        getChildFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs").commit();
    }

    void addAt(User user) {
        // The trailing space separates the mention from following text. Example: name "Ann" gives
        // "@Ann " of length 5, coloured over 0..4.
        String str = "@" + user.getName() + " ";
        SpannableString spannableString = new SpannableString(str);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention from taking its
        // colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foreground_color_span)), 0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable edit = mContentEditText.getText();
        // Inserted at the caret, which onViewClicked keeps outside existing mentions.
        edit.insert(mContentEditText.getSelectionStart(), spannableString);
    }

    void popupAddImageUI(){
        new MaterialDialog.Builder(getContext())
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        TakePhoto takePhoto = getTakePhoto();
                        // Compression is on for both sources; uploads and thumbnails read each
                        // image's compressed path, not the original.
                        CompressConfig config  = new CompressConfig.Builder().create();
                        takePhoto.onEnableCompress(config, true);
                        File file;
                        Uri uri;
                        switch (which) {
                            case 0:
                                // The picker allows 9 regardless of how many photos are already
                                // attached; takeSuccess enforces the combined limit.
                                takePhoto.onPickMultiple(9);
                                break;
                            case 1:
                                // Photos taken with the camera go to a temp folder on external
                                // storage, named by the current time in milliseconds, and the
                                // folder is created if missing.
                                file=new File(Environment.getExternalStorageDirectory(),"/temp/"+System.currentTimeMillis()+".jpg");
                                if (!file.getParentFile().exists())file.getParentFile().mkdirs();
                                uri=Uri.fromFile(file);
                                takePhoto.onPickFromCapture(uri);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    public class Presenter {

        /**
         * Collects tag ids, pic ids, content and location until addTopic reads them.
         */
        Topic mTopic = new Topic();
        List<User> mSelectedFriends = new ArrayList<>();
        List<TImage> mImages = new ArrayList<>();
        PicAdapter mPicAdapter;

        void uploadPics() {
            // Without photos, empty text is rejected here; with photos, text may be empty and no
            // check is made.
            if(mImages.size() == 0){
                if(mContentEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    addTopic();
                }
            } else {
                UploadPicAPI uploadPicAPI = new UploadPicAPI();
                mTopic.getPicIds().clear();

                // Stops one short of the end to skip the null placeholder. Each upload gets an id
                // "pics_post_topic" plus its index, which the receiver filters on.
                for (int j = 0; j < mImages.size() - 1; j++) {
                    TImage image = mImages.get(j);
                    final String uploadId ="pics_post_topic" + j;
                    String file = image.getCompressPath();
                    try {
                        // Each photo is uploaded under the form field "pic" with up to 2 retries;
                        // a request that fails to start is only logged.
                        new MultipartUploadRequest(getContext(), uploadId, uploadPicAPI.getUrl(getContext()))
                                .addFileToUpload(file,"pic")
                                .setMaxRetries(2)
                                .startUpload();
                    } catch (Exception exc) {
                        Log.e("AndroidUploadService", exc.getMessage(), exc);
                    }
                }
            }
        }

        void addTopic(){
            Long tagId = null;
            // Only the first selected tag is sent; null means no tag.
            if(mTopic.getTagIds().size() != 0)
                tagId = mTopic.getTagIds().get(0);
            AddLandmarkCommentAPI api =
                    new AddLandmarkCommentAPI(landmarkId, null, mTopic.getContent(), mTopic.getPicIds(),
                                                surroundings, service, expirence, traffic, facilities, mTopic.getLng(), mTopic.getLat(),
                                                mTopic.getLocation(), tagId);
            api.execute(getContext(), new Consumer<AddLandmarkCommentAPI.Response>() {
                @Override
                public void doPostResponse(AddLandmarkCommentAPI.Response response) {
                    Activity activity = getActivity();
                    // The activity may already be gone when the response arrives, so it is checked
                    // before finishing.
                    if(activity != null) activity.finish();
                }
            });
        }
        void addImages(ArrayList<TImage> images) {
            // The first batch sets up the placeholder after the photos. Later batches go in before
            // it: [a, b, null] plus [c] becomes [a, b, c, null].
            if(mImages.size() == 0) {
                mImages.addAll(images);
                mImages.add(null);
            } else {
                mImages.addAll(mImages.size() -1, images);
            }

            // A new adapter is built on every change instead of notifying the existing one.
            setupAdapter();
        }

        void removeImage(int index) {
            mImages.remove(index);
            // When only the placeholder is left, it is removed so that an empty list again means
            // "no photos", which uploadPics and takeSuccess both rely on.
            if(mImages.size() == 1) {
                mImages.remove(null);
            }

            setupAdapter();
        }

        void setupAdapter() {
            // The adapter keeps a reference to this same list, not a copy.
            mPicAdapter = new PicAdapter(mImages);
            mGridView.setAdapter(mPicAdapter);
            mGridView.setExpanded(true);
        }

        class PicAdapter extends BaseAdapter {

            List<TImage> mImages;

            PicAdapter(List<TImage> images) {
                // Shares the Presenter's list, so add and remove operations act on what this
                // adapter displays.
                mImages = images;
            }

            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int i) {
                return mImages.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View grid;
                // A cell is set up only when it is first inflated. A recycled view is returned
                // unchanged, which works because every change builds a new adapter.
                if (convertView == null) {
                    grid = inflater.inflate(R.layout.item_post_pic, null);
                    ImageView imageView = (ImageView)grid.findViewById(R.id.image_view);
                    View removeImageView = grid.findViewById(R.id.remove_image_view);

                    TImage img = mImages.get(position);
                    // A non-null entry is a photo loaded from its compressed path; null is the
                    // "add" cell, with its remove button hidden and a click that opens the picker
                    // dialog.
                    if(img != null){
                        Glide.with(getContext()).load(mImages.get(position).getCompressPath()).into(imageView);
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

                    removeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry at the position this cell was created for.
                            removeImage(position);
                        }
                    });
                }
                else {
                    grid = convertView;
                }
                return grid;
            }
        }
    }
}
