/*
 * Shows the comments of one exhibition in a paged list where each comment can be liked or unliked.
 * onCreate reads the exhibition id from the host activity's intent. onCreateView requests page 1
 * and, once it arrives, builds a FanAdapter over that response. When the adapter attaches, a
 * LoadMoreWrapper calls loadMore, which fetches the next page and appends it to the same response
 * list. Each FanHolder fills one row from a Comment and sends like or unlike requests, changing
 * the row only when the request's callback runs. After setupAdapter, the fragment's and the
 * adapter's response fields refer to the same object.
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
import com.dw.artree.network.landmark.ListCommentByExhibitionAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ExhibitionCommentsFragment extends BaseFragment {


    /**
     * onCreate reads this same key, written as a literal string, from the activity's intent rather
     * than from fragment arguments.
     */
    public static final String ARG_EXH_ID = "exh_id";
    public static final String EXTRA_FLAG = "flag";

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Starts as an empty response and is replaced by the first page in loadFans; setupAdapter
     * hands this reference to the adapter.
     */
    private ListCommentByExhibitionAPI.Response mResponse = new ListCommentByExhibitionAPI.Response();

    private FanAdapter mFanAdapter;
    // 展览id
    private Long landmakrkId;

    public static ExhibitionCommentsFragment newInstance() {
        return new ExhibitionCommentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the activity's intent, so the host activity must be started with an
        // exh_id extra; without it the id is 0.
        landmakrkId = getActivity().getIntent().getLongExtra("exh_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_comments, container, false);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The first request sets no page size, so ListCommentByExhibitionAPI's default applies;
        // later pages ask for 10.
        loadFans(1);

        // Pulling down only ends the refresh indicator; no request is sent and the list is left as
        // it is.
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

    public void back(){
        getActivity().finish();
    }

    private void loadFans(int page) {
        new ListCommentByExhibitionAPI(landmakrkId)
                .setPage(page)
                .buildPager().execute(getContext(), new Consumer<ListCommentByExhibitionAPI.Response>() {
            @Override
            public void doPostResponse(ListCommentByExhibitionAPI.Response response) {
                // The whole response replaces the previous one, and a new adapter is built each
                // time this callback runs.
                mResponse = response;
                setupAdapter();
            }
        });
    }

    private void setupAdapter() {
        // The response can arrive after the fragment is detached, and the adapter inflates rows
        // through getActivity(), so the adapter is only installed while the fragment is added.
        if (isAdded()) {
            mFanAdapter = new FanAdapter(mResponse);
            mRecyclerView.setAdapter(mFanAdapter);
        }
    }


    public class FanAdapter extends RecyclerView.Adapter<FanHolder> {

        private LoadMoreWrapper mWrapper;
        /**
         * This is the fragment's mResponse object; loadMore appends to its comment list and
         * updates its page number and no-more flag.
         */
        private ListCommentByExhibitionAPI.Response mResponse;

        public FanAdapter(ListCommentByExhibitionAPI.Response response) {
            mResponse = response;
        }

        @Override
        public FanHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_landmark_comment, viewGroup, false);

            return new FanHolder(view);
        }

        @Override
        public void onBindViewHolder(FanHolder fanHolder, int i) {

            Comment fan = mResponse.getLandmark_comments().get(i);
            fanHolder.bindItem(fan);
        }

        @Override
        public int getItemCount() {
            return mResponse.getLandmark_comments().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The wrapper is created when the adapter attaches and calls loadMore when more rows
            // are needed; its no-more footer is turned off.
            mWrapper = LoadMoreWrapper.with(this);

            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        private void loadMore() {
            // Once the server reports no more items, load-more is disabled and no request is
            // sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after current_page, 10 items at a time; for example, after page 1
            // it asks for page 2.
            new ListCommentByExhibitionAPI(landmakrkId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager().execute(getContext(),
                    new Consumer<ListCommentByExhibitionAPI.Response>() {
                        @Override
                        public void doPostResponse(ListCommentByExhibitionAPI.Response response) {
                            // Copying the page number and no-more flag into the shared response
                            // lets the next loadMore ask for the following page or stop.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());

                            // positionStart is read before addAll, so it is the index of the first
                            // new row: with 10 rows loaded and 10 returned, rows 10 to 19 are
                            // reported as inserted.
                            int positionStart = mResponse.getLandmark_comments().size();
                            mResponse.getLandmark_comments().addAll(response.getLandmark_comments());

                            notifyItemRangeInserted(positionStart, response.getLandmark_comments().size());
                        }
                    });
        }
    }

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

        /**
         * Records which comment the holder shows; the click listeners use the captured bindItem
         * parameter instead.
         */
        private Comment item;
        @BindView(R.id.like_image_view)
        ImageView mLikeImageView;
        @BindView(R.id.comment_image_view)
        ImageView mCommentImageView;

        public FanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Listeners are set again on every bind because holders are reused for other rows; each
         * new listener captures the current item, so a click acts on the comment now shown.
         */
        public void bindItem(final Comment item) {
            this.item = item;

            Glide.with(getContext()).load(item.getAuthor().getPic()).into(headpicImageView);

            headpicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's home page, passing the author's id under the key userId.
                    Intent i = new Intent(getContext(),UserHomeActivity.class);
                    i.putExtra("userId",item.getAuthor().getId());
                    startActivity(i);
                }
            });

            nameTextView.setText(item.getAuthor().getNickname());
            contentTextView.setText(item.getContent());
            timeTextView.setText(item.getPost_time_friendly());
            likeCountTextView.setText(item.getCount_like().toString());
            commentCountTextView.setText(item.getReply_count().toString());

            // 点击 跳到 评论列表

            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the comment's id as comment_id and EXTRA_FLAG
                    // set to "1".
                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);

                    i.putExtra("comment_id",item.getId());
                    i.putExtra(EXTRA_FLAG, "1");

                    startActivity(i);
                }
            });


            // The icon follows the like state stored on the comment, so a reused row shows the
            // state of its new comment.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The request is chosen from isI_like at click time, while icon, flag and
                    // count change only in the callback: a count of 5 becomes 4 after an unlike or
                    // 6 after a like.
                    if (item.isI_like()) {
                        new UnLikeLandmarkCommentAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like()-1);
                                        likeCountTextView.setText(item.getCount_like().toString());

                                    }
                                });
                    } else {
                        new LikeLandmarkCommentAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_p);
                                        item.setI_like(true);
                                        item.setCount_like(item.getCount_like()+1);
                                        likeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    }
                }
            });


        }
    }
}
