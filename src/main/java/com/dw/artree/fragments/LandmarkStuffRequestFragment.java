/*
 * Lets the user fill in real name, ID card number and phone, pick one picture, and submit a staff
 * request for the landmark whose id comes from the activity intent. Picking goes through
 * TakePhoto; takeSuccess shows the compressed picture and starts a multipart upload whose id is
 * kept in pendingUploadId. The broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, matches upload events by that id and stores the returned picture id in pic.
 * Submitting validates the fields and pic, calls CertRealNameAPI, then on an accepted code calls
 * AddLandmarkStaffRequestAPI and finishes the activity with RESULT_OK.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.AddLandmarkStaffRequestAPI;
import com.dw.artree.network.me.CertRealNameAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.utils.Commons;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import flexjson.JSONDeserializer;

import java.io.File;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class LandmarkStuffRequestFragment extends TakePhotoFragment {

  @BindView(R.id.back_image_view) ImageView backImageView;
  @BindView(R.id.submit_text_view) TextView submitTextView;
  @BindView(R.id.realname_text_view) EditText realnameTextView;
  @BindView(R.id.idcard_text_view) EditText idcardTextView;
  @BindView(R.id.phone_text_view) EditText phoneTextView;
  @BindView(R.id.upload_text_view) TextView uploadTextView;
  @BindView(R.id.preview_iamge_view) ImageView mPreviewImageView;

  Unbinder unbinder;

    /**
     * Server id of the uploaded picture; it stays null until the upload of the chosen picture
     * completes, and submitting is refused until then.
     */
    private Long pic;
    /**
     * Upload id returned by startUpload for the latest chosen picture; broadcasts for any other id
     * are ignored, so an earlier upload that finishes late cannot set pic. Null when starting the
     * upload failed.
     */
    private String pendingUploadId;
    /**
     * Landmark id from the intent extra "landmark"; getLongExtra yields 0 when the extra is
     * absent.
     */
    private Long landmark;
    /**
     * Current user, read once in onCreate; onCreateView reads it to pre-fill the form, relying on
     * onCreate having run first.
     */
    private User me;

    public static LandmarkStuffRequestFragment newInstance() {
        return new LandmarkStuffRequestFragment();
    }

    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      Activity activity = getActivity();
      Intent intent = activity.getIntent();
      landmark = intent.getLongExtra("landmark", 0L);
      me = Commons.getCurrentUser(getContext());
      // Registered until onDestroy: the upload starts in takeSuccess, before onResume, and may
      // finish while the screen is paused.
      broadcastReceiver.register(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
     View rootView = inflater.inflate(R.layout.fragment_landmark_stuff_request, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // The phone is always pre-filled; name and ID card number only when getCert returns 2.
    phoneTextView.setText(me.getMobile());
    if (me.getCert() == 2) {
        realnameTextView.setText(me.getRealname());
        idcardTextView.setText(me.getIdcard());
    }
    return rootView;
  }

    /**
     * All seven views are bound, but clicks on the three edit texts match no case and do nothing.
     */
    @OnClick({R.id.back_image_view, R.id.submit_text_view, R.id.realname_text_view, R.id.idcard_text_view,
            R.id.phone_text_view, R.id.upload_text_view, R.id.preview_iamge_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.upload_text_view:
            case R.id.preview_iamge_view: {
                TakePhoto takePhoto = getTakePhoto();
                // Compression uses the default config, and onPickMultiple(1) limits the pick to
                // one picture, whose result arrives in takeSuccess.
                CompressConfig config = new CompressConfig.Builder().create();
                takePhoto.onEnableCompress(config, true);
                takePhoto.onPickMultiple(1);
                break;
            }
            case R.id.submit_text_view:
                // Checks run in order and only the first failing one shows a toast; pic is checked
                // last, so a picture still uploading blocks submission.
                if (realnameTextView.getText().length() == 0) {
                    Toast.makeText(getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
                } else if (idcardTextView.getText().length() == 0) {
                    Toast.makeText(getContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
                } else if (phoneTextView.getText().length() == 0) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (pic == null) {
                    Toast.makeText(getContext(), "请上传营业执照/名片/工牌", Toast.LENGTH_SHORT).show();
                } else {
                    // Real-name certification runs first; the staff request is sent only from
                    // inside its response callback.
                    CertRealNameAPI certRealNameAPI = new CertRealNameAPI(realnameTextView.getText().toString(), idcardTextView.getText().toString());
                    certRealNameAPI.execute(getContext(), new Consumer<CertRealNameAPI.Response>() {
                        @Override
                        public void doPostResponse(CertRealNameAPI.Response response) {
                            int code = response.getError_code();
                            // Both 200 and 10138 let the request continue; any other code shows
                            // the identity error toast and sends nothing.
                            if (code == 200 || code == 10138) {
                                final Long phone;
                                try {
                                    // Spaces and hyphens are stripped before parsing, so "123-456
                                    // 7890" becomes 1234567890; empty or non-numeric input throws
                                    // and shows a toast without sending the request.
                                    phone = Long.valueOf(phoneTextView.getText().toString().replaceAll("[\\s-]", ""));
                                } catch (NumberFormatException e) {
                                    Toast.makeText(LandmarkStuffRequestFragment.this.getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                AddLandmarkStaffRequestAPI addLandmarkStaffRequestAPI = new AddLandmarkStaffRequestAPI(
                                        landmark,
                                        realnameTextView.getText().toString(),
                                        idcardTextView.getText().toString(),
                                        pic,
                                        phone
                                );
                                addLandmarkStaffRequestAPI.execute(LandmarkStuffRequestFragment.this.getContext(), new Consumer<AddLandmarkStaffRequestAPI.Response>() {
                                    @Override
                                    public void doPostResponse(AddLandmarkStaffRequestAPI.Response response) {
                                        // The success toast and RESULT_OK follow any response the
                                        // consumer passes here; the response contents are not
                                        // inspected.
                                        Toast.makeText(LandmarkStuffRequestFragment.this.getContext(), "工作人员申请成功提交至审核中", Toast.LENGTH_SHORT).show();
                                        LandmarkStuffRequestFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                        LandmarkStuffRequestFragment.this.getActivity().finish();
                                    }
                                });
                            } else {
                                Toast.makeText(LandmarkStuffRequestFragment.this.getContext(), "身份信息错误，请核对信息重新提交", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            // Only failures of the pending upload are reported; events for other uploads are
            // ignored.
            if (uploadInfo.getUploadId().equals(pendingUploadId)) {
                Toast.makeText(context, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

            if (!uploadInfo.getUploadId().equals(pendingUploadId)) {
                return;
            }
            // A status outside 200–299 counts as failure and leaves pic null, so submit keeps
            // asking for a picture.
            if (serverResponse.getHttpCode() < 200 || serverResponse.getHttpCode() >= 300) {
                Toast.makeText(context, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                return;
            }
            final String uploadResp = serverResponse.getBodyAsString();

            JSONDeserializer<UploadPicAPI.Response> deserializer = new JSONDeserializer<>();
            // use(null, ...) sets the root type of the JSON body to UploadPicAPI.Response.
            UploadPicAPI.Response response = deserializer.use(null, UploadPicAPI.Response.class).deserialize(uploadResp);

            // A body without a pic object is treated like a failed upload.
            if (response == null || response.getPic() == null) {
                Toast.makeText(context, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the upload of the most recently chosen picture sets pic.
            pic = response.getPic().getId();
        }

    };

    /**
     * Only the first image is used, which is all onPickMultiple(1) allows.
     */
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImages().get(0);
        Glide.with(this).load(new File(image.getCompressPath())).into(mPreviewImageView);
        uploadTextView.setVisibility(View.GONE);
        mPreviewImageView.setVisibility(View.VISIBLE);
        // pic is cleared before the new upload starts, so submit waits for this picture's id
        // instead of reusing the previous one.
        pic = null;
        uploadImage(image);
    }

    private void uploadImage(TImage image) {
        try {
            UploadPicAPI api = new UploadPicAPI();
            // The compressed file is posted under the part name "pic" and retried up to two times;
            // the returned id is what the receiver compares against.
            pendingUploadId = new MultipartUploadRequest(getContext(), api.getUrl(getContext()))
                    .addFileToUpload(image.getCompressPath(), "pic")
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // A failure to start is logged and shown, so pic stays null and submit keeps asking
            // for a picture.
            pendingUploadId = null;
            Log.e("AndroidUploadService", exc.getMessage(), exc);
            Toast.makeText(getContext(), "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
        }
    }
}
