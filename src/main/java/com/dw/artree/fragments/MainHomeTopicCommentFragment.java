/*
 * Shows the comments of one topic as a paged list and lets the user like, delete or reply to them.
 * The topic id comes from the fragment arguments, and the user id comes from the record stored
 * under "me" in shared preferences. The first page is fetched when the view is created, and a new
 * adapter is built from that response. The adapter then appends further pages when the load-more
 * wrapper asks, changing in place the same response object the fragment holds. Each row's holder
 * handles like toggling, deleting the user's own comments and switching the host activity's bottom
 * bar into reply mode.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.models.Comment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.HideTopicCommentAPI;
import com.dw.artree.network.social.LikeCommentAPI;
import com.dw.artree.network.social.ListCommentAPI;
import com.dw.artree.network.social.UnlikeCommentAPI;
import com.dw.artree.utils.Androids;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class MainHomeTopicCommentFragment extends Fragment {

    /**
     * Bundle key for the topic id; onCreate reads it back with a default of 0.
     */
    public static final String ARG_TOPIC_ID = "topic_id";

    private Long mTopicId;
    /**
     * Id of the user stored under "me"; a comment whose author has this id gets the delete dialog
     * instead of reply mode.
     */
    private Integer mMeId;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    public CommentAdapter mCommentAdapter;
    /**
     * Replaced by each loadComment result; after setupAdapter the adapter holds this same object,
     * so pages appended by loadMore show up here too.
     */
    private ListCommentAPI.Response mResponse = new ListCommentAPI.Response();

    /**
     * Stores the topic id in the arguments so it is still there when the system recreates the
     * fragment; a null topicId throws here, because putLong unboxes it.
     */
    public static MainHomeTopicCommentFragment newInstance(Long topicId) {
        MainHomeTopicCommentFragment fragment = new MainHomeTopicCommentFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the topic id and the user id once, before any view exists, so both are set by the
        // time loadComment and the holders use them.
        mTopicId = getArguments().getLong(ARG_TOPIC_ID, 0L);
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = prefs.getString("me", "");
        // The stored "me" string is parsed as a User with flexjson, and only its id is kept.
        User me = new JSONDeserializer<User>().deserialize(meJsonString);
        mMeId = me.getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_topic_comment, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Always asks for page 1, so recreating the view reloads the list from the start and
        // replaces the adapter.
        loadComment(1);
        return view;
    }

    /**
     * Fetches one page of the topic's comments and, when the response arrives, swaps in a fresh
     * adapter built from it, which drops any pages loaded before.
     */
    public void loadComment(int page) {
        new ListCommentAPI(mTopicId)
                .setPage(page)
                .buildPager()
                .execute(getContext(), new Consumer<ListCommentAPI.Response>() {
                    @Override
                    public void doPostResponse(ListCommentAPI.Response response) {
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // The response can arrive after the fragment has been detached; without this check the
        // adapter would be set on a list that is no longer shown.
        if (isAdded()) {
            mCommentAdapter = new CommentAdapter(mResponse);
            mRecyclerView.setAdapter(mCommentAdapter);
        }
    }

    /**
     * Adapter over the comment list of one response object; positions map directly to indexes in
     * that list, and loadMore grows the list in place.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        public ListCommentAPI.Response mResponse;
        private LoadMoreWrapper mWrapper;

        public CommentAdapter(ListCommentAPI.Response response) {
            mResponse = response;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_home_comment, viewGroup, false);
            return new CommentHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentHolder commentHolder, int i) {
            Comment comment = mResponse.getComments().get(i);
            commentHolder.bindtItem(comment, i);
        }

        @Override
        public int getItemCount() {
            return mResponse.getComments().size();
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Wraps this adapter in a load-more wrapper and installs it into the list with the
            // no-more footer turned off; each load-more request calls loadMore.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        private void loadMore() {
            // Once the server reports no more pages, load-more is switched off so the wrapper
            // stops asking.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // The next page is current_page + 1, and only 10 comments are requested. The first
            // load in loadComment sets no count.
            new ListCommentAPI(mTopicId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListCommentAPI.Response>() {
                        @Override
                        public void doPostResponse(ListCommentAPI.Response response) {
                            // The page number and no-more flag are copied from the new page and
                            // its comments are appended; with 20 comments shown and 10 returned,
                            // start is 20 and positions 20 to 29 are announced as inserted.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());
                            int start = mResponse.getComments().size();
                            mResponse.getComments().addAll(response.getComments());
                            notifyItemRangeInserted(start, response.getComments().size());
                        }
                    });

        }
    }

    /**
     * Row holder for one comment; bindtItem refills it for each position, so every view state it
     * sets has to be set on both branches of each check.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.headpic_image_view)
        CircleImageView mHeadPicImageView;

        @BindView(R.id.name_text_view)
        TextView mNameTextView;

        @BindView(R.id.content_text_view)
        TextView mContentView;

        @BindView(R.id.time_text_view)
        TextView mTimeTextView;

        @BindView(R.id.like_count_text_view)
        TextView mLikeCountTextView;

        @BindView(R.id.like_image_view)
        ImageView mLikeImageView;

        @BindView(R.id.reply_user_text_view)
        TextView mReplyUserTextView;

        @BindView(R.id.reply_content_text_view)
        TextView mReplyContentTextView;

        private Comment comment;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Reply views start hidden; bindtItem shows them only for replies.
            mReplyUserTextView.setVisibility(View.GONE);
            mReplyContentTextView.setVisibility(View.GONE);

            // Tapping a row leaves reply mode: in the host activity it hides the emoji panel and
            // the keyboard, closes the comment input and shows the bottom bar.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the two image views are null-checked, so the host layout may lack them,
                    // but emojicons, comment_layout and bottom_layout must exist there.
                    View imageView = getActivity().findViewById(R.id.comment1_image_view);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    imageView = getActivity().findViewById(R.id.comment2_image_view);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    getActivity().findViewById(R.id.emojicons).setVisibility(View.GONE);
                    Androids.hideKeyboard(getActivity());
                    getActivity().findViewById(R.id.comment_layout).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Fills the row from the comment and attaches new click listeners that capture this
         * comment, replacing those from the row's previous binding; position is not used.
         */
        public void bindtItem(final Comment comment, final int position) {
            this.comment = comment;
            Glide.with(itemView.getContext()).load(comment.getAuthor().getPic()).into(mHeadPicImageView);
            mHeadPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the author's home page passes the author id under the "userId"
                    // extra.
                    Intent intent = new Intent(getContext(), UserHomeActivity.class);
                    intent.putExtra("userId", comment.getAuthor().getId());
                    startActivity(intent);
                }
            });
            mNameTextView.setText(comment.getAuthor().getName());
            mContentView.setText(comment.getContent());
            mTimeTextView.setText(comment.getPost_time_friendly());
            mLikeCountTextView.setText(comment.getCount_like().toString());

            // The icon is set on both branches so a recycled row does not keep the previous
            // comment's like state.
            if (comment.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The like state and count change only in the response callback, so the icon
                    // flips after the server call returns; a like takes a count of 5 to 6, and an
                    // unlike takes it back to 5.
                    if (comment.isI_like()) {
                        new UnlikeCommentAPI(comment.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)view).setImageResource(R.drawable.like_n);
                                        comment.setI_like(false);
                                        comment.setCount_like(comment.getCount_like() - 1);
                                        mLikeCountTextView.setText(comment.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeCommentAPI(comment.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)view).setImageResource(R.drawable.like_p);
                                        comment.setI_like(true);
                                        comment.setCount_like(comment.getCount_like() + 1);
                                        mLikeCountTextView.setText(comment.getCount_like().toString());
                                    }
                                });
                    }
                }
            });

            // A comment counts as a reply only if its father exists and has a non-null, non-zero
            // id. Otherwise the reply views are hidden, so a recycled holder does not keep the
            // last reply it showed.
            if ((comment.getFather() != null) && (comment.getFather().getId() != null) && 
                    (comment.getFather().getId() != 0)) {
                mReplyUserTextView.setText("@" + comment.getFather().getAuthor().getName());
                mReplyContentTextView.setText(comment.getFather().getContent());
                mReplyUserTextView.setVisibility(View.VISIBLE);
                mReplyContentTextView.setVisibility(View.VISIBLE);
            } else {
                mReplyUserTextView.setVisibility(View.GONE);
                mReplyContentTextView.setVisibility(View.GONE);
            }

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are compared as ints, because == on two Integer objects would
                    // compare references; the author gets the delete dialog and anyone else enters
                    // reply mode.
                    if (mMeId.intValue() == comment.getAuthor().getId().intValue()){
                        // 删除
                        new MaterialDialog.Builder(getContext())
                                .content("是否删除该条评论？")
                                .positiveText("是")
                                .negativeText("否")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Deleting calls the hide endpoint, and the row is removed
                                        // from the list only after that call responds.
                                        new HideTopicCommentAPI(comment.getId())
                                                .execute(getContext(), new Consumer<Result>() {
                                                    @Override
                                                    public void doPostResponse(Result result) {
                                                        // The removal looks up the comment's current index
                                                        // in the list, so earlier inserts or removals do not
                                                        // shift it onto a different comment.
                                                        int index = mCommentAdapter.mResponse.getComments().indexOf(comment);
                                                        if (index >= 0) {
                                                            mCommentAdapter.mResponse.getComments().remove(index);
                                                            mCommentAdapter.notifyItemRemoved(index);
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .show();
                    } else {
                        // 回复
                        View imageView = getActivity().findViewById(R.id.comment1_image_view);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        imageView = getActivity().findViewById(R.id.comment2_image_view);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        getActivity().findViewById(R.id.emojicons).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        // Reply mode is the reverse of the row tap: the bottom bar hides and the
                        // comment input shows. The edit text then gets a hint naming the author,
                        // the comment id as its tag and empty text before the keyboard opens.
                        getActivity().findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setHint("回复: " + comment.getAuthor().getName());
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setTag(comment.getId());
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setText("");
                        Androids.showKeyboard(getActivity());
                    }
                }
            });
        }
    }

}
