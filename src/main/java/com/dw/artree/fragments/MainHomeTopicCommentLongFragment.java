/*
 * Shows one topic's forwarded comments as a paged vertical list. Once the view is created, page 1
 * is requested through ListForwardAPI, and the reply becomes a new CommentAdapter that shares the
 * fragment's response object. When attached, the adapter wraps itself in a LoadMoreWrapper.
 * Reaching the end of the list asks for the next page, which is appended to the shared response's
 * forwards list. Each row holder shows the author, text, time and like count, toggles likes
 * through the like and unlike APIs, and opens a user or detail screen.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MainHomeDetailYipingActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.models.Comment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.LikeCommentAPI;
import com.dw.artree.network.social.ListForwardAPI;
import com.dw.artree.network.social.UnlikeCommentAPI;
import com.dw.artree.utils.Androids;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainHomeTopicCommentLongFragment extends Fragment {
    /**
     * Bundle key for the topic id. newInstance writes it, and onCreate reads it back, falling back
     * to 0 when it is absent.
     */
    public static final String ARG_TOPIC_ID = "topic_id";

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    private Long mTopicId;
    /**
     * Starts as an empty response and is replaced by the first page. After setupAdapter it is the
     * same object the adapter appends later pages to.
     */
    private ListForwardAPI.Response mResponse = new ListForwardAPI.Response();
    private CommentAdapter mCommentAdapter;

    public MainHomeTopicCommentLongFragment() {
    }

    public static MainHomeTopicCommentLongFragment newInstance(Long topicId) {
        MainHomeTopicCommentLongFragment fragment = new MainHomeTopicCommentLongFragment();

        Bundle args = new Bundle();
        // putLong takes a primitive, so the Long is unboxed here and topicId must not be null.
        args.putLong(ARG_TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicId = getArguments().getLong(ARG_TOPIC_ID, 0);
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = prefs.getString("me", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_topic_comment, container, false);
        // Binding must come before the recycler view is used just below, because ButterKnife
        // assigns mRecyclerView here.
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Only the first page is requested here. Later pages come from the adapter's loadMore,
        // which continues from the page number stored in the response.
        loadComment(1);

        return view;
    }

    private void loadComment(int page) {
        // The response arrives asynchronously in the consumer. Each reply replaces mResponse and
        // builds a fresh adapter, so calling this again restarts the list from the given page.
        new ListForwardAPI(mTopicId)
                .setPage(page)
                .buildPager().execute(getContext(), new Consumer<ListForwardAPI.Response>() {
            @Override
            public void doPostResponse(ListForwardAPI.Response response) {
                mResponse = response;
                setupAdapter();
            }
        });
    }

    private void setupAdapter() {
        // The reply can arrive after the fragment is detached, and isAdded then skips touching the
        // view.
        if (isAdded()) {
            mCommentAdapter = new CommentAdapter(mResponse);
            mRecyclerView.setAdapter(mCommentAdapter);

        }
    }



    public class CommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headpic_image_view) CircleImageView mHeadPicImageView;
        @BindView(R.id.name_text_view) TextView mNameTextView;
        @BindView(R.id.content_text_view) TextView mContentView;
        @BindView(R.id.time_text_view) TextView mTimeTextView;
        @BindView(R.id.like_count_text_view) TextView mLikeCountTextView;
        @BindView(R.id.like_image_view) ImageView mLikeImageView;
        @BindView(R.id.reply_user_text_view) TextView mReplyUserTextView;
        @BindView(R.id.reply_content_text_view) TextView mReplyContentTextView;
        private Comment item;


        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reply views are hidden for every row, and nothing in bindtItem makes them visible
            // again.
            mReplyUserTextView.setVisibility(View.GONE);
            mReplyContentTextView.setVisibility(View.GONE);
            // Tapping a row closes the host activity's comment entry: both comment buttons and the
            // emoji panel are hidden, the keyboard is dismissed, and the bottom bar replaces the
            // comment layout. The two buttons are null-checked so that a host without them is
            // tolerated.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View comment1Button = getActivity().findViewById(R.id.comment1_image_view);
                    if (comment1Button != null) {
                        comment1Button.setVisibility(View.GONE);
                    }
                    View comment2Button = getActivity().findViewById(R.id.comment2_image_view);
                    if (comment2Button != null) {
                        comment2Button.setVisibility(View.GONE);
                    }
                    getActivity().findViewById(R.id.emojicons).setVisibility(View.GONE);
                    Androids.hideKeyboard(getActivity());
                    getActivity().findViewById(R.id.comment_layout).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Runs on every bind, including on a recycled holder. Each listener set here replaces the
         * previous one, so taps act on the comment bound most recently.
         */
        public void bindtItem(final Comment item) {
            this.item = item;

            Glide.with(itemView.getContext()).load(item.getAuthor().getPic()).into(mHeadPicImageView);
            mHeadPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getAuthor().getId());
                    startActivity(i);
                }
            });
            mNameTextView.setText(item.getAuthor().getNickname());
            mContentView.setText(item.getContent());
            mTimeTextView.setText(item.getPost_time_friendly());
            // getCount_like returns an object, so toString turns it into display text.
            mLikeCountTextView.setText(item.getCount_like().toString());
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            // Re-enabled on each bind because the like listener below disables this view while a
            // request is pending, and the holder may be reused.
            mLikeImageView.setEnabled(true);
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The like state is read on each tap, and the icon and count change only after
                    // the server replies, so the icon is disabled until a reply or error arrives.
                    v.setEnabled(false);
                    Consumer enable = new Consumer() {
                        @Override
                        public void doPostResponse(Object response) {
                            v.setEnabled(true);
                        }
                    };
                    // The current flag picks the request, so a liked comment gets unliked.
                    // Example: a liked comment with 5 likes, after a successful reply, gets the
                    // like_n icon, the flag false and a count of 4.
                    if (item.isI_like()) {
                        // always(enable) attaches the re-enabling consumer alongside the success
                        // consumer.
                        new UnlikeCommentAPI(item.getId()).always(enable).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });

                    } else {
                        new LikeCommentAPI(item.getId()).always(enable).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_p);
                                item.setI_like(true);
                                item.setCount_like(item.getCount_like() + 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    }
                }
            });
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    // The comment's own id, not mTopicId, is passed under the topic_id key.
                    i.putExtra("topic_id", item.getId());
                    startActivity(i);
                }
            });
        }
    }


    /**
     * Rows are read straight from the response's forwards list: position n shows forwards.get(n),
     * and the item count is that list's size.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
        private ListForwardAPI.Response mResponse;
        private LoadMoreWrapper mWrapper;

        public CommentAdapter(ListForwardAPI.Response response) {
            mResponse = response;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewIndex) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_home_comment, viewGroup, false);
            return new CommentHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentHolder commentHolder, int position) {
            final Comment comment = mResponse.getForwards().get(position);
            commentHolder.bindtItem(comment);
        }

        @Override
        public int getItemCount() {
            return mResponse.getForwards().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The wrapper is created when the adapter attaches, and loadMore relies on it. The
            // no-more footer is switched off.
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

        /**
         * When the last response said there is nothing more, the footer is turned off and no
         * further page is requested.
         */
        private void loadMore() {
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after the last one received, ten items per page, whereas the first
            // request sets no count.
            new ListForwardAPI(mTopicId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager().execute(getContext(), new Consumer<ListForwardAPI.Response>() {
                @Override
                public void doPostResponse(ListForwardAPI.Response response) {
                    // Page number and no-more flag are copied before the items, so the next
                    // loadMore starts from the new position.
                    mResponse.setCurrent_page(response.getCurrent_page());
                    mResponse.setNomore(response.isNomore());
                    int oldLength = mResponse.getForwards().size();
                    mResponse.getForwards().addAll(response.getForwards());
                    // Only the new range is announced. Example: with 10 rows shown and 10 more
                    // arriving, positions 10 to 19 are inserted.
                    notifyItemRangeInserted(oldLength, response.getForwards().size());
                }
            });
        }
    }



}
