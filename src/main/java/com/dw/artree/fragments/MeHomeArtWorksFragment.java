/*
 * Shows the artworks of one collection as a single-column list. The owner can add a work by
 * picking or shooting a photo, remove a work after a confirmation dialog, and open the
 * collection's edit screen. The host activity's intent supplies the collection id, its name and an
 * isMine flag that defaults to true. When isMine is false, the upload, finish and remove controls
 * are hidden and tapping a picture does nothing. The inner Presenter holds the state shared by the
 * fragment and its row holders: it reads the intent in onCreate, fetches the list on every
 * onStart, and builds a new adapter from each response. A taken photo is uploaded in the
 * background and is also handed at once to the artwork screen.
 */
package com.dw.artree.fragments;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MeHomeArtCollectionsEditActivity;
import com.dw.artree.activities.MeHomeArtWorkActivity;
import com.dw.artree.models.ArtCollection;
import com.dw.artree.models.ArtWork;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.artwork.HideArtworkAPI;
import com.dw.artree.network.artwork.ListArtworkByCollectionAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.tencent.stat.StatService;

import java.io.File;

import net.gotev.uploadservice.MultipartUploadRequest;

public class MeHomeArtWorksFragment extends TakePhotoFragment
        implements TakePhoto.TakeResultListener, InvokeListener {
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_COLLECTION = "collection";
    public static final String EXTRA_ART_WORK = "art_work";
    /**
     * Also serves as the upload id passed to every main-picture upload request.
     */
    public static final String EXTRA_PIC_UPLOAD_ID = "pic_upload_id";
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.finishTextView)
    TextView mFinishTextView;
    @BindView(R.id.upload_text_view)
    TextView mUploadTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Set in onCreateView and released in onDestroyView; the null check there covers a view that
     * was never created.
     */
    Unbinder unbinder;

    /**
     * Created with the fragment, so its state survives when the view is recreated. init is
     * deferred to onCreate because the host activity is needed to read the intent.
     */
    Presenter mPresenter = new Presenter();

    public static MeHomeArtWorksFragment newInstance() {
        return new MeHomeArtWorksFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the host activity's intent to carry extras with the collection id and name.
        mPresenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_me_home_art_works, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout manager is set before the list is fetched, so the recycler is ready when the
        // adapter arrives. Fetching on every start refreshes the list after returning from the
        // upload, edit or artwork screens.
        updateUI();
        mPresenter.loadArtWorks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used; the gallery path asks for at most one image through
        // onPickMultiple(1).
        TImage pic = result.getImages().get(0);
        // The upload runs in the background while the artwork screen opens right away with the
        // local image, the current collection id and no existing artwork.
        mPresenter.uploadArtWorkMainPic(pic);
        Intent intent = MeHomeArtWorkActivity.newIntent(getContext(), pic, mPresenter.collection, null);
        startActivity(intent);
    }

    @OnClick({R.id.backImageView, R.id.upload_text_view, R.id.finishTextView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                getActivity().finish();
                break;
            case R.id.upload_text_view:
                // Records a custom analytics event before the source picker is shown.
                StatService.trackCustomKVEvent(getContext(), "280", null);
                new MaterialDialog.Builder(getContext())
                        .items(R.array.pic_select_array)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                TakePhoto takePhoto = getTakePhoto();
                                // Compression uses the default configuration and is enabled before
                                // either source is used, so takeSuccess can read the image's
                                // compressed path.
                                CompressConfig config = new CompressConfig.Builder().create();
                                takePhoto.onEnableCompress(config, true);

                                // The position in the item list decides the action: 0 picks one
                                // image from the gallery, 1 captures with the camera, and 2 only
                                // closes the dialog.
                                switch (which) {
                                    case 0:
                                        takePhoto.onPickMultiple(1);
                                        break;
                                    case 1:
                                        // Each capture gets a new file named by the current time
                                        // under a temp folder on external storage. The parent
                                        // folder is created when missing so that the path exists
                                        // before the camera writes to it.
                                        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" +
                                                System.currentTimeMillis() + ".jpg");
                                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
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
                break;
            case R.id.finishTextView:
                // Ignored until the first list response has arrived, because the collection's id,
                // name and visibility come from that response.
                if (mPresenter.mResponse == null) break;
                ArtCollection collection = mPresenter.mResponse.getCollection();
                Intent intent = new Intent(getContext(), MeHomeArtCollectionsEditActivity.class);
                intent.putExtra("id", collection.getId());
                intent.putExtra("name", collection.getName());
                intent.putExtra("visible", collection.getVisible());
                startActivity(intent);
                break;
        }
    }

    void updateUI() {
        mTitleTextView.setText(mPresenter.collectionName);
        // A grid with a span count of 1 lays the rows out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);
        boolean isMine = getActivity().getIntent().getBooleanExtra("isMine",true);
        if (!isMine) {
           mFinishTextView.setVisibility(View.GONE);
            mUploadTextView.setVisibility(View.GONE);

        }
    }

    class Presenter {
        /**
         * Starts as the intent's id and is passed to the artwork screen in takeSuccess. A row's
         * remove tap overwrites it with that artwork's collection, which the following reload then
         * uses.
         */
        Long collection;
        String collectionName;
        String uploadId;
        WorkAdpater mWorkAdpater;
        /**
         * Latest list response; it stays null until the first load completes, which onViewClicked
         * checks.
         */
        ListArtworkByCollectionAPI.Response mResponse;
        /**
         * Set by a row's remove tap just before the confirmation dialog and read by removeArtWork.
         */
        Long artWorkId;
        void init() {
            Bundle bundle = getActivity().getIntent().getExtras();
            // Bundle.getLong returns 0 when "id" is absent.
            collection = bundle.getLong("id");
            collectionName = bundle.getString("name");
        }

        void loadArtWorks() {
            ListArtworkByCollectionAPI artWorkAPI = new ListArtworkByCollectionAPI(collection);
            artWorkAPI.execute(getContext(), new Consumer<ListArtworkByCollectionAPI.Response>() {
                @Override
                public void doPostResponse(ListArtworkByCollectionAPI.Response response) {
                    // The response is stored and a new adapter is built on each load, instead of
                    // updating the existing adapter.
                    mResponse = response;
                    setupAdapter();
                }
            });
        }
        void removeArtWork() {
            HideArtworkAPI hideArtworkAPI = new HideArtworkAPI(artWorkId);
            hideArtworkAPI.execute(getContext(), new Consumer<HideArtworkAPI.Response>() {
                @Override
                public void doPostResponse(HideArtworkAPI.Response response) {
                    // Reloading after the hide request removes the hidden work from the list. It
                    // uses the collection id set from that row.
                    loadArtWorks();
                }
            });
        }

        void uploadArtWorkMainPic(TImage mainPic) {
            UploadPicAPI api = new UploadPicAPI();
            try {
                // The request sends the compressed file as the multipart field "pic" and retries
                // at most twice. Any exception from building or starting the request is only
                // logged, and takeSuccess still opens the artwork screen.
                new MultipartUploadRequest(getContext(), EXTRA_PIC_UPLOAD_ID, api.getUrl(getContext()))
                        .addFileToUpload(mainPic.getCompressPath(), "pic")
                        .setMaxRetries(2)
                        .startUpload();
            } catch (Exception exc) {
                Log.e("AndroidUploadService", exc.getMessage(), exc);
            }
        }

        void setupAdapter() {
            // The adapter keeps its own reference to the response it was built from; a later load
            // replaces the whole adapter.
            mWorkAdpater = new WorkAdpater(mResponse);
            mRecyclerView.setAdapter(mWorkAdpater);
        }

        class WorkAdpater extends RecyclerView.Adapter<WorkHolder> {
            private ListArtworkByCollectionAPI.Response mResponse;

            public WorkAdpater(ListArtworkByCollectionAPI.Response response) {
                mResponse = response;
            }

            @Override
            public WorkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // attachToRoot is false because the RecyclerView attaches the row itself.
                View view = inflater.inflate(R.layout.item_my_art_work,
                        viewGroup, false);
                return new WorkHolder(view);
            }

            @Override
            public void onBindViewHolder(WorkHolder workHolder, int i) {
                ArtWork artWork = mResponse.getArtworks().get(i);
                workHolder.bindItem(artWork);
            }

            @Override
            public int getItemCount() {
                // The row count always equals the size of the response's artwork list, so
                // positions in onBindViewHolder index into that list.
                return mResponse.getArtworks().size();
            }
        }
    }

    /**
     * An inner class of the fragment, so each holder reaches mPresenter, getContext and
     * getActivity directly.
     */
    class WorkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cert_text_view)
        TextView mCertTextView;
        @BindView(R.id.remove_image_view)
        ImageView mRemoveImageView;
        @BindView(R.id.main_pic_image_view)
        ImageView mMainPicImageView;
        @BindView(R.id.name_text_view)
        TextView mNameTextView;
        @BindView(R.id.category_text_view)
        TextView mCategoryTextView;
        @BindView(R.id.author_name_text_view)
        TextView mAuthorNameTextView;
        @BindView(R.id.sell_text_view)
        TextView mSellTextView;

        /**
         * The artwork last bound to this holder; the click handlers act on it, so a recycled
         * holder always works on the row it currently shows.
         */
        private ArtWork mItem;
        public WorkHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ArtWork item) {
            mItem = item;
            Glide.with(itemView.getContext()).load(item.getMain_pic()).into(mMainPicImageView);
            mNameTextView.setText(item.getName());
            mCategoryTextView.setText(item.getName());
            // The category label shows the name of the artwork's category.
            mCategoryTextView.setText(item.getCategory().getName());
            mAuthorNameTextView.setText(item.getAuthor_name());
            mSellTextView.setText(item.sellName(item.getSell()));
            // getCerBackground also writes the status text into mCertTextView while it picks the
            // background.
            mCertTextView.setBackgroundResource(getCerBackground(item.getState()));

            boolean isMine = getActivity().getIntent().getBooleanExtra("isMine",true);
            if (!isMine) {
                mRemoveImageView.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.remove_image_view, R.id.main_pic_image_view})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.remove_image_view:

                    // The row's collection and id are copied into the presenter before the dialog,
                    // so removeArtWork and the reload after it act on this row. Choosing the
                    // negative button leaves these values set without sending a request.
                    mPresenter.collection = mItem.getCollection();
                    mPresenter.artWorkId = mItem.getId();

                    new MaterialDialog.Builder(getContext())
                            .title("删除作品")
                            .content("是否要删除该作品?")
                            .positiveText("是")
                            .negativeText("否")
                            .onPositive(new MaterialDialog.SingleButtonCallback(){
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, DialogAction which) {
                                    mPresenter.removeArtWork();
                                }
                            })
                            .show();
                    break;
                case R.id.main_pic_image_view:
                    // When isMine is false, tapping the picture does nothing.
                    boolean isMine = getActivity().getIntent().getBooleanExtra("isMine",true);
                    if (isMine) {
                        Intent intent = new Intent(getContext(), MeHomeArtWorkActivity.class);
                        intent.putExtra("art_work", mItem);
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * State 1 gives the primary-coloured shape. State 0 and every other value give the red
         * shape, and each case also writes its own label text. For example, state 2 falls to the
         * default case and gets the red shape with the third label.
         */
        int getCerBackground(int state) {
            int background = R.drawable.status_shape_red;
            switch (state) {
                case 0:
                    mCertTextView.setText("待认证");
                    background = R.drawable.status_shape_red;
                    break;
                case 1:
                    mCertTextView.setText("已认证");
                    background = R.drawable.status_shape_primary;
                    break;
                default:
                    mCertTextView.setText("草稿");
                    background = R.drawable.status_shape_red;
            }
            return background;
        }
    }
}
