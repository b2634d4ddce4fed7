/*
 * A form for adding a new artwork or editing an existing one, and the host activity's intent
 * decides which. The inner Presenter holds the artwork being built and is filled from that intent
 * in onCreate, before syncUI in onCreateView copies it into the bound views. Category, size and
 * extra pictures are chosen in other activities and come back through onActivityResult by request
 * code. The main picture is taken with the photo library and uploaded in the background, and the
 * upload broadcast receiver stores the returned pic id on the artwork. Pressing finish reads the
 * form back into the artwork, sends it to the add or modify API, then closes the host activity.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.CategoryActivity;
import com.dw.artree.activities.MeHomeArtWorkPicsActivity;
import com.dw.artree.activities.MeHomeArtWorkSizeActivity;
import com.dw.artree.models.ArtWork;
import com.dw.artree.models.Category;
import com.dw.artree.models.Pic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.artwork.AddArtworkAPI;
import com.dw.artree.network.artwork.ModifyArtworkAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.stat.StatService;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class MeHomeArtWorkFragment extends TakePhotoFragment {
    /**
     * Request codes passed to startActivityForResult by onViewClicked and matched again in
     * onActivityResult, so each must stay distinct.
     */
    public static final Integer REQ_CODE_CATEGORY = 1;
    public static final Integer REQ_CODE_SIZE = 2;
    public static final Integer REQ_CODE_PICS = 3;

    /**
     * Upload id given to the main picture request in Presenter.uploadImage; the receiver ignores
     * progress and error broadcasts carrying any other id.
     */
    public static final String EXTRA_PIC_UPLOAD_ID = "pic_main";

    @BindView(R.id.main_pic_image_view)
    ImageView mMainPicImageView;
    @BindView(R.id.artwork_edit_text)
    EditText mArtworkEditText;
    @BindView(R.id.author_edit_text)
    EditText mAuthorEditText;
    @BindView(R.id.category_text_view)
    TextView mCategoryTextView;
    @BindView(R.id.category_layout)
    RelativeLayout mCategoryLayout;
    @BindView(R.id.size_text_view)
    TextView mSizeTextView;
    @BindView(R.id.sell_switch_compat)
    SwitchCompat mSellSwitchCompat;
    @BindView(R.id.price_edit_text)
    EditText mPriceEditText;
    @BindView(R.id.price_layout)
    RelativeLayout mPriceLayout;
    @BindView(R.id.creating_year_edit_text)
    EditText mCreatingYearEditText;
    @BindView(R.id.edit_count_edit_text)
    EditText mEditCountEditText;
    @BindView(R.id.edit_no_edit_text)
    EditText mEditNoEditText;
    @BindView(R.id.pics_count_text_view)
    TextView mPicsCountTextView;
    @BindView(R.id.has_cert_switch_compat)
    SwitchCompat mHasCertSwitchCompat;
    @BindView(R.id.cer_no_layout)
    RelativeLayout mCerNoLayout;
    @BindView(R.id.cert_no_edit_text)
    EditText mCertNoEditText;
    @BindView(R.id.intro_edit_text)
    EditText mIntroEditText;
    Unbinder unbinder;
    /**
     * Created together with the fragment, so it already exists when onCreate calls init; as an
     * inner class it reads the bound views and the host activity directly.
     */
    Presenter mPresenter = new Presenter();
    /**
     * Receives the upload service's broadcasts while registered and picks out the ones for this
     * screen by upload id.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            // The percent feeds the horizontal dialog whose max is 100, so an upload at 45 percent
            // shows 45 of 100.
            if (uploadInfo.getUploadId().equals(EXTRA_PIC_UPLOAD_ID))
                progress.setProgress(uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            if (uploadInfo.getUploadId().equals(EXTRA_PIC_UPLOAD_ID)) {
                progress.dismiss();
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            String uploadId = uploadInfo.getUploadId();
            // Uploads with id "pic_upload_id" also set the main pic id, but only the
            // EXTRA_PIC_UPLOAD_ID case closes the dialog and refreshes the image.
            if (!uploadId.equals("pic_upload_id") && !uploadId.equals(EXTRA_PIC_UPLOAD_ID))
                return;
            String bodyAsString = serverResponse.getBodyAsString();
            // The body is parsed with UploadPicAPI.Response as its root type, and the server's pic
            // id becomes the main pic id that is later sent on save.
            UploadPicAPI.Response responseWrapper = new JSONDeserializer<UploadPicAPI.Response>()
                    .use(null, UploadPicAPI.Response.class).deserialize(bodyAsString);
            mPresenter.mArtWork.setMain_pic_id(responseWrapper.getPic().getId());
            if (uploadId.equals(EXTRA_PIC_UPLOAD_ID)) {
                progress.dismiss();
                // Shows the local compressed file that was just uploaded rather than loading
                // anything from the server.
                Glide.with(MeHomeArtWorkFragment.this.getContext()).load(new File(mPresenter.mTImage.getCompressPath())).into(mMainPicImageView);
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {

        }
    };
    /**
     * Created anew for each upload in uploadImage; the receiver callbacks update and dismiss that
     * instance.
     */
    ProgressDialog progress;

    public MeHomeArtWorkFragment() {
    }

    public static MeHomeArtWorkFragment newInstance() {
        return new MeHomeArtWorkFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child screen leaves the artwork and the form unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        ArtWork artWork = mPresenter.mArtWork;
        Category category = mPresenter.mArtWork.getCategory();
        if (requestCode == REQ_CODE_CATEGORY) {
            // Only the id is written into the artwork's current category object; the name goes to
            // the text view but is not copied into that object.
            Category selected = (Category) data.getSerializableExtra("selected_category");
            Integer id = selected.getId();
            String name = selected.getName();
            category.setId(id);
            mCategoryTextView.setText(name);
        } else if (requestCode == REQ_CODE_SIZE) {
            // Missing extras read as 0; for example l 30, w 20 and h 5 show "长:30cm * 宽:20cm *
            // 高:5cm".
            int l = data.getIntExtra("l", 0);
            int w = data.getIntExtra("w", 0);
            int h = data.getIntExtra("h", 0);
            artWork.setL(l);
            artWork.setW(w);
            artWork.setH(h);
            mSizeTextView.setText(String.format("长:%scm * 宽:%scm * 高:%scm", l, w, h));
        } else if (requestCode == REQ_CODE_PICS) {
            // The returned list replaces the artwork's pictures outright; a list of four shows
            // "4张".
            ArrayList<Pic> pics = (ArrayList<Pic>) data.getSerializableExtra(EXTRA_PICS);
            mPresenter.mArtWork.setPics(pics);
            mPicsCountTextView.setText(pics.size() + "张");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to run here, before onCreateView, because syncUI reads the mode and the artwork
        // that init loads from the host intent.
        mPresenter.init();
        // The receiver is live from onCreate to onDestroy, so an upload that finishes while the
        // fragment is paused still sets the main pic id and dismisses the dialog.
        broadcastReceiver.register(getContext());
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate and uses the same context.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_art_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs each time the view is created; in adding mode it restores only the picture count
        // and the local main picture.
        syncUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        asyncUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * EXTRA_PICS carries the picture list both to and from the pictures screen; EXTRA_POINT and
     * EXTRA_POINTS_NEED name the light values that save puts in the host activity's result.
     */
    public static final String EXTRA_PICS = "pics";
    public static final String EXTRA_POINT = "point";
    public static final String EXTRA_POINTS_NEED = "points_need";

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used, and the gallery pick is limited to one by
        // onPickMultiple(1).
        mPresenter.mTImage = result.getImages().get(0);
        mPresenter.uploadImage();
    }

    /**
     * Both switches start unchecked with their detail rows hidden. Their listeners are attached
     * before the edit branch sets them from the artwork, so a checked value there also shows its
     * row.
     */
    void syncUI() {
        mPicsCountTextView.setText(mPresenter.mArtWork.getPics().size() + "张");

        mSellSwitchCompat.setChecked(false);
        mSellSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPriceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mPriceLayout.setVisibility(View.GONE);

        mCerNoLayout.setVisibility(View.GONE);
        mHasCertSwitchCompat.setChecked(false);
        mHasCertSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCerNoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Adding mode shows only the image passed in the host intent, if there is one. Edit mode
        // fills every field from the loaded artwork and shows null numbers as empty text.
        if (mPresenter.mAdding) {
            if (mPresenter.mTImage != null) {
                Glide.with(this).load(new File(mPresenter.mTImage.getCompressPath())).into(mMainPicImageView);
            }
        } else {
            ArtWork artWork = mPresenter.mArtWork;
            Glide.with(this).load(artWork.getMain_pic()).into(mMainPicImageView);
            mArtworkEditText.setText(artWork.getName());
            mAuthorEditText.setText(artWork.getAuthor_name());
            mCategoryTextView.setText(artWork.getCategory().getName());
            int l = artWork.getL();
            int w = artWork.getW();
            int h = artWork.getH();
            mSizeTextView.setText(String.format("长:%scm * 宽:%scm * 高:%scm", l, w, h));
            // The switch is on only when the stored sell code equals 1.
            mSellSwitchCompat.setChecked(artWork.getSell() == 1);
            mPriceEditText.setText(artWork.getPrice() == null ? "" : artWork.getPrice().toString());
            mCreatingYearEditText.setText(artWork.getCreating_year() == null ? "" : artWork.getCreating_year().toString());
            mEditCountEditText.setText(artWork.getEdition_count() == null ? "" : artWork.getEdition_count().toString());
            mEditNoEditText.setText(artWork.getEdition_no() == null ? "" : artWork.getEdition_no().toString());
            mPicsCountTextView.setText(artWork.getPics().size() + "张");
            mHasCertSwitchCompat.setChecked(artWork.isHas_cert());
            mCertNoEditText.setText(artWork.getCert_no());
            mIntroEditText.setText(artWork.getIntro());
        }
    }

    void asyncUI() {
    }


    /**
     * One handler serves every clickable part of the form and dispatches on the view id.
     */
    @OnClick({R.id.main_pic_image_view,
            R.id.finishTextView,
            R.id.cancel_text_view,
            R.id.category_layout,
            R.id.size_layout,
            R.id.pics_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_pic_image_view:
                new MaterialDialog.Builder(getContext())
                        .items(R.array.pic_select_array)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                TakePhoto takePhoto = getTakePhoto();

                                // Compression with default settings is enabled before each pick,
                                // so takeSuccess receives images with a compress path, which
                                // uploadImage and syncUI both use.
                                CompressConfig config = new CompressConfig.Builder().create();
                                takePhoto.onEnableCompress(config, true);
                                switch (which) {
                                    case 0:
                                        takePhoto.onPickMultiple(1);
                                        break;
                                    case 1:
                                        //从文件中创建uri
                                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                        Uri imageUri = Uri.fromFile(file);
                                        //调用TakePhoto
                                        takePhoto.onPickFromCapture(imageUri);
                                        break;
                                    // The third item only closes the dialog, and no picture is
                                    // taken.
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.finishTextView:
                // Records a custom analytics event before saving; the save itself does not use its
                // result.
                StatService.trackCustomKVEvent(getContext(), "281", null);
                mPresenter.saveOrUpdate();
                break;
            case R.id.cancel_text_view:
                // Closes the screen without reading or saving the form.
                getActivity().finish();
                break;
            case R.id.category_layout:
                Intent categoryIntent = new Intent(getContext(), CategoryActivity.class);
                categoryIntent.putExtra("from", CategoryActivity.FROM_ART_WORK);
                // The current category is passed so the chooser can start from it; the choice
                // comes back under "selected_category".
                categoryIntent.putExtra("category", mPresenter.mArtWork.getCategory());
                startActivityForResult(categoryIntent, REQ_CODE_CATEGORY);
                break;
            case R.id.size_layout:
                Intent sizeIntent = new Intent(getContext(), MeHomeArtWorkSizeActivity.class);
                // The current dimensions are passed so the size screen can start from them; the
                // same keys come back in the result.
                sizeIntent.putExtra("l", mPresenter.mArtWork.getL());
                sizeIntent.putExtra("w", mPresenter.mArtWork.getW());
                sizeIntent.putExtra("h", mPresenter.mArtWork.getH());
                startActivityForResult(sizeIntent, REQ_CODE_SIZE);
                break;
            case R.id.pics_layout:
                Intent picsIntent = new Intent(getContext(), MeHomeArtWorkPicsActivity.class);
                // The picture list goes out and comes back under the same EXTRA_PICS key.
                picsIntent.putExtra(EXTRA_PICS, mPresenter.mArtWork.getPics());
                startActivityForResult(picsIntent, REQ_CODE_PICS);
                break;
        }
    }


    /**
     * Holds the form's state: the artwork being edited, the last picked image, whether the screen
     * is adding, and whether it was opened for a landmark.
     */
    class Presenter {
        ArtWork mArtWork = new ArtWork();
        /**
         * Set by takeSuccess or from the host intent; its compress path is both uploaded and
         * displayed.
         */
        TImage mTImage;
        boolean mAdding;
        boolean mForLandmark;

        void init() {
            // An "art_work" extra means edit mode and replaces the blank artwork; without it the
            // screen adds a new one.
            if (getActivity().getIntent().hasExtra("art_work")) {
                mArtWork = (ArtWork) getActivity().getIntent().getSerializableExtra("art_work");
                mAdding = false;
            } else {
                mAdding = true;
            }
            if (getActivity().getIntent().hasExtra("image")) {
                mTImage = (TImage) getActivity().getIntent().getSerializableExtra("image");
            }

            // The collection and landmark extras are applied after the artwork is chosen, so in
            // edit mode they attach to the loaded artwork as well.
            if (getActivity().getIntent().hasExtra("collection")) {
                Long collection = getActivity().getIntent().getLongExtra("collection", -1);
                mArtWork.setCollection(collection);
            }


            // A landmark id marks the save as being for a landmark, which makes save return the
            // light values in the activity result.
            if (getActivity().getIntent().hasExtra("landmark_id")) {
                mForLandmark = true;
                Long landmarkId = getActivity().getIntent().getLongExtra("landmark_id", 0);
                mArtWork.setAdd2landmark(landmarkId);
            } else {
                mForLandmark = false;
            }
        }

        void uploadImage() {
            // A fresh dialog is made per upload, running from 0 to 100 in horizontal style so that
            // onProgress can fill it.
            progress = new ProgressDialog(getContext());
            progress.setMessage("上传中....");
            progress.setMax(100);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(false);
            progress.setProgress(0);
            progress.show();

            // Uses the same id the receiver filters on; with any other id the receiver would
            // neither update nor dismiss this dialog.
            String uploadId = EXTRA_PIC_UPLOAD_ID;

            UploadPicAPI api = new UploadPicAPI();
            try {
                MultipartUploadRequest request = new MultipartUploadRequest(getContext(), uploadId,
                        api.getUrl(getContext()));
                // The compressed file is sent in the multipart field "pic".
                request.addFileToUpload(mTImage.getCompressPath(), "pic");
                // The upload is retried up to two more times on failure; errors after that reach
                // onError, which closes the progress dialog and tells the user.
                request.setMaxRetries(2);
                request.startUpload();
            } catch (Exception exc) {
                // Only request setup errors land here, for example a bad path; the dialog closes
                // and the user is told.
                Log.e("AndroidUploadService", exc.getMessage(), exc);
                progress.dismiss();
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        void saveOrUpdate() {
            mArtWork.setName(mArtworkEditText.getText().toString());
            mArtWork.setAuthor_name(mAuthorEditText.getText().toString());
            // A checked switch stores sell code 3 and an unchecked one stores 2.
            mArtWork.setSell(mSellSwitchCompat.isChecked() ? 3 : 2);
            // Blank numeric fields keep their earlier value instead of clearing it; non-numeric
            // text makes Integer.valueOf throw, and nothing is saved.
            try {
                if (mPriceEditText.getText().toString().length() != 0)
                    mArtWork.setPrice(Integer.valueOf(mPriceEditText.getText().toString()));
                if (mCreatingYearEditText.getText().toString().length() != 0)
                    mArtWork.setCreating_year(Integer.valueOf(mCreatingYearEditText.getText().toString()));
                if (mEditCountEditText.getText().toString().length() != 0)
                    mArtWork.setEdition_count(Integer.valueOf(mEditCountEditText.getText().toString()));
                if (mEditNoEditText.getText().toString().length() != 0)
                    mArtWork.setEdition_no(Integer.valueOf(mEditNoEditText.getText().toString()));
            } catch (NumberFormatException e) {
                // Stay on this screen so the entered values can be corrected.
                return;
            }
            // The certificate number is saved as typed even when the switch is off, since the
            // hidden field is still read.
            mArtWork.setHas_cert(mHasCertSwitchCompat.isChecked());
            mArtWork.setCert_no(mCertNoEditText.getText().toString());
            mArtWork.setIntro(mIntroEditText.getText().toString());

            // The mode set by init picks the add API for new artworks and the modify API
            // otherwise.
            if (mAdding == true) {
                save();
            } else {
                update();
            }
        }

        void save() {
            AddArtworkAPI addArtworkAPI = new AddArtworkAPI(mArtWork);
            addArtworkAPI.execute(getContext(), new Consumer<AddArtworkAPI.Response>() {
                @Override
                public void doPostResponse(AddArtworkAPI.Response response) {
                    // For landmark saves the caller gets RESULT_OK with the light and
                    // lights-needed values from the response; otherwise no result is set. The
                    // activity closes either way.
                    if (mForLandmark) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_POINT, response.getLight());
                        intent.putExtra(EXTRA_POINTS_NEED, response.getLights_need());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                }
            });
        }

        void update() {
            // Edit mode sends the whole artwork to the modify API and closes the activity once the
            // response arrives, without setting a result.
            ModifyArtworkAPI modifyArtworkAPI = new ModifyArtworkAPI(mArtWork);
            modifyArtworkAPI.execute(getContext(), new Consumer<ModifyArtworkAPI.Response>() {
                @Override
                public void doPostResponse(ModifyArtworkAPI.Response response) {
                    getActivity().finish();
                }
            });
        }
    }

}
