/*
 * Shows a paged list of users returned by FollowsAPI for the user id carried in the host
 * activity's intent. onCreate reads the id, and onCreateView sets up the list and fetches page 1.
 * The reply to that fetch builds a FocusAdapter around the response. The adapter appends later
 * pages to that same object whenever the load-more wrapper asks for them. Each row shows a
 * nickname, a portrait and an icon chosen from the user's follow flag, and tapping the portrait
 * opens that user's home screen. No follow requests are sent from these rows.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.FollowsAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MeHomeFocusFragment extends BaseFragment {

    private static final String TAG = "MeHomeFocusFragment";

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private FocusAdapter mFocusAdapter;
    private List<User> mArtists = new ArrayList<>();
    private Integer userId;
    /**
     * Starts empty and is replaced by the page-1 reply. The adapter is handed this same object and
     * appends later pages to it in place.
     */
    private FollowsAPI.Response mResponse = new FollowsAPI.Response();

    public static MeHomeFocusFragment newInstance() {
        return new MeHomeFocusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // Falls back to 0 when the intent carries no userId extra, and it needs an attached
        // activity.
        userId = intent.getIntExtra("userId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_focus, container, false);
        // Binding must come before the list setup below, which dereferences mRecyclerView.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

		// Only page 1 is requested here. The adapter is installed when that reply arrives.
		loadFocus(1);

        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh ends at once with no fetch, so pulling leaves the list as it is.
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

    private void setupAdapter() {
        // Replies that arrive after the fragment is detached install no adapter.
        if (isAdded()) {
            mFocusAdapter = new FocusAdapter(mResponse);
            mRecyclerView.setAdapter(mFocusAdapter);
        }
    }

    private void loadFocus(int page) {
        // Fetches only the first page and leaves the page size unset. The reply becomes mResponse
        // and gets a new adapter.
        new FollowsAPI(userId)
            .setPage(page)
            .buildPager()
            .execute(getContext(), new Consumer<FollowsAPI.Response>() {
                @Override
                public void doPostResponse(FollowsAPI.Response response) {
                    mResponse = response;
                    setupAdapter();
                }
        });
    }

    public class FocusAdapter extends RecyclerView.Adapter<FocusHolder> {
        private LoadMoreWrapper mWrapper;
        private FollowsAPI.Response mResponse;

        public FocusAdapter(FollowsAPI.Response response) {
            mResponse = response;
        }

        @Override
        public FocusHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_my_focus, viewGroup, false);
            return new FocusHolder(view);
        }

        @Override
        public void onBindViewHolder(FocusHolder portraitHolder, int position) {
            // Rows read the artists list of the shared response at bind time, so entries appended
            // by loadMore are shown once they are announced.
            User artist = mResponse.getArtists().get(position);
            portraitHolder.bindArtistItem(artist);
        }

        @Override
        public int getItemCount() {
            return mResponse.getArtists().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The wrapper calls loadMore when the end of the list is reached. Its no-more footer
            // is hidden.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        private void loadMore() {
            // When the server reported no more pages, load-more is disabled and no request
            // goes out.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            // Requests the next page at 10 users per page. For example, with current_page 1 and 15
            // users loaded, it asks for page 2. A reply of 10 users is appended and reported as 10
            // rows inserted from position 15.
            new FollowsAPI(userId)
                .setPage(mResponse.getCurrent_page() + 1)
                .setNum(10)
                .buildPager()
                .execute(getContext(), new Consumer<FollowsAPI.Response>() {
                    @Override
                    public void doPostResponse(FollowsAPI.Response response) {
                        // Copying the page and the no-more flag first lets the next call either
                        // continue from this page or stop.
                        mResponse.setCurrent_page(response.getCurrent_page());
                        mResponse.setNomore(response.isNomore());
                        // Taken before addAll because it is the index of the first new row.
                        int position = mResponse.getArtists().size();
                        mResponse.getArtists().addAll(response.getArtists());
                        notifyItemRangeInserted(position, response.getArtists().size());
                }
            });
        }

    }

    /**
     * Looks up its views with findViewById in the constructor and handles no taps on the operation
     * icon.
     */
    public class FocusHolder extends RecyclerView.ViewHolder {
        private CircleImageView mPortraitImageView;
        private TextView mNicknameTextView;
        private ImageView mOperImageView;

        public FocusHolder(View itemView) {
            super(itemView);
            mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portait_circle_view);
            mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mOperImageView = (ImageView) itemView.findViewById(R.id.oper_image_view);
        }

        public void bindArtistItem(User item) {
            mNicknameTextView.setText(item.getNickname());
            Glide.with(itemView.getContext())
                .load(item.getPic())
                .into(mPortraitImageView);
            // The listener is replaced on each bind and captures this bind's item, so a recycled
            // row opens the user it shows now.
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
					i.putExtra("userId", item.getId());
                    startActivity(i);
                }
            });

            // The follow flag picks between two icons. This row never changes the flag itself.
            if (item.getI_follow()) {
                mOperImageView.setImageResource(R.drawable.btn_each_attention);
			} else {
                mOperImageView.setImageResource(R.drawable.btn_attention);
            }
        }

        public void bindDrawable(Drawable drawable) {
			itemView.setBackground(drawable);
		}

    }
}
