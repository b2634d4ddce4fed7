/*
 * Lists the exhibitions of one landmark and shows, on each row, its distance from the device's
 * current location. onCreate reads the newInstance arguments and prepares the AMap location
 * client. onCreateView shows the loading state and starts locating. A non-null fix stores mLatLng
 * and runs initView, which sets up the RecyclerView and requests the first page. That response
 * builds the adapter and reveals the content. The adapter asks for further pages when the list end
 * is reached and appends them into the same response object. Rows are bound only after a fix, so
 * distance always has a location to measure from.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity;
import com.dw.artree.activities.ExhibitionMoreActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Exhibition;
import com.dw.artree.models.Landmark;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListExhibitionByLandmarkAPI;
import com.dw.artree.utils.AMaps;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.LatLngs;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class ExhibtionMoreFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressLinearLayout mProgressLayout;

    private ExhibitonAdapter mExhibitonAdapter;
    /**
     * Starts as a fresh Response and is replaced whole by the first-page response. The adapter
     * then keeps and extends that same object.
     */
    private ListExhibitionByLandmarkAPI.Response mResponse = new ListExhibitionByLandmarkAPI.Response();
    /**
     * mProgress and mWhat come from the arguments. They are passed unchanged to every list
     * request, both the first page and later pages.
     */
    private int mProgress;
    private int mWhat;
    private Landmark mLandmark;

    /**
     * Set by the location listener. Each bound row measures its straight-line distance against it.
     */
    private LatLng mLatLng;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;


    /**
     * Stores the three values under the ExhibitionMoreActivity keys. onCreate reads them back,
     * with 0 as the default for the two ints.
     */
    public static ExhibtionMoreFragment newInstance(int exh_what, int progress, Landmark landmark) {
        Bundle args = new Bundle();
        args.putInt(ExhibitionMoreActivity.ARG_WHAT, exh_what);
        args.putInt(ExhibitionMoreActivity.ARG_PROGRESS, progress);
        args.putParcelable(ExhibitionMoreActivity.ARG_LANDMARK,landmark);
        ExhibtionMoreFragment fragment = new ExhibtionMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance. Without arguments, getArguments() is
        // null and this line throws.
        mWhat = getArguments().getInt(ExhibitionMoreActivity.ARG_WHAT, 0);
        mProgress = getArguments().getInt(ExhibitionMoreActivity.ARG_PROGRESS, 0);
        // mLandmark must be non-null, because loadExhibitions and loadMore both call getId on it.
        mLandmark = getArguments().getParcelable(ExhibitionMoreActivity.ARG_LANDMARK);
        // 地图相关
        initLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibtion_more, container, false);
        // Views are bound before locating starts, because the location callback reaches
        // mRecyclerView through initView.
        unbinder = ButterKnife.bind(this, view);

        // The loading indicator stays until the first page arrives. If no non-null fix ever comes,
        // it stays up.
        mProgressLayout.showLoading();
        locationClient.startLocation();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy releases the client, which is created in onCreate. The null check makes a
        // repeated call harmless.
        if(null != locationClient){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * Needs a Context, so it runs from onCreate, once the fragment is attached. locationListener
     * is a field initializer, so it is already set when it is registered here.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        //设置定位参数
        locationOption = AMaps.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored, which leaves both mLatLng and the list untouched.
            if (aMapLocation != null) {
                mLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                // Every non-null fix calls initView. This sets up the list and requests the first
                // page again.
                initView();
            }
        }
    };

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        loadExhibitions();
    }

    private void loadExhibitions() {
        // The first request sets no page or page size, so the server's defaults decide what comes
        // back.
        new ListExhibitionByLandmarkAPI(mLandmark.getId(), mWhat, mProgress)
                .execute(getContext(), new Consumer<ListExhibitionByLandmarkAPI.Response>() {
                    @Override
                    public void doPostResponse(ListExhibitionByLandmarkAPI.Response response) {
                        // The fragment field is replaced here. setupAdapter hands this same object
                        // to the adapter, so loadMore appends into what the fragment holds.
                        mResponse = response;
                        setupAdapter();
                        mProgressLayout.showContent();
                    }
                });
    }

    private void setupAdapter() {
        // The reply may come after the fragment has been removed. In that case no adapter is set,
        // though showContent is still called.
        if (isAdded()) {
            mExhibitonAdapter = new ExhibitonAdapter(mResponse);
            mRecyclerView.setAdapter(mExhibitonAdapter);
        }
    }


    public class ExhibitonAdapter extends RecyclerView.Adapter<ExhibitionHolder> {

        /**
         * Same object as the fragment's mResponse. Paging state and items are kept here.
         */
        private ListExhibitionByLandmarkAPI.Response mResponse;
        private LoadMoreWrapper mWrapper;


        public ExhibitonAdapter(ListExhibitionByLandmarkAPI.Response response) {
            mResponse = response;
        }

        @Override
        public ExhibitionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_exhibtions, viewGroup, false);
            return new ExhibitionHolder(view);
        }

        @Override
        public void onBindViewHolder(ExhibitionHolder exhibitionHolder, int position) {
            // The position indexes straight into the exhibitions list, so getItemCount and this
            // lookup must read the same list.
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
            // Wraps this adapter with LoadMoreWrapper and attaches it to the RecyclerView. The
            // listener runs loadMore when the list end is reached, and the "no more" footer is
            // turned off.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper
                    .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            loadMore();
                        }
                    })
                    .setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }

        private void loadMore() {
            // Once the server reports no more, further loading is disabled and no page is
            // requested.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            // Asks for the page after the current one, 10 items per page. For example, with
            // current_page 1 this requests page 2.
            new ListExhibitionByLandmarkAPI(mLandmark.getId(), mWhat,mProgress)
                    .setPage(mResponse.getCurrent_page() + 1).setNum(10).buildPager()
                    .execute(getContext(), new Consumer<ListExhibitionByLandmarkAPI.Response>() {
                        @Override
                        public void doPostResponse(ListExhibitionByLandmarkAPI.Response response) {
                            // Paging state is copied first, so the next loadMore uses the new page
                            // number and no-more flag.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());

                            // The insert position is taken before addAll. For example, 10 existing
                            // rows plus 10 new ones give notifyItemRangeInserted(10, 10).
                            int position = mResponse.getExhibitions().size();
                            mResponse.getExhibitions().addAll(response.getExhibitions());

                            notifyItemRangeInserted(position, response.getExhibitions().size());
                        }
                    });
        }
    }


    /**
     * Row view holder. Its fields are filled by the ViewBinding class through ButterKnife.bind.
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
            // Keeps the exhibition shown by this recycled row. The click listener below works from
            // the same value.
            this.item = item;

            // Shows bg_placeholder until the main picture has loaded.
            Glide.with(itemView.getContext()).load(item.getMain_pic())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder))
                    .into(mMainPicImageView);

            mNameTextView.setText(item.getName());
            // Assumes every exhibition carries a landmark. The distance below also reads its
            // coordinates.
            mLandmarkNameTextView.setText(item.getLandmark().getName());

            // Formats the end day with Dates.formatToZH and appends the "ends" suffix.
            mEndDayTextView.setText(Dates.formatToZH(item.getEnd_day()) + "结束");

            final LatLng worldLatLng = new LatLng(item.getLandmark().getLat(), item.getLandmark().getLng());
            // Straight-line distance from the landmark to the device position stored by the
            // listener. LatLngs.getDistanceText turns it into display text.
            float distance = AMapUtils.calculateLineDistance(worldLatLng, mLatLng);
            mDistanceTextView.setText(LatLngs.getDistanceText(distance));

            // Shows the worthy percentage with a label and a percent sign.
            mWorthyTextView.setText("值得去：" + item.getWorthy().getPercent() + "%");

            // The listener is replaced on every bind and captures the final item, so a recycled
            // row opens its current exhibition.
            mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the exhibition id under the "exh_id" key.
                    Intent i = new Intent(getContext(), ExhibitionDetailActivity.class);
                    i.putExtra("exh_id",item.getId());
                    startActivity(i);
                }
            });
        }
    }


}
