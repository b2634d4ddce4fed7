/*
 * Shows a list of comment replies, passed in through the fragment arguments, in a vertical
 * RecyclerView. Each row shows the author, content, time, like count and, when present, the
 * comment it answers. A like tap toggles the like through a network call and updates the row when
 * the response arrives. A tap on the content leads to one of two paths. If the current user, read
 * from shared preferences in `onCreate`, wrote the comment, a confirmation leads to a hide call
 * and removal from the adapter. Otherwise the host activity's reply bar opens, pointed at that
 * comment's id. Row taps close that bar again.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dw.artree.network.landmark.HideLandmarkCommentReplyAPI;
import com.dw.artree.network.landmark.LikeLandmarkCommentReplyAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentReplyAPI;
import com.dw.artree.utils.Androids;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class MainHomeExhCommentFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in `setupAdapter`. The delete callback reaches through it to remove rows from its
     * list.
     */
    CommentAdapter mCommentAdapter;

    /**
     * Read from the arguments. It may be null, which the adapter turns into an empty list.
     */
    private List<Comment> replies;

    /**
     * Id of the signed-in user, compared with each author's id to choose between delete and reply.
     */
    private Integer mMeId;

    public MainHomeExhCommentFragment() {
    }

    public static final String ARG_Replies = "replies";


    /**
     * The raw `(ArrayList)` cast needs the caller's list to really be an ArrayList. Any other List
     * type fails here with a ClassCastException.
     */
    public static MainHomeExhCommentFragment newInstance(List<Comment> replies) {
        MainHomeExhCommentFragment fragment = new MainHomeExhCommentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_Replies, (ArrayList) replies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by `newInstance`; `getArguments()` is not checked for null.
        replies = getArguments().getParcelableArrayList(ARG_Replies);
        // The "me" preference holds the signed-in user as JSON, which flexjson turns back into a
        // `User`.
        String meJsonString = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("me", "");
        User me = new JSONDeserializer<User>().deserialize(meJsonString);
        mMeId = me.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_topic_comment, container, false);
        // Must bind before touching `mRecyclerView`, which is null until then.
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached after the layout manager is set.
        setupAdapter();
        return view;
    }

    /**
     * Keeps the very list it is given rather than a copy, so removals here also change the
     * fragment's `replies`.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder>{
        List<Comment> replies = new ArrayList<>();

        /**
         * A null list leaves the empty default in place, so `getItemCount` returns 0 instead of
         * failing.
         */
        public CommentAdapter(List<Comment> replies) {
            if (replies != null){
                this.replies = replies;
            }
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent for layout params, but not attached; the RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_home_comment, viewGroup, false);
            return new CommentHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentHolder commentHolder, int position) {
            Comment comment = replies.get(position);
            commentHolder.bindtItem(comment, position);
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }
    }

    public class CommentHolder extends RecyclerView.ViewHolder{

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

        private Comment item;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Reply lines start hidden. `bindtItem` shows them only when the comment has a parent.
            mReplyUserTextView.setVisibility(View.GONE);
            mReplyContentTextView.setVisibility(View.GONE);

            // A tap on a row closes the reply bar. The two comment buttons are optional and
            // null-checked. The emoji panel, comment layout and bottom layout are not checked, so
            // the host activity must contain them.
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
         * Listeners are set again on every bind because holders are recycled. Each new listener
         * captures the comment for this bind, so a reused row never acts on its old item.
         */
        public void bindtItem(Comment item, int position) {
            this.item = item;

            Glide.with(itemView.getContext()).load(item.getAuthor().getPic()).into(mHeadPicImageView);

            mHeadPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getAuthor().getId());
                    startActivity(i);
                }
            });
            mNameTextView.setText(item.getAuthor().getNickname());
            mContentView.setText(item.getContent());
            mTimeTextView.setText(item.getPost_time_friendly());
            // The like count is an object, and calling `toString` on it needs it non-null.
            mLikeCountTextView.setText(item.getCount_like().toString());
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            // The branch is chosen by `isI_like` at tap time, and the UI changes only in the
            // response callback. Example: count 5, not liked; a tap calls the like API, then the
            // icon fills, the flag turns true and the text shows 6.
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (item.isI_like()){
                        new UnLikeLandmarkCommentReplyAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    } else {
                        new LikeLandmarkCommentReplyAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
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

            // A parent is shown only when it exists and has a non-null, non-zero id. A parent with
            // id 0 is treated as no parent.
            if (item.getFather() != null && item.getFather().getId() != null && item.getFather().getId() != 0L){
                mReplyUserTextView.setText("@" + item.getFather().getAuthor().getName());
                mReplyContentTextView.setText(item.getFather().getContent());
                mReplyUserTextView.setVisibility(View.VISIBLE);
                mReplyContentTextView.setVisibility(View.VISIBLE);
            } else {
                // This branch must hide the lines explicitly, because a recycled holder may still
                // show a previous comment's parent.
                mReplyUserTextView.setVisibility(View.GONE);
                mReplyContentTextView.setVisibility(View.GONE);
            }

            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares with `intValue` so the two ids match by value, not by Integer
                    // object identity.
                    if (mMeId.intValue() == item.getAuthor().getId().intValue()){
                        new MaterialDialog.Builder(getContext())
                                .content("是否删除该条评论？")
                                .positiveText("是")
                                .negativeText("否")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The row is removed only after the hide call responds.
                                        new HideLandmarkCommentReplyAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                                            @Override
                                            public void doPostResponse(Result result) {
                                                // the bound position goes stale once earlier items are removed
                                                int currentPosition = mCommentAdapter.replies.indexOf(item);
                                                // `indexOf` returns -1 when the comment is no longer
                                                // in the list, for example after a second confirmed
                                                // delete. The guard skips the removal then. Example:
                                                // rows A, B, C; once A is removed, B sits at 0, not
                                                // its bound 1.
                                                if (currentPosition >= 0) {
                                                    mCommentAdapter.replies.remove(currentPosition);
                                                    mCommentAdapter.notifyItemRemoved(currentPosition);
                                                }
                                            }
                                        });
                                    }
                                })
                                .show();
                    } else {
                        // Replying to someone else opens the reply bar. It hides the emoji panel
                        // and bottom layout and shows the comment layout.
                        View comment1Button = getActivity().findViewById(R.id.comment1_image_view);
                        if (comment1Button != null) {
                            comment1Button.setVisibility(View.GONE);
                        }
                        View comment2Button = getActivity().findViewById(R.id.comment2_image_view);
                        if (comment2Button != null) {
                            comment2Button.setVisibility(View.GONE);
                        }
                        getActivity().findViewById(R.id.emojicons).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setHint("回复: " + item.getAuthor().getName());
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setTag(item.getId());
                        ((EmojiconEditText)getActivity().findViewById(R.id.content_edit_text)).setText("");
                        // The keyboard is shown last, after the comment layout has been made
                        // visible.
                        Androids.showKeyboard(getActivity());
                    }
                }
            });

        }
    }

    /**
     * The adapter is created only while the fragment is attached. If it is not attached, nothing
     * is set and `mCommentAdapter` stays null.
     */
    private void setupAdapter(){
        if (isAdded()){
            mCommentAdapter = new CommentAdapter(replies);
            mRecyclerView.setAdapter(mCommentAdapter);
        }
    }
}
