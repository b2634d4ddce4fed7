/*
 * Shows a paged list of exhibitions in progress, each with its distance from a given point, and
 * opens an exhibition's detail screen on tap. Arguments from newInstance are read in onCreate.
 * onCreateView binds the views, shows a loading state and starts the first request, whose reply
 * builds the adapter and reveals the list. The adapter owns the response it displays: scrolling to
 * the end fetches the next page and appends it, while refreshExhibitions replaces it with a new
 * first result. Rows compute distance from the fragment's lat and lng fields.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Exhibition;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListExhibitionInProgressAPI;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.LatLngs;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class ExhibtioGoingFragment extends BaseFragment {


    @BindView(R.id.progress)
    ProgressLinearLayout mProgressLayout;

    public ExhibitonAdapter mExhibitonAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Starts as an empty response; loadExhibitions replaces it with the first reply and hands that
     * to a new adapter. Later pages and refreshes update the adapter's own reference, not this
     * field.
     */
    private ListExhibitionInProgressAPI.Response mResponse = new ListExhibitionInProgressAPI.Response();

    public String city;
    private Double lng;
    private Double lat;
    /**
     * Forwarded as-is to every ListExhibitionInProgressAPI request, together with city, lng, lat
     * and sortBy.
     */
    private Integer what;
    public String sortBy;

    /**
     * lng, lat and what are unboxed by the put calls, so each must be non-null or a
     * NullPointerException is thrown here.
     */
    public static ExhibtioGoingFragment newInstance(String city, Double lng, Double lat, Integer what, String sortBy) {
        Bundle args = new Bundle();
        args.putString("city", city);
        args.putDouble("lng", lng);
        args.putDouble("lat", lat);
        args.putInt("what", what);
        args.putString("sortBy", sortBy);
        ExhibtioGoingFragment fragment = new ExhibtioGoingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the query parameters each time the fragment is created, including when the
        // system recreates it from its saved arguments.
        city = getArguments().getString("city");
        lng = getArguments().getDouble("lng");
        lat = getArguments().getDouble("lat");
        what = getArguments().getInt("what");
        sortBy = getArguments().getString("sortBy");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibtion_going, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Loading stays visible until the first reply arrives and loadExhibitions calls
        // showContent.
        mProgressLayout.showLoading();
        initView();

        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The divider follows the list's vertical orientation, drawing a line between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        loadExhibitions();
    }

    public void loadExhibitions() {

        // Sends the unpaged first request; each reply builds a fresh adapter, so calling this
        // again drops any pages loaded so far.
        new ListExhibitionInProgressAPI(city, lng, lat, what, sortBy)
                .execute(getContext(), new Consumer<ListExhibitionInProgressAPI.Response>() {
                    @Override
                    public void doPostResponse(ListExhibitionInProgressAPI.Response response) {
                        mResponse = response;
                        setupAdapter();
                        mProgressLayout.showContent();
                    }

                });
    }


    /**
     * The city and sortBy passed here are kept in the fields, so later loadMore pages use the
     * same values as this request.
     */
    public void refreshExhibitions(String city, String sortBy) {
        this.city = city;
        this.sortBy = sortBy;
        new ListExhibitionInProgressAPI(city, lng, lat, what, sortBy)
                .execute(getContext(), new Consumer<ListExhibitionInProgressAPI.Response>() {
                    @Override
                    public void doPostResponse(ListExhibitionInProgressAPI.Response response) {
                        // Only the adapter's data is swapped, so mExhibitonAdapter must already
                        // exist; this is for use after the first load has completed.
                        mExhibitonAdapter.mResponse = response;
                        mExhibitonAdapter.notifyDataSetChanged();
                    }

                });
    }


    /**
     * 仅在fragment已附加到activity时设置adapter
     */
    private void setupAdapter() {
        if (isAdded()) {
            mExhibitonAdapter = new ExhibitonAdapter(mResponse);
            mRecyclerView.setAdapter(mExhibitonAdapter);
        }
    }

    /**
     * Reads rows straight from mResponse's exhibition list, so position n shows the n-th
     * exhibition and the item count grows as pages are appended.
     */
    public class ExhibitonAdapter extends RecyclerView.Adapter<ExhibitionHolder> {

        private LoadMoreWrapper mWrapper;
        public ListExhibitionInProgressAPI.Response mResponse;

        public ExhibitonAdapter(ListExhibitionInProgressAPI.Response response) {
            this.mResponse = response;
        }


        @Override
        public ExhibitionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_exhibtions, viewGroup, false);
            return new ExhibitionHolder(view);
        }

        @Override
        public void onBindViewHolder(ExhibitionHolder exhibitionHolder, int position) {
            Exhibition exhibition = mResponse.getExhibitions().get(position);
            exhibitionHolder.bindItem(exhibition);
        }


        @Override
        public int getItemCount() {
            return mResponse.getExhibitions().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter in a load-more footer and installs the wrapper on the list;
            // reaching the footer calls loadMore.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }


        /**
         * Requests the page after the last one received, ten per page, using the filters the
         * fragment holds at that moment: after page 1, page 2 is asked for.
         */
        private void loadMore() {
            // The footer is switched off once the server reports no more pages, and no request
            // is sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            (new ListExhibitionInProgressAPI(city, lng, lat, what, sortBy))
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager().execute(getContext(), new Consumer<ListExhibitionInProgressAPI.Response>() {
                @Override
                public void doPostResponse(ListExhibitionInProgressAPI.Response response) {
                    // Copies the new page number and end flag onto the kept response, so the next
                    // loadMore asks for the following page or stops.
                    mResponse.setCurrent_page(response.getCurrent_page());
                    mResponse.setNomore(response.isNomore());
                    int ps = mResponse.getExhibitions().size();
                    mResponse.getExhibitions().addAll(response.getExhibitions());
                    // Notifies only the appended range: with 10 rows already shown and 10
                    // arriving, rows 10 to 19 are inserted.
                    notifyItemRangeInserted(ps, response.getExhibitions().size());
                }
            });
        }
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor, and fills them for each
     * exhibition in bindItem.
     */
    public class ExhibitionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_pic_image_view)
        ImageView mMainPicImageView;
        @BindView(R.id.name_text_view)
        TextView mNameTextView;
        @BindView(R.id.landmark_name_text_view)
        TextView mLandmarkNameTextView;
        @BindView(R.id.useless)
        TextView mUseless;
        @BindView(R.id.end_day_text_view)
        TextView mEndDayTextView;
        @BindView(R.id.maps_iamge_view)
        ImageView mMapsIamgeView;
        @BindView(R.id.distance_text_view)
        TextView mDistanceTextView;
        @BindView(R.id.worthy_text_view)
        TextView mWorthyTextView;
        @BindView(R.id.item_layout)
        PercentRelativeLayout mItemLayout;

        private Exhibition item;

        public ExhibitionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(final Exhibition item) {
            this.item = item;
            // Glide shows the placeholder drawable until the main picture loads into the image
            // view.
            Glide.with(itemView.getContext()).load(item.getMain_pic()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder)).into(mMainPicImageView);
            mNameTextView.setText(item.getName());
            mLandmarkNameTextView.setText(item.getLandmark().getName());
            // The end day is formatted by Dates.formatToZH and followed by a fixed suffix.
            mEndDayTextView.setText(Dates.formatToZH(item.getEnd_day()) + "结束");
            //根据经纬度计算距离
            LatLng latLng = new LatLng(lat, lng);
            // Straight-line distance between the exhibition's landmark and the fragment's lat/lng
            // point, turned into display text by LatLngs.getDistanceText.
            float distance = AMapUtils.calculateLineDistance(new LatLng(item.getLandmark().getLat(), item.getLandmark().getLng()), latLng);
            mDistanceTextView.setText(LatLngs.getDistanceText(distance));
            // Shows the worthy percentage after a fixed label prefix, followed by a percent sign.
            mWorthyTextView.setText("值得去：" + item.getWorthy().getPercent() + "%");
            mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens ExhibitionDetailActivity with the exhibition id under
                    // the extra key exh_id.
                    Intent i = new Intent(getContext(), ExhibitionDetailActivity.class);
                    i.putExtra("exh_id", item.getId());
                    startActivity(i);
                }
            });
        }

    }

}
