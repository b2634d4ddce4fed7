/*
 * Lets the user build a list of pictures in a three-column grid, add more from the gallery or
 * camera, upload each one, and return the final list to the calling activity. The starting list
 * comes from the activity intent. Presenter owns the list, the adapter and an upload counter, and
 * it rebuilds the adapter after every add or remove. Picked images reach takeSuccess, which sets
 * the counter and starts one multipart upload per image. The broadcast receiver turns each server
 * reply into a Pic, adds it to the list, and counts uploads down until the progress dialog can
 * close; finish puts the list into the result intent.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.models.Pic;
import com.dw.artree.network.system.UploadPicAPI;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class MeHomeArtWorkPicsFragment extends TakePhotoFragment implements TakePhoto.TakeResultListener, InvokeListener {


  public static MeHomeArtWorkPicsFragment newInstance() {
    MeHomeArtWorkPicsFragment fragment = new MeHomeArtWorkPicsFragment();
    return fragment;
  }

  /**
   * Intent extra key used both to read the starting list and to return the edited list as a
   * Serializable ArrayList.
   */
  public final static String EXTRA_PICS = "pics";

  Unbinder unbinder;


  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  private ProgressDialog progress;

  private Presenter mPresenter = new Presenter();

  /**
   * Prefix of every upload id started here; the receiver ignores broadcasts whose id lacks it.
   */
  public static final String EXTRA_PICS_UPLOAD_ID = "pics_upload_id";
  /**
   * Upload service broadcasts arrive here from onCreate to onDestroy, so uploads that finish while
   * the fragment is paused are still counted.
   */
  private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

    // Highest percent shown so far across the batch, so the bar never moves back when another
    // upload reports less. With two uploads at 40 and 20, the bar stays at 40. It is reset to 0
    // when the batch ends.
    int maxProgress;

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
      if (uploadInfo.getProgressPercent() > maxProgress) {
        progress.setProgress(uploadInfo.getProgressPercent());
        maxProgress = uploadInfo.getProgressPercent();
      }

    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
      if (uploadInfo.getUploadId().startsWith(EXTRA_PICS_UPLOAD_ID)) {
        finishOne();
      }
    }

    // Counts one upload of the batch as finished and closes the dialog after the last one.
    private void finishOne() {
      // Pre-decrement: with three images the count goes 3, 2, 1, 0, and the dialog closes on the
      // third finished upload.
      if (--mPresenter.uploadCount <= 0) {
        progress.dismiss();
        maxProgress = 0;
      }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
      String uploadId = uploadInfo.getUploadId();
      if (uploadId.startsWith(EXTRA_PICS_UPLOAD_ID)) {
        String envelope = serverResponse.getBodyAsString();
        // The response body is read as JSON into UploadPicAPI.Response, whose pic becomes a new
        // grid entry.
        UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>().use(null, UploadPicAPI.Response.class).deserialize(envelope);
        mPresenter.updateAdapterWhenAdd(response.getPic());
        // The dialog closes once every upload in the batch has completed or failed, whatever
        // order they finish in.
        finishOne();
      }
    }
  };


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reads the intent before onCreateView, so the first adapter built there already shows the
    // incoming pictures.
    mPresenter.init();
    broadcastReceiver.register(getContext());
  }

  @Override
  public void onDestroy() {
    broadcastReceiver.unregister(getContext());
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_me_home_art_work_pics, container, false);

    // Binding must come before syncUI, which uses mRecyclerView.
    unbinder = ButterKnife.bind(this, view);

    syncUI();
    return view;
  }

  @Override
  public void takeSuccess(TResult result) {
    super.takeSuccess(result);

    // One TImage per picked or captured picture; the list size is the batch size.
    ArrayList<TImage> images = result.getImages();
    // uploadCount must be set before the uploads start, because each finished upload counts it
    // down to find when the batch is done.
    mPresenter.uploadCount = images.size();
    mPresenter.uploadImages(images);
  }

  void syncUI() {
    setupmRecyclerView();
    mPresenter.setupAdapter();
  }


  void setupmRecyclerView() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    mRecyclerView.setLayoutManager(gridLayoutManager);
  }


  @OnClick({R.id.back_image_view, R.id.finish_text_view})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_image_view:
        getActivity().finish();
        break;
      case R.id.finish_text_view:
        ArrayList<Pic> pics = mPresenter.mPics;
        // An empty list sets no result, so the activity finishes with whatever result it already
        // had; a non-empty list is sent with RESULT_OK.
        if (pics != null && !pics.isEmpty()) {
          Intent data = new Intent();
          data.putExtra(EXTRA_PICS, pics);
          getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();
        break;
    }
  }


  /**
   * Holds the state of the screen: the real picture list, the adapter built from it, and the
   * number of uploads still running.
   */
  class Presenter {
    PicAdapter mAdapter;
    int uploadCount = 0;
    /**
     * Never contains the add tile; only the copy made in setupAdapter does.
     */
    ArrayList<Pic> mPics = new ArrayList<Pic>();


    void init() {
      if (getActivity().getIntent().hasExtra(EXTRA_PICS)) {
        // Replaces the empty default list; the unchecked cast assumes the extra was put as an
        // ArrayList of Pic.
        mPics = (ArrayList<Pic>) getActivity().getIntent().getSerializableExtra(EXTRA_PICS);
      }
    }

    void setupAdapter() {

      // the trailing "add" item shows the add button
      Pic pic = new Pic();
      pic.setUrl("add");
      // The copy shares the Pic objects with mPics but not the list itself, so appending the add
      // tile leaves mPics unchanged. Two pictures, for example, give an adapter of three items
      // with the add tile last.
      ArrayList<Pic> pics = new ArrayList<Pic>(mPics);
      pics.add(pic);
      mAdapter = new PicAdapter(pics);
      // A fresh adapter on every change redraws the whole grid rather than notifying single items.
      mRecyclerView.setAdapter(mAdapter);
    }

    void updateAdapterWhenAdd(Pic pic) {
      mPics.add(pic);
      setupAdapter();
    }

    void updateAdapterWhenRemove(Pic pic) {
      // The holder passes the instance it was bound with, which is the same object held in mPics,
      // so the matching entry is removed.
      mPics.remove(pic);
      setupAdapter();
    }


    void uploadImages(List<TImage> images) {
      // Each batch gets a new determinate dialog running from 0 to 100, which the receiver updates
      // and closes.
      progress = new ProgressDialog(getContext());
      progress.setMessage("上传中....");
      progress.setMax(100);
      progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      progress.setIndeterminate(false);
      progress.setProgress(0);
      progress.show();

      UploadPicAPI uploadPicAPI = new UploadPicAPI();
      for (int i = 0; i < images.size(); i++) {
        TImage image = images.get(i);
        // The id is the prefix plus the batch index, for example "pics_upload_id2".
        String uploadId = EXTRA_PICS_UPLOAD_ID + i;
        try {
          // Each image goes out as its own request with the file in the part named pic, retried up
          // to twice by the upload service. Results come back through the broadcast receiver, not
          // this method.
          new MultipartUploadRequest(getContext(), uploadId, uploadPicAPI.getUrl(getContext()))
              .addFileToUpload(image.getOriginalPath(), "pic")
              .setMaxRetries(2)
              .startUpload();
        } catch (Exception exc) {
          // A request that fails to start is logged, shown and counted as finished. Its index
          // never produces onCompleted.
          Log.e("AndroidUploadService", exc.getMessage(), exc);
          Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
          if (--uploadCount <= 0) {
            progress.dismiss();
          }
        }
      }

    }


    class PicAdapter extends RecyclerView.Adapter<PicHolder> {

      /**
       * The list built by setupAdapter, ending with the add tile.
       */
      ArrayList<Pic> mPics;

      public PicAdapter(ArrayList<Pic> pics) {
        mPics = pics;
      }

      @Override
      public PicHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        PicHolder holder = new PicHolder(layoutInflater.inflate(R.layout.item_art_work_pic, viewGroup, false));
        return holder;
      }

      @Override
      public void onBindViewHolder(PicHolder picHolder, int i) {
        picHolder.bindPic(mPics.get(i));
      }

      @Override
      public int getItemCount() {
        return mPics.size();
      }

    }

  }

  class PicHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.remove_image_view)
    ImageView mRemoveImageView;

    @BindView(R.id.pic_image_view)
    ImageView mPicImageView;

    ImageView.ScaleType mDefaultScaleType;


    public PicHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Saved once from the layout so that a recycled holder that last showed the add tile can
      // restore it for a real picture.
      mDefaultScaleType = mPicImageView.getScaleType();
    }

    void bindPic(Pic pic) {
      // The url "add" marks the trailing add tile; any other value is loaded as an image.
      if (!pic.getUrl().equals("add")) {
        mRemoveImageView.setVisibility(View.VISIBLE);
        mPicImageView.setScaleType(mDefaultScaleType);
        // Clears the add tile's click handler that a recycled holder may still carry.
        mPicImageView.setOnClickListener(null);
        Glide.with(itemView.getContext()).load(pic.getUrl()).into(mPicImageView);
        mRemoveImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Removal happens only after the user presses the dialog's positive button.
            new MaterialDialog.Builder(getContext()).content("是否要删除该明细图?").negativeText("否").positiveText("是").onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, DialogAction which) {
                  mPresenter.updateAdapterWhenRemove(pic);
              }
            }).show();
          }
        });
      } else {


        mRemoveImageView.setVisibility(View.GONE);
        // The add tile shows a centered icon and hides the remove button.
        mPicImageView.setImageResource(R.drawable.ic_add);
        mPicImageView.setScaleType(ImageView.ScaleType.CENTER);
        mPicImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Item positions map to the cases below: 0 picks several images, 1 captures a new
            // photo, 2 dismisses the dialog.
            new MaterialDialog.Builder(getContext()).items(R.array.pic_select_array).itemsCallback(new MaterialDialog.ListCallback() {
              @Override
              public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                //create takePhoto instance
                TakePhoto takePhoto = getTakePhoto();

                //configure compressConfig
                CompressConfig compressConfig = new CompressConfig.Builder().create();

                takePhoto.onEnableCompress(compressConfig, true);     //is show progressBar，default is true

                // take photo
                switch (position) {
                  case 0:
                    // At most 20 images can be picked in one go, and each batch ends in
                    // takeSuccess.
                    takePhoto.onPickMultiple(20);
                    break;
                  case 1:
                    // The capture is written to a temp folder on external storage and named by the
                    // current time in milliseconds, so each capture gets a new file.
                    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);
                    takePhoto.onPickFromCapture(imageUri);
                    break;
                  case 2:
                    dialog.dismiss();
                }
              }
            }).show();
          }
        });
      }
    }
  }

}
