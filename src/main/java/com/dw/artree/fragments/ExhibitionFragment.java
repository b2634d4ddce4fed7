/*
 * A form screen for adding or editing one exhibition or event record, configured by the arguments
 * that newInstance packs. onCreateView reads those arguments and makes a blank Exhibition when
 * none was passed; initView then fills the labels and fields from mOp and mWhat. Choosing a
 * picture through TakePhoto leads to takeSuccess, which previews the picture and starts a
 * multipart upload. The broadcast receiver registered in onCreate stores the returned picture id
 * and sets mHeadpicUploaded. onFinishClicked validates the form and copies it into mExhibition;
 * for the add operation it sends the record with AddExhibitionAPI and closes the activity once the
 * response arrives.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.ExhibitionIntroActivity;
import com.dw.artree.models.Exhibition;
import com.dw.artree.models.Landmark;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.AddExhibitionAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.utils.Androids;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tencent.stat.StatService;

import flexjson.JSONDeserializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class ExhibitionFragment extends TakePhotoFragment {
    /**
     * Kind codes passed as ARG_WHAT; initView unboxes them to compare with mWhat, where 1 picks
     * the exhibition labels and 2 the event labels.
     */
    public static final Integer what_exh = 1;
    public static final Integer what_act = 2;
    /**
     * Operation codes passed as ARG_OP; initView and onFinishClicked compare mOp with equals, so
     * any other string matches neither branch.
     */
    public static final String op_add = "add";
    public static final String op_modify = "modify";
    public static final String ARG_WHAT = "what";
    public static final String ARG_OP = "op";
    public static final String ARG_EXHIBITION = "exhibition";
    public static final String ARG_LANDMARK = "landmark";
    /**
     * The same key carries the current description to the intro screen and reads the edited text
     * back.
     */
    public static final String EXTRA_DESCRIPTION = "description";

    public static final int REQ_DESCRIPTION = 0;

    private int mWhat;
    private String mOp;
    private Exhibition mExhibition;
    private Landmark mLandmark;

    /**
     * Set by takeSuccess; a null value makes onFinishClicked stop with the add-picture toast.
     */
    private TImage mHeadpic;
    /**
     * Id of the most recent upload; the receiver drops completions with any other id, so an older
     * upload that finishes after a re-pick cannot overwrite main_pic_id.
     */
    private String mUploadId;
    /**
     * Reset to false when each upload starts and set to true only by onCompleted for the current
     * id.
     */
    private boolean mHeadpicUploaded;

    /**
     * A single picker shared by both date fields; built by initTimePicker.
     */
    private TimePickerView mTimePicker;

    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.finish_text_view)
    TextView mFinishTextView;
    @BindView(R.id.main_pic_text_view)
    TextView mMainPicTextView;
    @BindView(R.id.main_pic_image_view)
    ImageView mMainPicImageView;
    @BindView(R.id.name_text_view)
    TextView mNameTextView;
    @BindView(R.id.name_eidt_text)
    EditText mNameEidtText;
    @BindView(R.id.time_text_view)
    TextView mTimeTextView;
    @BindView(R.id.start_day_edit_text)
    EditText mStartDayEditText;
    @BindView(R.id.end_day_edit_text)
    EditText mEndDayEditText;
    @BindView(R.id.price_edit_text)
    EditText mPriceEditText;
    @BindView(R.id.location_label_text_view)
    TextView mLocationLabelTextView;
    @BindView(R.id.location_text_view)
    TextView mLocationTextView;
    @BindView(R.id.description_text_view)
    TextView mDescriptionTextView;
    @BindView(R.id.description_layout)
    RelativeLayout mDescriptionLayout;
    Unbinder unbinder;

    public ExhibitionFragment() {
    }

    /**
     * Exhibition may be null when adding, but the add operation needs a landmark, since initView
     * reads its address.
     */
    public static ExhibitionFragment newInstance(int what, String op, Landmark landmark, Exhibition exhibition) {
        Bundle args = new Bundle();
        args.putInt(ARG_WHAT, what);
        args.putString(ARG_OP, op);
        args.putParcelable(ARG_EXHIBITION, exhibition);
        args.putParcelable(ARG_LANDMARK, landmark);
        ExhibitionFragment fragment = new ExhibitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_DESCRIPTION) { // 添加介绍
            // Only RESULT_OK for REQ_DESCRIPTION replaces the description, so a cancelled intro
            // screen keeps the previous text.
            String text = data.getStringExtra(EXTRA_DESCRIPTION);
            mExhibition.setDescription(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收头像上传消息, also while paused (e.g. on the description screen)
        broadcastReceiver.register(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition, container, false);
        unbinder = ButterKnife.bind(this, view);
        Androids.hideKeyboard(getContext());

        // Arguments are read on every view creation, so each new view replaces mExhibition with
        // the argument value or a fresh object.
        mWhat = getArguments().getInt(ARG_WHAT);
        mOp = getArguments().getString(ARG_OP);
        mExhibition = getArguments().getParcelable(ARG_EXHIBITION);
        mLandmark = getArguments().getParcelable(ARG_LANDMARK);
        // Adding passes no exhibition, so a blank one gets the kind and, if present, the landmark;
        // an existing exhibition is used unchanged.
        if (mExhibition == null) {
            mExhibition = new Exhibition();
            mExhibition.setWhat(mWhat);
            if (mLandmark != null) {
                mExhibition.setLandmark(mLandmark);
            }
        }

        initView();

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here, paired with registering in onCreate, keeps the receiver alive while
        // the view is destroyed and rebuilt.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    private void initView() {
        if (mOp.equals(op_add)) { // 添加
            mMainPicTextView.setVisibility(View.VISIBLE);
            mMainPicImageView.setVisibility(View.INVISIBLE);

            mLocationTextView.setText(mLandmark.getAddress());
        } else if (mOp.equals(op_modify)) { // 修改
            mMainPicTextView.setVisibility(View.INVISIBLE);
            mMainPicImageView.setVisibility(View.VISIBLE);

            // 填充表单
            mNameEidtText.setText(mExhibition.getName());
            mStartDayEditText.setText(mExhibition.getStart_day());
            mEndDayEditText.setText(mExhibition.getEnd_day());
            // getPrice returns a boxed value, so toString gives its decimal text, for example
            // 25.5f becomes "25.5".
            mPriceEditText.setText(mExhibition.getPrice().toString());
            mLocationTextView.setText(mExhibition.getLandmark().getName());
        }

        // Prefix for the title, joined with the kind word below.
        String op = mOp.equals(op_add) ? "添加" : "修改";
        if (mWhat == what_exh) { // 展览
            mTitleTextView.setText(op + "展览");
            mNameTextView.setText("展览");
            mNameEidtText.setHint("请输入展览名称");
            mTimeTextView.setText("展览时间");
            mLocationLabelTextView.setText("展览地点");
            mDescriptionTextView.setText("展览介绍");
        } else if (mWhat == what_act) { // 活动
            mTitleTextView.setText(op + "活动");
            mNameTextView.setText("活动");
            mNameEidtText.setHint("请输入活动名称");
            mTimeTextView.setText("活动时间");
            mLocationLabelTextView.setText("活动地点");
            mDescriptionTextView.setText("活动介绍");
        }

        // The picker is rebuilt with each view, because it needs the current context.
        initTimePicker();
    }

    @OnClick({R.id.main_pic_text_view, R.id.main_pic_image_view})
    public void onImageClicked(View v) {
        // The image view is shown before a choice is made, so it stays visible even if the dialog
        // is dismissed.
        mMainPicTextView.setVisibility(View.INVISIBLE);
        mMainPicImageView.setVisibility(View.VISIBLE);

        new MaterialDialog.Builder(getContext())
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        File file;
                        Uri imageUri;

                        TakePhoto takePhoto = getTakePhoto();
                        // A default compress config; takeSuccess later reads the compressed path
                        // that this enables.
                        CompressConfig config = new CompressConfig.Builder()
                                .create();
                        takePhoto.onEnableCompress(config, true);

                        // which is the index into pic_select_array: 0 picks one gallery image
                        // through onPickMultiple(1), 1 captures with the camera, and 2 only closes
                        // the dialog.
                        switch (which) {
                            case 0:
                                takePhoto.onPickMultiple(1);
                                break;
                            case 1:
                                // The capture target is a temp folder under external storage, with
                                // the file named by the current millisecond; the folder is created
                                // first if missing.
                                file = new File(Environment.getExternalStorageDirectory(),
                                        "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists())
                                    file.getParentFile().mkdirs();
                                imageUri = Uri.fromFile(file);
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

    @OnClick(R.id.description_layout)
    public void onDescriptionClicked() {
        // Sends the current description so the intro screen opens with it; the edited text returns
        // through onActivityResult under REQ_DESCRIPTION.
        Intent intent = new Intent(getContext(), ExhibitionIntroActivity.class);
        intent.putExtra(EXTRA_DESCRIPTION, mExhibition.getDescription());
        startActivityForResult(intent, REQ_DESCRIPTION);
    }

    @OnClick(R.id.back_image_view)
    public void onBackClicked() {
        // Closes the host activity without saving anything.
        getActivity().finish();
    }

    @OnClick(R.id.finish_text_view)
    public void onFinishClicked() {
        // Checks run in form order and stop at the first failure, so only one toast is shown. The
        // image checks test that a picture was picked and that its upload finished.
        if (mHeadpic == null) {
            Toast.makeText(getContext(), "请添加图片", Toast.LENGTH_LONG).show();
            return;
        } else if (!mHeadpicUploaded) {
            Toast.makeText(getContext(), "图片上传中，请稍候", Toast.LENGTH_LONG).show();
            return;
        } else if (mNameEidtText.length() == 0) {
            Toast.makeText(getContext(), "请填写名称", Toast.LENGTH_LONG).show();
            return;
        } else if (mStartDayEditText.length() == 0 || mEndDayEditText.length() == 0) {
            Toast.makeText(getContext(), "请填写时间", Toast.LENGTH_LONG).show();
            return;
        } else if (mPriceEditText.length() == 0) {
            Toast.makeText(getContext(), "请填写票价", Toast.LENGTH_LONG).show();
            return;
        }

        // Fields are copied only after every empty check passes.
        mExhibition.setName(mNameEidtText.getText().toString());
        mExhibition.setStart_day(mStartDayEditText.getText().toString());
        mExhibition.setEnd_day(mEndDayEditText.getText().toString());
        // Text in the price field that does not parse as a float shows a toast and stops here.
        try {
            // Text such as "25.5" parses to 25.5f, while "abc" throws; by then name and days are
            // already stored in mExhibition.
            mExhibition.setPrice(Float.parseFloat(mPriceEditText.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "请填写正确的票价", Toast.LENGTH_LONG).show();
            return;
        }

        if (mOp.equals(op_add)) {
            // Kind 1 matches what_exh; the tracked event key differs between exhibitions and other
            // kinds.
            if (mExhibition.getWhat() == 1) {
                StatService.trackCustomKVEvent(getContext(), "258", null);
            } else {
                StatService.trackCustomKVEvent(getContext(), "260", null);
            }
            // The activity finishes only inside the response callback, so the form stays open
            // until the server answers.
            new AddExhibitionAPI(mExhibition).execute(getContext(), new Consumer<AddExhibitionAPI.Response>() {
                @Override
                public void doPostResponse(AddExhibitionAPI.Response response) {
                    getActivity().finish();
                }
            });
        } else if (mOp.equals(op_modify)) {

        }
    }

    @OnClick({R.id.start_day_edit_text, R.id.end_day_edit_text})
    public void onDateListener(View v) {
        // The clicked field is passed to the picker, and onTimeSelect gets it back as v and writes
        // the date into it, so one picker serves both fields.
        mTimePicker.show(v);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // The compressed path is used for both the preview and the upload.
        mHeadpic = result.getImage();

        Glide.with(getContext())
                .load(mHeadpic.getCompressPath())
                .into(mMainPicImageView);

        // Each new pick starts a fresh upload, so onFinishClicked waits again even if an earlier
        // picture finished.
        uploadHeadpic();
    }

    /**
     * 上传头像
     */
    private void uploadHeadpic() {
        UploadPicAPI api = new UploadPicAPI();
        // Each upload gets its own id, and only the latest one is accepted on completion.
        String uploadId = "ExhibitionFragment" + System.currentTimeMillis();
        mUploadId = uploadId;
        // Clearing the flag here stops a finished earlier upload from letting the form submit
        // before this one completes.
        mHeadpicUploaded = false;
        try {
            // The file is sent in the multipart field "pic" with up to 2 retries; an exception
            // while building the request is only logged and leaves mHeadpicUploaded false.
            new MultipartUploadRequest(getContext(), uploadId, api.getUrl(getContext()))
                    .addFileToUpload(mHeadpic.getCompressPath(), "pic")
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            Log.e("AndroidUploadService", exc.getMessage(), exc);
        }
    }

    /**
     * 上传服务广播接收器
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            // Completions of other uploads, including earlier picks from this screen, are ignored.
            if (!uploadInfo.getUploadId().equals(mUploadId)) {
                return;
            }
            String result = serverResponse.getBodyAsString();
            // The body is deserialized into UploadPicAPI.Response, and the picture id it holds
            // becomes the record's main_pic_id.
            UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>()
                    .use(null, UploadPicAPI.Response.class)
                    .deserialize(result);
            Long id = response.getPic().getId();
            mExhibition.setMain_pic_id(id);
            // The flag is set last, so it turns true only after the id is stored.
            mHeadpicUploaded = true;
        }

    };

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // 选择时间项
        Calendar selectedDate = Calendar.getInstance();
        // 构建时间选择器
        mTimePicker = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Four-digit year, then two-digit month and day, separated by dashes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = sdf.format(date);
                ((EditText) v).setText(dateString);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .build();
    }
}
