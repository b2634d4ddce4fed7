/*
 * Shows a paged list of the fans returned by FansAPI for the user id carried in the host
 * activity's intent, with a follow button on each row. onCreate reads the id, and onCreateView
 * sets up the list and fetches page 1. The reply to that fetch builds a FanAdapter around the
 * response. The adapter appends later pages to that same response object whenever the load-more
 * wrapper asks for them. Each FanHolder sends a follow request when its button is tapped and marks
 * the shared User as followed, so a row that is bound again keeps the followed state.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.FansAPI;
import com.dw.artree.network.social.FlowAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MeHomeFansFragment extends BaseFragment {

    private static final String TAG = "MeHomeFansFragment";

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private FanAdapter mFanAdapter;
    private Integer userId;
    /**
     * Starts as an empty response and is replaced by the page-1 reply. The adapter receives this
     * same object, so the pages it appends also show up here.
     */
    private FansAPI.Response mResponse = new FansAPI.Response();

    public static MeHomeFansFragment newInstance() {
        return new MeHomeFansFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // getIntExtra yields 0 when the intent has no userId extra. getActivity is dereferenced
        // here, so the fragment must already be attached.
        userId = intent.getIntExtra("userId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_fans, container, false);
        // unbinder is inherited from the base fragment. Binding has to come first, because the
        // setup below dereferences mRecyclerView.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

		// Only page 1 is fetched here. No adapter is set until the reply arrives, so the list
		// stays empty in the meantime.
		loadFans(1);

        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull is closed at once and nothing is fetched, so pulling does not reload
                // the list.
                frame.refreshComplete();
            }
        });

        return view;
    }

    @OnClick({
        R.id.backImageView,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
        }
    }

    public void back() {
        Activity activity = getActivity();
        activity.finish();
    }

    /**
     * Used only for page 1. It calls no setNum, unlike loadMore, which asks for 10. The reply
     * replaces mResponse and rebuilds the adapter from scratch.
     */
    private void loadFans(int page) {
        new FansAPI(userId)
            .setPage(page)
            .buildPager()
            .execute(getContext(), new Consumer<FansAPI.Response>() {
                @Override
                public void doPostResponse(FansAPI.Response response) {
                    mResponse = response;
                    setupAdapter();
                }
            });
    }

    private void setupAdapter() {
        // A reply that arrives after the fragment has been detached is dropped and does not touch
        // the list.
        if (isAdded()) {
            mFanAdapter = new FanAdapter(mResponse);
            mRecyclerView.setAdapter(mFanAdapter);
        }
    }

    /**
     * Row count and row content both read the response's fans list at the moment they are called,
     * so fans appended in place appear once the insertion is announced.
     */
    public class FanAdapter extends RecyclerView.Adapter<FanHolder> {
        private LoadMoreWrapper mWrapper;
        /**
         * This is the same object the fragment passed in, so loadMore grows the fragment's
         * response too.
         */
        private FansAPI.Response mResponse;

        public FanAdapter(FansAPI.Response response) {
            mResponse = response;
        }

        @Override
        public FanHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_my_fans, viewGroup, false);
            return new FanHolder(view);
        }

        @Override
        public void onBindViewHolder(FanHolder fanHolder, int position) {
            User fan = mResponse.getFans().get(position);
            fanHolder.bindArtistItem(fan);
        }

        @Override
        public int getItemCount() {
            return mResponse.getFans().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The wrapper calls the listener when the end of the list needs more rows. The no-more
            // footer is turned off.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        private void loadMore() {
            // Once the last response said there are no more pages, load-more is turned off and
            // no request is sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            // Asks for the page after the last one loaded, 10 fans at a time. For example, with
            // current_page 2 and 20 fans shown, it requests page 3. A reply of 10 fans is then
            // appended and reported as 10 rows inserted from position 20.
            new FansAPI(userId)
                .setPage(mResponse.getCurrent_page() + 1)
                .setNum(10)
                .buildPager()
                .execute(getContext(), new Consumer<FansAPI.Response>() {
                    @Override
                    public void doPostResponse(FansAPI.Response response) {
                        // The page number and the no-more flag are copied first, so the next
                        // loadMore asks for the right page or stops.
                        mResponse.setCurrent_page(response.getCurrent_page());
                        mResponse.setNomore(response.isNomore());
                        // The old size is the first inserted position, so it has to be read before
                        // addAll.
                        int position = mResponse.getFans().size();
                        mResponse.getFans().addAll(response.getFans());
                        notifyItemRangeInserted(position, response.getFans().size());
                }
            });
        }
    }

    /**
     * One recycled row. bindArtistItem refreshes it each time it is reused, and item records which
     * fan it shows now, so that late replies can tell whether the row has moved on.
     */
    public class FanHolder extends RecyclerView.ViewHolder {
        private User item;
        /**
         * True only when the shown fan is not yet followed and no follow request for it is
         * pending. It gates the follow button, so a
         * second tap does not send another request.
         */
        private boolean focusable;

        @BindView(R.id.portait_circle_view)
        CircleImageView mPortraitImageView;
        @BindView(R.id.nickname_text_view)
        TextView mNicknameTextView;
        @BindView(R.id.oper_image_view)
        ImageView mOperImageView;

        public FanHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields and connects operation-view taps to
            // onViewClicked.
            ButterKnife.bind(this, itemView);
        }

        public void bindArtistItem(User item) {
            this.item = item;

            mNicknameTextView.setText(item.getNickname());
            // Glide loads the portrait asynchronously. The portrait listener is replaced on every
            // bind, so a tap opens UserHomeActivity with the id of the fan shown now, under the
            // same userId key that onCreate reads.
            Glide.with(itemView.getContext())
                .load(item.getPic())
                .into(mPortraitImageView);
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
					i.putExtra("userId", item.getId());
                    startActivity(i);
                }
            });

			// focusable is set again on every bind, since a recycled holder may still carry the
			// state of its previous row.
			if (item.getI_follow()) {
                focusable = false;
                mOperImageView.setImageResource(R.drawable.btn_attention);
			} else {
                focusable = true;
                mOperImageView.setImageResource(R.drawable.btn_no_attention);
			}
        }

        @OnClick({
            R.id.oper_image_view,
        })
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.oper_image_view:
                    if (focusable) {
                        focus();
                    }
                    break;
            }
        }

        private void focus() {
            // The item is captured when the request starts. If the holder is rebound to another
            // row before the reply arrives, the toast still names the captured item and the icon
            // is left alone.
            final User user = item;
            focusable = false;
            new FlowAPI(user.getId())
                .always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        // Any reply or failure ends the pending request, so a failed follow can
                        // be tapped again; a success marks the row followed below.
                        if (item == user) {
                            // On success the order of the two callbacks makes no difference. If
                            // this one runs first, focusable becomes true and the success callback
                            // then sets it to false. If it runs second, getI_follow is already
                            // true, so it yields false.
                            focusable = !user.getI_follow();
                        }
                    }
                })
                .execute(getContext(), new Consumer<FlowAPI.Response>() {
                    @Override
                    public void doPostResponse(FlowAPI.Response response) {
                        String pop = String.format("已关注：%s，你们现在是好友了", user.getName());
                        Toast.makeText(getContext(), pop, Toast.LENGTH_SHORT)
                            .show();
                        // Marking the shared User as followed makes any later bind of this fan
                        // show the followed icon and leave the button disabled.
                        user.setI_follow(true);
                        if (item == user) {
                            focusable = false;
                            mOperImageView.setImageResource(R.drawable.btn_attention);
                        }
                    }
            });
        }

    }

}
