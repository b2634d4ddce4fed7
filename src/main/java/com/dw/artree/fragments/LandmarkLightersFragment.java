/*
 * Shows the users who lit a landmark, each row with portrait, nickname and points, loaded page by
 * page from ListLandmarkArtistAPI. onCreate reads the landmark id from the host activity's intent.
 * onCreateView sets up a vertical divided list and requests page 1. That response becomes
 * mResponse, and a FanAdapter is built around it. When the adapter attaches, a LoadMoreWrapper
 * calls loadMore as the list end is reached, and loadMore appends later pages into the same
 * Response object. Tapping a portrait opens that user's home screen.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.LightSum;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListLandmarkArtistAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class LandmarkLightersFragment extends BaseFragment {
    private static final String TAG = "LandmarkLightersFragment";
    public static final String ARG_LANDMAKR_ID="landmark_id";

    @BindView(R.id.ptr_ui)PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)RecyclerView mRecyclerView;

    /**
     * Read from the activity intent, not from fragment arguments; it is 0 when the extra is
     * missing.
     */
    private Long landmakrkId;
    /**
     * Starts as an empty Response until the first page arrives. The adapter then holds this same
     * object, and loadMore grows it in place.
     */
    private ListLandmarkArtistAPI.Response mResponse = new ListLandmarkArtistAPI.Response();
    private FanAdapter mFanAdapter;

    public LandmarkLightersFragment() {
        // Required empty public constructor
    }

    public static LandmarkLightersFragment newInstance() {
        return new LandmarkLightersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        landmakrkId = getActivity().getIntent().getLongExtra(ARG_LANDMAKR_ID,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_landmark_lighters, container, false);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                linearLayoutManager.getOrientation());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The request is asynchronous, so the list stays empty until the response callback builds
        // the adapter.
        loadFans(1);
        // Pull-to-refresh only ends the refresh animation right away; it does not reload any data.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });
        return view;
    }

    @OnClick(R.id.backImageView)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
            default:
                break;
        }
    }

    public void back(){
        getActivity().finish();
    }


    private void loadFans(int page) {
        new ListLandmarkArtistAPI(landmakrkId)
                .setPage(page)
                .buildPager()
                .execute(
                        getContext(),
                        new Consumer<ListLandmarkArtistAPI.Response>() {
                            @Override
                            public void doPostResponse(ListLandmarkArtistAPI.Response response) {
                                // Replaces the whole data set and builds a fresh adapter instead
                                // of appending to the current one.
                                mResponse = response;
                                setupAdapter();
                            }
                        }
                );
    }

    private void setupAdapter() {
        // The response can arrive after the fragment has left its activity; in that case the
        // adapter is not installed.
        if (isAdded()) {
            mFanAdapter = new FanAdapter(mResponse);
            mRecyclerView.setAdapter(mFanAdapter);
        }
    }


    //
    // Holder
    //

    public class FanHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portait_circle_view)CircleImageView mPortraitImageView;
        @BindView(R.id.nickname_text_view)TextView mNicknameTextView;
        @BindView(R.id.light_text_view)TextView mLightTextView;

        /**
         * Stored per holder so the click listener opens the user bound most recently, because
         * holders are reused for other rows.
         */
        private User item;

        public FanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindArtistItem(LightSum lightSum) {
            item = lightSum.getBzuser();
            mNicknameTextView.setText(item.getNickname());
            Glide.with(itemView.getContext()).load(item.getPic()).into(mPortraitImageView);

            // A new listener is set on every bind, which replaces the one left from the holder's
            // previous row.
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId",item.getId());
                    startActivity(i);
                }
            });
            // A point value of 5, for example, is shown as "+5".
            mLightTextView.setText("+"+lightSum.getPoint());
        }
    }

    //
    // Adapter
    //

    public class FanAdapter extends RecyclerView.Adapter<FanHolder> {
        /**
         * Created only in onAttachedToRecyclerView, so loadMore relies on the adapter having been
         * attached first.
         */
        private LoadMoreWrapper mWrapper;
        private ListLandmarkArtistAPI.Response mResponse;

        public FanAdapter(ListLandmarkArtistAPI.Response response) {
            this.mResponse = response;
        }

        @Override
        public FanHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_landmark_lighters, viewGroup, false);
            return new FanHolder(view);
        }

        @Override
        public void onBindViewHolder(FanHolder fanHolder, int position) {
            // Adapter positions map directly onto light_sums, whose size is what getItemCount
            // reports.
            LightSum item = this.mResponse.getLight_sums().get(position);
            fanHolder.bindArtistItem(item);
        }

        @Override
        public int getItemCount() {
            return this.mResponse.getLight_sums().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // into installs the wrapper on the recycler view around this adapter, which is what
            // makes loadMore fire at the list end. setShowNoMoreEnabled(false) suppresses the
            // wrapper's no-more indicator.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper
                    .setListener(
                            new LoadMoreAdapter.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                                    loadMore();
                                }
                            }
                    )
                    .setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }

        private void loadMore() {
            // Once the last response said there is no more, further load-more triggers are turned
            // off and no request is sent.
            if (this.mResponse.isNomore()) {
                this.mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after the last one loaded, 10 entries at a time; for example,
            // after page 1 it requests page 2.
            new ListLandmarkArtistAPI(landmakrkId)
                    .setPage(this.mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(
                            getContext(),
                            new Consumer<ListLandmarkArtistAPI.Response>() {
                                @Override
                                public void doPostResponse(ListLandmarkArtistAPI.Response response) {
                                    // Paging state is updated first, so the next loadMore requests
                                    // the following page and sees whether the server reported no
                                    // more.
                                    mResponse.setCurrent_page(response.getCurrent_page());
                                    mResponse.setNomore(response.isNomore());

                                    // The old size is captured before addAll and marks where the
                                    // new rows begin. With 10 existing rows and 10 new ones, rows
                                    // 10 to 19 are announced as inserted.
                                    int positionStart = mResponse.getLight_sums().size();
                                    mResponse.getLight_sums().addAll(response.getLight_sums());

                                    notifyItemRangeInserted(positionStart, response.getLight_sums().size());
                                }
                            }
                    );
        }

    }
}
