/*
 * Lets the user pick a place for a landmark. When the view is created it starts an AMap location
 * fix, shows the fix's city, AOI name and address, and then searches for nearby points of interest
 * matching the search box text. Results page in through PoiItemAdapter: its load-more listener
 * asks search for the next page while the last page came back full, and the search listener either
 * creates the adapter or appends to its list. Tapping the current location or a result builds a
 * Landmark and replaces this fragment with LandmarkEditFragment on the back stack. Searching needs
 * a fix first.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Landmark;
import com.dw.artree.utils.AMaps;
import com.dw.artree.utils.Androids;
import com.dw.artree.widgets.IOSProgressBar;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import java.util.List;

public class LandmarkEditLocationFragment extends BaseFragment {

    /**
     * Page size for each POI query, and also the count the load-more check compares the last fetch
     * against.
     */
    private static final int PAGE = 10;
    @BindView(R.id.address_text_view)
    TextView mAddressTextView;
    @BindView(R.id.name_text_view)
    TextView mNameextView;
    @BindView(R.id.city_text_view)
    TextView mCityTextView;
    @BindView(R.id.search_edit_text)
    EditText mSearchEditText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last successful fix. It stays null until a fix arrives, and both search and goEditDetail
     * return early while it is null.
     */
    private AMapLocation mLocation;
    private IOSProgressBar mProcess;
    private PoiItemAdapter mPoiItemAdapter;
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    /**
     * Page total and item count from the most recent search callback. The load-more listener reads
     * them to decide whether another page exists.
     */
    private int mPageCount;
    private int mFetchCount;

    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // The progress dialog is hidden on every callback, including failures; a failed fix
            // leaves the previous fix, header and list untouched.
            mProcess.hide();
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLocation = location;
                mCityTextView.setText(location.getCity());
                mNameextView.setText(location.getAoiName()); //获取当前定位点的AOI信息;
                mAddressTextView.setText(location.getAddress());
                // Each successful fix, including one from a refresh, restarts the search at page 1
                // with whatever the search box holds.
                search(1, mSearchEditText.getText().toString());
            }

        }
    };

    public static LandmarkEditLocationFragment newInstance() {
        LandmarkEditLocationFragment fragment = new LandmarkEditLocationFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_landmark_edit_location, container, false);
        unbinder = ButterKnife.bind(this, view);
        Androids.hideKeyboard(getContext());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The client and its listener must exist before startLocation is called. mProcess is
        // created before the fix is requested because the listener calls mProcess.hide.
        initLocation();
        mProcess = new IOSProgressBar(getContext());
        mProcess.show(getContext(), "正在定位...");
        mLocationClient.startLocation();

        return view;
    }

    /**
     * The client is built on the application context rather than the fragment's context, and it
     * reports each fix to locationListener.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        mLocationOption = AMaps.getDefaultOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(locationListener);
    }

    @OnClick({R.id.address_text_view, R.id.location_refresh})
    public void onReLocation() {
        mProcess.show(getContext(), "正在定位...");
        mLocationClient.startLocation();
    }

    @OnClick(R.id.search_button)
    public void onSeaerch() {
        // Always restarts at page 1, which discards the current list.
        search(1, mSearchEditText.getText().toString());
    }


    @OnClick(R.id.back_image_view)
    public void onBack() {
        getActivity().finish();
    }

    /**
     * Uses the last fix, so a click before any fix arrives does nothing.
     */
    @OnClick({R.id.name_text_view, R.id.location_text_view})
    public void onLocationClicked() {
        goEditDetail(null);
    }

    /**
     * Builds a Landmark from a tapped POI or, when poiItem is null, from the last fix, then opens
     * the edit screen with it. Does nothing when both are null.
     */
    private void goEditDetail(PoiItem poiItem) {
        if (poiItem == null && mLocation == null) {
            return;
        }

        Landmark landmark = new Landmark();
        if (poiItem == null) {
            landmark.setLat(mLocation.getLatitude());
            landmark.setLng(mLocation.getLongitude());
            landmark.setName(mLocation.getPoiName());
            landmark.setAddress(mLocation.getAddress());
            landmark.setCity(mLocation.getCity());
            landmark.setProvince(mLocation.getProvince());
            landmark.setRoad(mLocation.getRoad());
            landmark.setDistrict(mLocation.getDistrict());
        } else {
            landmark.setLat(poiItem.getLatLonPoint().getLatitude());
            landmark.setLng(poiItem.getLatLonPoint().getLongitude());
            landmark.setName(poiItem.getTitle());
            landmark.setAddress(poiItem.getSnippet());
            landmark.setCity(poiItem.getCityName());
            landmark.setProvince(poiItem.getProvinceName());
            // A POI supplies no road or district here, so both are set to empty strings rather
            // than left unset.
            landmark.setRoad("");
            landmark.setDistrict("");
        }


        // The edit screen replaces this one inside fragment_container and is added to the back
        // stack, so pressing back returns to this list.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, LandmarkEditFragment.newInstance(0, landmark));
        ft.addToBackStack(null).commit();
    }

    /**
     * Starts an asynchronous POI query for key and page, and the results arrive in
     * poiSearchListener. Page 1 drops the adapter so the callback builds a fresh list; later pages
     * keep the adapter so their results are appended.
     */
    void search(int page, String key) {
        if (mLocation == null) {
            return;
        }
        if (page == 1) {
            mProcess.show(getContext(), "正在加载...");
            mPoiItemAdapter = null;
        }
        mQuery = new PoiSearch.Query(key, "", "");
        mQuery.setPageSize(PAGE);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(1);//设置查询页码
        mPoiSearch = new PoiSearch(getContext(), mQuery);
        LatLonPoint latLonPoint = new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude());
        // Limits results to a circle of radius 10000 centred on the last fix, so the search area
        // moves with each new fix.
        mPoiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000));
        mPoiSearch.setOnPoiSearchListener(poiSearchListener);
        mQuery.setPageNum(page);//设置查询页码
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * Handles each page; for page 1 with no results no adapter is set, so the list is cleared.
     */
    PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            mProcess.hide();
            // a failed search delivers no result
            if (poiResult == null) {
                return;
            }
            // Page count and fetched size are stored before the adapter branch, so the load-more
            // check sees them even when no adapter is created.
            List<PoiItem> poiItems = poiResult.getPois();
            int fetchCount = poiItems.size();
            mPageCount = poiResult.getPageCount();
            mFetchCount = fetchCount;
            if (mPoiItemAdapter == null) {
                if (fetchCount == 0) {
                    mRecyclerView.setAdapter(null);
                    return;
                }
                mPoiItemAdapter = new PoiItemAdapter(poiItems);
                mRecyclerView.setAdapter(mPoiItemAdapter);

            } else {
                // Appends at the end and notifies only the new range: with 10 rows shown and 10
                // fetched, rows 10 to 19 are inserted.
                int position = mPoiItemAdapter.mPoiItems.size();
                mPoiItemAdapter.mPoiItems.addAll(poiItems);
                mPoiItemAdapter.notifyItemRangeInserted(position, fetchCount);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the location client when the view goes away; the null check skips the release
        // if it has already happened.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Its mPoiItems list is the same list that poiSearchListener appends later pages to, so the
     * adapter shows every page fetched since the last page-1 search.
     */
    class PoiItemAdapter extends RecyclerView.Adapter<PoiItemAdapter.PoiItemHolder> {
        List<PoiItem> mPoiItems;
        LoadMoreWrapper mWrapper;

        public PoiItemAdapter(List<PoiItem> poiItems) {
            mPoiItems = poiItems;
        }

        @Override
        public PoiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_location, parent, false);
            return new PoiItemHolder(view);
        }

        @Override
        public void onBindViewHolder(PoiItemHolder holder, int position) {
            PoiItem poiItem = mPoiItems.get(position);
            holder.bindItem(poiItem);
        }

        @Override
        public int getItemCount() {
            return mPoiItems.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter in a LoadMoreWrapper and hands the wrapper to the recycler view
            // when the adapter is attached, so each new adapter gets its own wrapper.
            mWrapper = LoadMoreWrapper.with(this);

            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    // Another page is requested only if the last page was full and was not the
                    // final page. With PAGE at 10, fetching 10 on page 2 of 5 loads page 3, while
                    // fetching 7, or reaching page 5 of 5, turns load-more off.
                    if (mFetchCount >= mQuery.getPageSize() && mQuery.getPageNum() != mPageCount) {
                        mWrapper.setLoadMoreEnabled(true);
                        search(mQuery.getPageNum() + 1, mSearchEditText.getText().toString());
                    } else {
                        mWrapper.setLoadMoreEnabled(false);
                    }
                    PoiItemAdapter.this.notifyDataSetChanged();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        class PoiItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            TextView mTitleTextView;
            @BindView(R.id.address)
            TextView mAddressTextView;
            private PoiItem mPoiItem;

            public PoiItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

            }

            public void bindItem(PoiItem item) {
                // Remembers the item so a later click on the row can pass the same POI to
                // goEditDetail.
                mPoiItem = item;
                mTitleTextView.setText(item.getTitle());
                mAddressTextView.setText(item.getSnippet());
            }

            @OnClick(R.id.item_layout)
            public void onClicked() {
                goEditDetail(mPoiItem);
            }
        }
    }
}
