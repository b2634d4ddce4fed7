/*
 * Lets the user pick a nearby point of interest and returns it to the hosting activity as a
 * result. On start, location permission is checked, and once it is granted an AMap location
 * request runs behind a progress dialog. A successful fix is stored in the presenter, which builds
 * a POI query bounded to 1000 metres around it and fetches page 1 into a RecyclerView. A load-more
 * wrapper requests further pages while the last result reports more. Tapping a row returns that
 * PoiItem, the unselect row returns an empty result, and tapping the search field swaps in
 * PostLocationSearchFragment with the current point.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.utils.AMaps;
import com.dw.artree.widgets.IOSProgressBar;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PostLocationsFragment extends BaseFragment {

    /**
     * Intent extra key under which onClicked returns the chosen PoiItem.
     */
    public final static String EXTRA_POI_ITEM = "poi_itme";

    @BindView(R.id.search_edit_text)
    EditText mSearchEditText;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_layout)
    FrameLayout mSearchLayout;
    @BindView(R.id.search_image_view)
    ImageView mSearchImageView;

    /**
     * Modal progress indicator that is hidden on the first location callback, whether or not that
     * callback succeeded.
     */
    IOSProgressBar mProcess;
    Presenter mPresenter = new Presenter();

    /**
     * Created in onCreate and released in onDestroy; startLocation calls it without a null check,
     * so onCreate must run before onStart.
     */
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;

    public PostLocationsFragment() {
    }

    public static PostLocationsFragment newInstance() {
        return new PostLocationsFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so that a grant for the request made in onStart continues
        // with startLocation.
        PostLocationsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProcess = new IOSProgressBar(getContext());
        // The client must exist before onStart, where the permission check may call startLocation
        // on it.
        initLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_locations, container, false);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()
                , LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(), linearLayoutManager.getOrientation());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts location directly when the permissions are held or the SDK is above 25; otherwise
        // it requests them and resumes from onRequestPermissionsResult. Because this runs on every
        // onStart, coming back to the fragment starts location and a page-1 search again.
        PostLocationsFragmentPermissionsDispatcher.startLocationWithCheck(this);
    }

    @OnClick({R.id.unselect_layout, R.id.back_image_view, R.id.search_edit_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.unselect_layout:
                // An OK result with no extra tells the caller that no location was chosen.
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.search_edit_text:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                // addToBackStack lets Back return from the search fragment to this list.
                ft.replace(R.id.fragment_container
                        , PostLocationSearchFragment.newInstance(mPresenter.mLatLonPoint))
                        .addToBackStack(null).commit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The dialog is hidden first so that a failed or null fix does not leave it showing;
            // failures start no search.
            mProcess.hide();
            double latitude, longitude;
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // Each successful fix rebuilds the query around the new point and restarts from
                // page 1, discarding the old adapter.
                mPresenter.mLatLonPoint = new LatLonPoint(latitude, longitude);
                mPresenter.initQuery();
                mPresenter.search(1);
            }
        }
    };

    public void initLocation() {
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationOption = AMaps.getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * The annotation only declares the permissions; the check itself happens in
     * PostLocationsFragmentPermissionsDispatcher.startLocationWithCheck, which skips it above SDK
     * 25.
     */
    @NeedsPermission(value = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE}, maxSdkVersion = 25)
    public void startLocation() {
        mProcess.show(getContext(), "正在加载...");
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    class Presenter {
        LatLonPoint mLatLonPoint;
        PoiSearch mPoiSearch;
        PoiResult mPoiResult;
        PoiSearch.Query mQuery;
        PoiItemAdapter mPoiItemAdapter;

        void initQuery() {
            // No keyword, category or city is given, so the search is narrowed by the 1000 m
            // circular bound set below.
            mQuery = new PoiSearch.Query("", "", "");
            mQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
            mQuery.setPageNum(1);
            mPoiSearch = new PoiSearch(getContext(), mQuery);
            // The radius is in metres, giving a 1000 m circle around the current fix.
            mPoiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint, 1000));
            mPoiSearch.setOnPoiSearchListener(poiSearchListener);
        }

        PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Failed or null responses are dropped; mPoiResult keeps the previous page, so
                // hasMore still reflects that page.
                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null)
                    return;
                mPoiResult = poiResult;
                // A null adapter means search(1) just ran, so this page replaces the list;
                // otherwise the page is appended.
                if (mPoiItemAdapter == null) {//第一页
                    mPoiItemAdapter = new PoiItemAdapter(mPoiResult.getPois());
                    mRecyclerView.setAdapter(mPoiItemAdapter);
                } else {//加载下一页
                    // Example: after one page of 10, position is 10 and the next 10 items are
                    // inserted at positions 10 to 19, so only the new rows animate.
                    int position = mPoiItemAdapter.mPoiItems.size();
                    mPoiItemAdapter.mPoiItems.addAll(poiResult.getPois());
                    mPoiItemAdapter.notifyItemRangeInserted(position, poiResult.getPois().size());
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        };

        void search(int page) {
            if (page == 1) {
                // Clearing the adapter makes onPoiSearched install a fresh one instead of
                // appending page 1 to the old results.
                mPoiItemAdapter = null;//释放适配器
            }
            mQuery.setPageNum(page);
            mPoiSearch.searchPOIAsyn();
        }

        boolean hasMore() {
            // Before any result arrives, more pages are assumed, so the first load-more request is
            // not blocked.
            if (mPoiResult == null) //尚未搜索
                return true;
            // Example: with 3 pages reported, requested pages 1 and 2 allow loading more, and page
            // 3 does not.
            if (mPoiResult.getPageCount() > mQuery.getPageNum())
                return true;
            return false;//全部加载完毕
        }

        class PoiItemAdapter extends RecyclerView.Adapter<PoiItemHolder> {

            final static int PAGE = 10;
            List<PoiItem> mPoiItems;
            LoadMoreWrapper mWrapper;

            public PoiItemAdapter(List<PoiItem> poiItems) {
                mPoiItems = poiItems;
            }

            @Override
            public PoiItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_location, viewGroup, false);
                return new PoiItemHolder(view);
            }

            @Override
            public void onBindViewHolder(PoiItemHolder poiItemHolder, int i) {
                PoiItem item = mPoiItems.get(i);
                poiItemHolder.bindItem(item);
            }

            @Override
            public int getItemCount() {
                return mPoiItems.size();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // The wrapper is set up when this adapter is attached, so each new adapter from a
                // page-1 search gets its own wrapper.
                mWrapper = LoadMoreWrapper.with(this);
                mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Requests the page after the one last requested; when none remain,
                        // load-more is turned off, and because no-more display is disabled no end
                        // footer appears.
                        if (hasMore())
                            search(mQuery.getPageNum() + 1);
                        else
                            mWrapper.setLoadMoreEnabled(false);
                    }
                }).setShowNoMoreEnabled(false).into(recyclerView);
            }
        }
    }

    public class PoiItemHolder extends RecyclerView.ViewHolder {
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
            // Kept so that onClicked returns the item this row currently shows, since holders are
            // reused across rows.
            mPoiItem = item;
            mTitleTextView.setText(item.getTitle());
            mAddressTextView.setText(item.getSnippet());
        }

        @OnClick(R.id.item_layout)
        public void onClicked() {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_POI_ITEM, mPoiItem);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
