/*
 * Shows the staff of one landmark as a vertical list with dividers, filled page by page from
 * ListLandmarkStaffAPI. onCreate reads the landmark id from the host activity's intent.
 * onCreateView binds the views and requests page 1, and that response replaces mResponse and gets
 * a fresh FanAdapter. The adapter then requests later pages through a LoadMoreWrapper and appends
 * them to the same response object until the server reports no more. Tapping a portrait opens that
 * user's home screen.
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
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListLandmarkStaffAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class LandmarkWorkersFragment extends BaseFragment {

    private static final String TAG = "LandmarkWorkersFragment";

    public static final String ARG_LANDMAKR_ID = "landmark_id";

    private FanAdapter mFanAdapter;

    /**
     * Starts as a fresh response object so the field is not null before the first page arrives,
     * and is replaced whole by the result of loadFans.
     */
    private ListLandmarkStaffAPI.Response mResponse = new ListLandmarkStaffAPI.Response();

    private Long landmakrkId;

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public static LandmarkWorkersFragment newInstance() {
        return new LandmarkWorkersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity's intent rather than from fragment arguments. A missing extra
        // gives 0, which is passed to the API as it is.
        landmakrkId = getActivity().getIntent().getLongExtra(ARG_LANDMAKR_ID, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_landmark_workers, container, false);
        // The returned Unbinder is kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The request is asynchronous, so no adapter is set and the list stays empty until the
        // response arrives.
        loadFans(1);

        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh ends at once and reloads no data.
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
        }
    }

    public void back() {
        getActivity().finish();
    }


    /**
     * 加载地标工作人员列表
     *
     * @param page 页码
     */
    private void loadFans(int page) {
        // setNum is not called here, so the first page uses the API's default size, while loadMore
        // asks for 10 per page.
        new ListLandmarkStaffAPI(landmakrkId)
                .setPage(page)
                .buildPager()
                .execute(getContext(), new Consumer<ListLandmarkStaffAPI.Response>() {
                    @Override
                    public void doPostResponse(ListLandmarkStaffAPI.Response response) {
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // The response can arrive after the fragment has been detached. isAdded keeps the view
        // from being touched in that case, but mResponse has already been updated.
        if (isAdded()) {
            mFanAdapter = new FanAdapter(mResponse);
            mRecyclerView.setAdapter(mFanAdapter);
        }
    }

    public class FanAdapter extends RecyclerView.Adapter<FanHolder> {

        /**
         * Set from the fragment's mResponse in setupAdapter, so both fields point to the same
         * object. loadMore changes it in place, and the fragment sees the appended staff as well.
         */
        private ListLandmarkStaffAPI.Response mResponse;
        private LoadMoreWrapper mWrapper;

        public FanAdapter(ListLandmarkStaffAPI.Response response) {
            mResponse = response;
        }

        @Override
        public FanHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_landmark_workers, viewGroup, false);
            return new FanHolder(view);
        }

        @Override
        public void onBindViewHolder(FanHolder fanHolder, int position) {
            User fan = mResponse.getStaff().get(position);
            fanHolder.bindArtistItem(fan);
        }

        @Override
        public int getItemCount() {
            return mResponse.getStaff().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Wraps this adapter to add load-more behaviour, and into() hands the wrapped adapter
            // to the RecyclerView. The "no more" footer is turned off.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }

        private void loadMore() {
            // After a response has reported no more pages, any further trigger turns off the
            // wrapper's loading and sends no request.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Requests the page after the last one received: if the current page is 2, this asks
            // for page 3, with 10 staff per page.
            new ListLandmarkStaffAPI(landmakrkId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListLandmarkStaffAPI.Response>() {
                        @Override
                        public void doPostResponse(ListLandmarkStaffAPI.Response response) {
                            // Only the paging state and the staff list are merged into the
                            // existing response. Other fields keep their first-page values.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());

                            // The insert position must be read before addAll. For example, with 10
                            // staff shown and 10 arriving, position is 10, and rows 10 to 19 are
                            // announced as inserted.
                            int position = mResponse.getStaff().size();
                            mResponse.getStaff().addAll(response.getStaff());

                            notifyItemRangeInserted(position,
                                    response.getStaff().size());
                        }
                    });
        }
    }

    public class FanHolder extends RecyclerView.ViewHolder {
        private User item;
        private boolean focusable;


        @BindView(R.id.portait_circle_view)
        CircleImageView mPortraitImageView;
        @BindView(R.id.nickname_text_view)
        TextView mNicknameTextView;

        public FanHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bindArtistItem(final User item) {
            this.item = item;
            mNicknameTextView.setText(item.getNickname());

            Glide.with(itemView.getContext()).load(item.getPic()).into(mPortraitImageView);
            // Holders are recycled, so a new listener is set on each bind. The item it captures is
            // the one just bound to this holder.
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens UserHomeActivity with the tapped staff member's id passed under the
                    // "userId" extra.
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getId());
                    startActivity(i);
                }
            });

        }

    }
}
