/*
 * Shows a landmark's comments in a paged list that grows as the user scrolls, with a like toggle
 * on each row. onCreate reads the landmark id from the host activity's intent. onCreateView then
 * fetches page 1 and, when it arrives, builds a FanAdapter around that response. The adapter
 * shares the response object and appends later pages into its comment list when the end of the
 * list is reached. Each FanHolder fills a row from one Comment and wires taps to the author's
 * profile, the comment's detail screen and a like or unlike request.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.dw.artree.activities.MainHomeDetailExhActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Comment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.landmark.LikeLandmarkCommentAPI;
import com.dw.artree.network.landmark.ListCommentByLandmarkAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class LandmarkCommentsFragment extends BaseFragment {

    public LandmarkCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Key for an extra read from the host activity's intent, not from fragment arguments, since
     * newInstance sets none.
     */
    public static final String ARG_LANDMAKR_ID = "landmark_id";
    private Long landmakrkId;

    public static final String EXTRA_FLAG = "flag";

    public static LandmarkCommentsFragment newInstance() {
        return new LandmarkCommentsFragment();
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    private FanAdapter mFanAdapter;
    /**
     * Placeholder until the first page arrives, then replaced by that page's response, the same
     * object the adapter is given.
     */
    private ListCommentByLandmarkAPI.Response mResponse = new ListCommentByLandmarkAPI.Response();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the intent carries no id.
        landmakrkId = getActivity().getIntent().getLongExtra(ARG_LANDMAKR_ID, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landmark_comments, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The first page is requested before the view is returned. The adapter is attached only
        // when the response arrives, so the list starts empty.
        loadFans(1);
        //下拉刷新
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends the pull gesture at once; the list keeps its current data.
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
     * Fetches one page and replaces the whole list with it through setupAdapter; it is called only
     * for page 1.
     */
    private void loadFans(int page) {
        new ListCommentByLandmarkAPI(landmakrkId)
                .setPage(page)
                .buildPager()
                .execute(getContext(), new Consumer<ListCommentByLandmarkAPI.Response>() {
                    @Override
                    public void doPostResponse(ListCommentByLandmarkAPI.Response response) {
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // The response can arrive after the fragment has left its activity. Skipping then avoids
        // building an adapter for a view that is no longer attached.
        if (isAdded()) {
            mFanAdapter = new FanAdapter(mResponse);
            mRecyclerView.setAdapter(mFanAdapter);
        }
    }

    /**
     * Rows map one to one, by index, onto the comment list of the response it wraps.
     */
    public class FanAdapter extends RecyclerView.Adapter<FanHolder> {
        private ListCommentByLandmarkAPI.Response mResponse;

        private LoadMoreWrapper mWrapper;

        public FanAdapter(ListCommentByLandmarkAPI.Response response) {
            mResponse = response;
        }

        @Override
        public FanHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_landmark_comment, viewGroup, false);
            return new FanHolder(view);
        }

        @Override
        public void onBindViewHolder(FanHolder fanHolder, int position) {
            Comment fan = mResponse.getLandmark_comments().get(position);
            fanHolder.bindItem(fan);
        }

        @Override
        public int getItemCount() {
            return mResponse.getLandmark_comments().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter so that reaching the end of the list calls loadMore. The "no
            // more" footer is turned off, so the list simply stops growing.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }


        /**
         * Requests the page after current_page, 10 comments at a time, and merges it into the
         * shared response.
         */
        private void loadMore() {
            // Once the server has reported no more pages, the wrapper is disabled and no further
            // requests go out.
            if (mResponse.isNomore()){
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            new ListCommentByLandmarkAPI(landmakrkId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListCommentByLandmarkAPI.Response>() {
                        @Override
                        public void doPostResponse(ListCommentByLandmarkAPI.Response response) {
                            // The page number and end flag are copied first so the next loadMore
                            // asks for the following page. For example, current_page 2 leads to a
                            // request for page 3, which then becomes current.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());
                            // The old size is taken before appending, so it is the index of the
                            // first new row. With 20 rows and 10 new ones, rows 20 to 29 are
                            // reported as inserted.
                            int position = mResponse.getLandmark_comments().size();
                            mResponse.getLandmark_comments().addAll(response.getLandmark_comments());
                            FanAdapter.this.notifyItemRangeInserted(position, response.getLandmark_comments().size());
                        }
                    });
        }

    }

    /**
     * Holds one comment row. Its views are filled in by the generated binding when the constructor
     * calls ButterKnife.bind.
     */
    public class FanHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.headpic_image_view)
        CircleImageView headpicImageView;
        @BindView(R.id.name_text_view)
        TextView nameTextView;
        @BindView(R.id.content_text_view)
        TextView contentTextView;
        @BindView(R.id.time_text_view)
        TextView timeTextView;
        @BindView(R.id.like_count_text_view)
        TextView likeCountTextView;
        @BindView(R.id.comment_count_text_view)
        TextView commentCountTextView;
        @BindView(R.id.like_image_view)
        ImageView mLikeImageView;
        @BindView(R.id.comment_image_view)
        ImageView mCommentImageView;
        /**
         * Comment last bound to this holder, replaced on every bindItem as rows are recycled.
         */
        private Comment item;

        public FanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view is set and every listener replaced on each call, so a recycled holder keeps
         * nothing from its previous comment. The listeners capture the item parameter, the comment
         * for this bind.
         */
        public void bindItem(Comment item) {
            this.item = item;
            Glide.with(getContext()).load(item.getAuthor().getPic()).into(headpicImageView);
            headpicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getAuthor().getId());
                    startActivity(i);
                }
            });

            nameTextView.setText(item.getAuthor().getNickname());
            contentTextView.setText(item.getContent());
            timeTextView.setText(item.getPost_time_friendly());
            // The counts are objects turned into text with toString. Passing a plain int to
            // setText would be read as a string resource id.
            likeCountTextView.setText(item.getCount_like().toString());
            commentCountTextView.setText(item.getReply_count().toString());

            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra("comment_id", item.getId());
                    i.putExtra(EXTRA_FLAG, "1");
                    startActivity(i);
                }
            });

            // The icon reflects the server-reported like state at bind time.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The branch follows the current flag, which the callbacks below flip, so
                    // repeated taps alternate between unlike and like requests.
                    if (item.isI_like()) {
                        new UnLikeLandmarkCommentAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)v).setImageResource(R.drawable.like_n);
                                        // Icon, flag and count change only in the response
                                        // callback, so the row stays as it was until the server
                                        // answers. For example, a liked comment with 5 likes
                                        // becomes unliked with 4.
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        likeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeLandmarkCommentAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)v).setImageResource(R.drawable.like_p);
                                        item.setI_like(true);
                                        // Mirrors the unlike branch: 5 likes become 6 and the
                                        // filled icon is shown.
                                        item.setCount_like(item.getCount_like() + 1);
                                        likeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    }
                }
            });
        }

    }

}
