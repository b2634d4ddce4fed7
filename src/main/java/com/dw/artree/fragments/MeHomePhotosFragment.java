/*
 * Shows one user's photos as a vertical list, one row per Photo, each row holding a date label and
 * a grid of square thumbnails. onCreate reads the user id from the arguments and starts the
 * ListPhotoAPI request before any view exists. The reply replaces the shared mResponse and calls
 * setupAdapter. onCreateView also calls setupAdapter once the views are bound, so whichever of the
 * two happens last attaches an adapter with the newest data. PhotoAdapter hands each Photo to a
 * PhotoHolder, which builds an ImageAdapter for that photo's pictures; tapping a thumbnail opens
 * MainHomeDetailTuwenActivity for the picture's topic.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MainHomeDetailTuwenActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Photo;
import com.dw.artree.models.PhotoPic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.ListPhotoAPI;
import com.dw.artree.cusview.MyGridView;
import com.dw.artree.widgets.SquareImageView;

import java.util.List;

public class MeHomePhotosFragment extends BaseFragment {
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Id of the user whose photos are listed, read from the "userId" argument in onCreate and
     * passed to ListPhotoAPI.
     */
    private Integer                  mOwner;
    private PhotoAdapter             mPhotoAdapter;
    /**
     * Starts as an empty Response so setupAdapter has an object to wrap when onCreateView runs
     * before the reply arrives; the reply replaces it.
     */
    private ListPhotoAPI.Response    mResponse = new ListPhotoAPI.Response();

    public MeHomePhotosFragment() {
    }

    /**
     * Stores the id under "userId", the key onCreate reads back; putInt takes an int, so userId is
     * unboxed here and must not be null.
     */
    public static MeHomePhotosFragment newInstance(Integer userId) {
        Bundle arg = new Bundle();
        arg.putInt("userId", userId);
        MeHomePhotosFragment fragment = new MeHomePhotosFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOwner = getArguments().getInt("userId");
        // Sent from onCreate rather than onCreateView, so the request runs once per fragment
        // instance and not again each time its view is recreated.
        loadPhotos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_photos,
                                     container, false);
        // unbinder is not declared in this class, so it is inherited from BaseFragment; binding
        // has to happen before mRecyclerView is used below.
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL,
                        false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Attaches an adapter for whatever mResponse holds now: the empty default if the reply is
        // still pending, or the loaded data if it came in before the view was created.
        setupAdapter();
        return view;
    }

    private void loadPhotos() {
        new ListPhotoAPI(mOwner)
                .execute(getContext(), new Consumer<ListPhotoAPI.Response>() {
                    @Override
                    public void doPostResponse(ListPhotoAPI.Response response) {
                        // Kept even when the view is not bound, so a later onCreateView can still
                        // show it through setupAdapter.
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // The reply can arrive after the fragment is detached or while its view is not bound. In
        // that case nothing is attached to the list.
        if (isAdded() && mRecyclerView != null) {
            // A new adapter is built on each call instead of updating the old one, so the list
            // always wraps the current mResponse object.
            mPhotoAdapter = new PhotoAdapter(mResponse);
            mRecyclerView.setAdapter(mPhotoAdapter);
        }
    }

    /**
     * Grid adapter for the pictures of one Photo; it reads the given PhotoPic list directly, so
     * its count follows that list's size.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private List<PhotoPic> mPhotoPics;

        public ImageAdapter(Context context, List<PhotoPic> photoPics) {
            mContext = context;
            mPhotoPics = photoPics;
        }

        @Override
        public int getCount() {
            return mPhotoPics.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoPics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            SquareImageView imageView;
            // Reuses a recycled cell when the grid offers one; otherwise it creates a square image
            // view that fills its cell and crops the picture to fit.
            if (convertView == null) {
                imageView = new SquareImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(
                        ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (SquareImageView) convertView;
            }
            // Loads the large-size picture URL; Glide ties the request to the target view, so a
            // reused cell shows the new picture rather than the old one.
            Glide.with(mContext).load(
                    mPhotoPics.get(position).getUrl_big()
            ).into(imageView);
            // A fresh listener is set on every getView call, so a reused cell opens the topic of
            // the picture now at this position, looked up when the click happens.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(),
                            MainHomeDetailTuwenActivity.class);
                    i.putExtra("topic_id",
                            mPhotoPics.get(position).getTopic_id());
                    startActivity(i);
                }
            });
            return imageView;
        }
    }

    /**
     * List adapter with one row per entry of response.getPhotoes(); it keeps its own reference to
     * the Response it was built with.
     */
    public class PhotoAdapter extends RecyclerView
            .Adapter<PhotoHolder> {
        private ListPhotoAPI.Response mResponse;

        public PhotoAdapter(ListPhotoAPI.Response response) {
            mResponse = response;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int
                viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_photos,
                    viewGroup,
                    false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder photoHolder, int position) {
            // position runs from 0 to getItemCount() - 1, so it indexes the same photo list the
            // count was taken from.
            Photo photo = mResponse.getPhotoes().get(position);
            photoHolder.bindItem(photo);
        }

        @Override
        public int getItemCount() {
            return mResponse.getPhotoes().size();
        }
    }

    /**
     * Row holder whose date label and grid are filled by ButterKnife.bind in the constructor,
     * using the matching binding class.
     */
    public class PhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date_text_view) TextView mDateTextView;
        @BindView(R.id.image_grid_view) MyGridView mGridView;

        Photo mPhoto;

        public PhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(Photo item) {
            mPhoto = item;
            mDateTextView.setText(item.getDate());

            // Each bind gives the row a new ImageAdapter over this photo's pictures, replacing the
            // one left by the item this recycled row showed before.
            mGridView.setAdapter(
                    new ImageAdapter(getContext(), item.getPics()));
        }
    }

}
