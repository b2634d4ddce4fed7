/*
 * Shows the users who liked a topic, fetched page by page through ListLikeAPI. onCreate reads the
 * topic id that newInstance placed in the arguments. onCreateView binds the views, sets up a
 * vertical list with dividers and requests page 1. When that response arrives, it is wrapped in a
 * new FocusAdapter; once attached to the RecyclerView, a LoadMoreWrapper calls loadMore near the
 * end of the list. loadMore requests the next page and appends its users into the same response
 * object. Pull-to-refresh finishes at once without reloading anything.
 */
package com.dw.artree.fragments;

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
import com.dw.artree.network.social.ListLikeAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainHomeListLikeFragment extends BaseFragment {

    private static final String TAG = "MainHomeListLikeFragment";

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    public static final String ARG_TOPIC_ID = "topic_id";

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set in onCreate and sent with every page request, both first and later.
     */
    private Long mTopicId;

    private FocusAdapter mFocusAdapter;
    private List<User> mArtists = new ArrayList<>();
    /**
     * Replaced whole by the first page's response in loadFocus.
     */
    private ListLikeAPI.Response mResponse = new ListLikeAPI.Response();

    public MainHomeListLikeFragment() {
    }

    /**
     * topicId must be non-null, because putLong takes a primitive long and unboxing null throws a
     * NullPointerException.
     */
    public static MainHomeListLikeFragment newInstance(Long topicId) {
        Bundle args = new Bundle();
        args.putLong(ARG_TOPIC_ID, topicId);
        MainHomeListLikeFragment fragment = new MainHomeListLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been made by newInstance; with the plain constructor there
        // is no argument bundle to read.
        mTopicId = getArguments().getLong(ARG_TOPIC_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_list_like, container, false);
        // Binding must come before mRecyclerView and mPtrUI are used below; it also wires the back
        // button's click to onViewClicked.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The list stays empty until this first response arrives and setupAdapter installs an
        // adapter.
        loadFocus(1);

        // The refresh is ended immediately, so pulling down only shows the gesture and loads no
        // data.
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
        }
    }

    public void back() {
        getActivity().finish();
    }

    /**
     * The response can arrive after the fragment has left its activity; isAdded skips the adapter
     * then. Each call builds a new adapter, so paging restarts from whatever response was passed
     * in.
     */
    private void setupAdapter() {
        if (isAdded()) {
            mFocusAdapter = new FocusAdapter(mResponse);
            mRecyclerView.setAdapter(mFocusAdapter);
        }
    }

    private void loadFocus(int page) {
        new ListLikeAPI(mTopicId).setPage(page).buildPager().execute(getContext(), new Consumer<ListLikeAPI.Response>() {
            @Override
            public void doPostResponse(ListLikeAPI.Response response) {
                mResponse = response;
                setupAdapter();
            }
        });
    }

    /**
     * Shares the response object it is given with the fragment at construction. Its own mResponse
     * field shadows the fragment's, and loadMore grows that object in place.
     */
    public class FocusAdapter extends RecyclerView.Adapter<FocusHolder> {

        private LoadMoreWrapper mWrapper;
        private ListLikeAPI.Response mResponse;

        public FocusAdapter(ListLikeAPI.Response response) {
            this.mResponse = response;
        }

        @Override
        public FocusHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.item_likes, viewGroup, false);
            return new FocusHolder(view);
        }

        @Override
        public void onBindViewHolder(FocusHolder portraitHolder, int position) {
            User artist = mResponse.getUsers().get(position);
            portraitHolder.bindArtistItem(artist);
        }

        @Override
        public int getItemCount() {
            // Grows as loadMore appends each page's users to the same list.
            return mResponse.getUsers().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // The wrapper goes into the RecyclerView in place of this adapter and adds the
            // load-more trigger. setShowNoMoreEnabled(false) hides the end-of-list footer.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        // load the next page of users who liked the topic
        private void loadMore() {
            // Disabling stops further triggers, and no page is requested once nomore is set.
            if (this.mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            // For example, with current_page 1 this requests page 2. Unlike loadFocus, it sets a
            // page size of 10.
            int nextPageNumber = this.mResponse.getCurrent_page() + 1;
            new ListLikeAPI(mTopicId).setPage(nextPageNumber).setNum(10).buildPager().execute(getContext(), new Consumer<ListLikeAPI.Response>() {
                @Override
                public void doPostResponse(ListLikeAPI.Response response) {
                    // Copying the paging state makes the next loadMore ask for the following page
                    // and stop once nomore is true.
                    mResponse.setCurrent_page(response.getCurrent_page());
                    mResponse.setNomore(response.isNomore());

                    // Taken before addAll, so with 10 users already shown and 10 arriving, rows 10
                    // to 19 are reported as inserted.
                    int positionStart = mResponse.getUsers().size();
                    mResponse.getUsers().addAll(response.getUsers());
                    notifyItemRangeInserted(positionStart, response.getUsers().size());
                }
            });
        }
    }

    public class FocusHolder extends RecyclerView.ViewHolder {
        private CircleImageView mPortraitImageView;
        private TextView mNicknameTextView;
        private ImageView mOperImageView;

        public FocusHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused for every item it binds.
            mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portait_circle_view);
            mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mOperImageView = (ImageView) itemView.findViewById(R.id.oper_image_view);
        }

        public void bindArtistItem(final User item) {
            mNicknameTextView.setText(item.getNickname());
            Glide.with(itemView.getContext())
                    .load(item.getPic())
                    .into(this.mPortraitImageView);
            // The listener is replaced on each bind, and it captures the final item, so a recycled
            // row opens the user it currently shows.
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getId());
                    startActivity(i);
                }
            });

            if (item.getI_follow()) {
                mOperImageView.setImageResource(R.drawable.btn_each_attention);
            } else {
                mOperImageView.setImageResource(R.drawable.btn_attention);
            }
            mOperImageView.setVisibility(View.GONE);

        }

        public void bindDrawable(Drawable drawable) {
            itemView.setBackground(drawable);
        }
    }
}
