/*
 * Shows one author's topics as a paged vertical list, with three row layouts and per-row follow
 * and like toggles that call the network APIs. The fragment reads the author id from its arguments
 * and requests page 1 in onCreate. It builds a TopicAdapter from the response each time either
 * that response arrives or the view is created. The adapter picks a row layout per topic and binds
 * it through one of three holder classes. Once attached, it wraps itself in a LoadMoreWrapper that
 * appends later pages to the same response object. Every detail screen it opens receives the id
 * under EXTRA_TOPIC_ID.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MainHomeDetailArtworkActivity;
import com.dw.artree.activities.MainHomeDetailTuwenActivity;
import com.dw.artree.activities.MainHomeDetailYipingActivity;
import com.dw.artree.ui.common.photoview.PhotoViewActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Tag;
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.me.ListTopicByAuthorAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.network.social.UnlikeAPI;
import com.dw.artree.utils.Strings;
import com.dw.artree.widgets.MyImageSpan;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;

/**
 * Owns the shared response and the current adapter. The holders are inner classes, so they use
 * this fragment's getContext and startActivity to load images and open other screens.
 */
public class MeHomeDynamicsFragment extends BaseFragment {

    /**
     * Argument key for the author id that newInstance writes and onCreate reads back.
     */
    public static final String ARG_AUTHOR = "mAuthor";

    /**
     * Extra key that carries a topic id to every detail activity launched from a row.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Starts as a freshly built Response so an adapter made in onCreateView has an object to read
     * before page 1 comes back. The loadTimelineHot callback then replaces it wholesale, and until
     * that happens the adapter holds this same object.
     */
    private ListTopicByAuthorAPI.Response mResponse = new ListTopicByAuthorAPI.Response();
    private TopicAdapter mTopicAdapter;
    /**
     * Author id sent with every page request, both the first page and each load-more page.
     */
    private Integer mAuthor;

    public MeHomeDynamicsFragment() {
    }

    /**
     * Bundle.putInt takes a primitive int, so the Integer is unboxed here and a null author throws
     * NullPointerException.
     */
    public static MeHomeDynamicsFragment newInstance(Integer author) {
        MeHomeDynamicsFragment homeFragment = new MeHomeDynamicsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AUTHOR, author);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the argument is absent. Must run before loadTimelineHot, which
        // builds its request from mAuthor.
        mAuthor = getArguments().getInt(ARG_AUTHOR,0);
        // The first page is requested before any view exists, so its reply may arrive before or
        // after onCreateView. Both paths call setupAdapter, and whichever runs while the view is
        // bound shows the data.
        loadTimelineHot(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_me_home_dynamic, container, false);
        // Binding fills mRecyclerView; setupAdapter below does nothing until that field is
        // non-null.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Covers the case where page 1 arrived before the view was created. Otherwise it shows an
        // adapter over the initial empty response, and the callback replaces it later.
        setupAdapter();
        return view;
    }

    /**
     * Sets no page size, unlike loadMore, and replaces the whole response rather than appending.
     * It is called here only for page 1.
     */
    private void loadTimelineHot(int page) {
        new ListTopicByAuthorAPI(mAuthor).setPage(page).buildPager().execute(getContext(),
                new Consumer<ListTopicByAuthorAPI.Response>() {
                    @Override
                    public void doPostResponse(ListTopicByAuthorAPI.Response response) {
                        // The fragment's field is replaced, so any earlier adapter keeps reading
                        // the object it was built with until setupAdapter swaps in a new one.
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }


    /**
     * The adapter is only swapped while the fragment is attached and its view is bound, because
     * mRecyclerView is bound in onCreateView.
     */
    private void setupAdapter() {
        if (isAdded() && mRecyclerView != null) {
            // Each call builds a new adapter over the current mResponse. The new adapter's
            // onAttachedToRecyclerView then installs its own load-more wrapper.
            mTopicAdapter = new TopicAdapter(mResponse);
            mRecyclerView.setAdapter(mTopicAdapter);
        }
    }

    /**
     * 动态
     */
    public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row kinds returned by getItemViewType; onCreateViewHolder maps each one to a layout and
         * holder class.
         */
        public static final int VIEW_TYPE_TUWEN = 0;
        public static final int VIEW_TYPE_YIPING = 1;
        public static final int VIEW_TYPE_ARTWORK = 2;
        /**
         * Holds the type most recently computed by getItemViewType, which assigns it as a side
         * effect while returning it.
         */
        public int itemViewType = VIEW_TYPE_TUWEN;

        private LoadMoreWrapper mWrapper;
        /**
         * The same object the fragment passed in, so loadMore's in-place page and list updates are
         * also seen through the fragment's field until that field is replaced.
         */
        private ListTopicByAuthorAPI.Response mResponse;

        public TopicAdapter(ListTopicByAuthorAPI.Response response) {
            mResponse = response;
        }

        /**
         * Classification order matters: a non-zero orig id makes the row a repost even when it
         * also names an artwork. Otherwise a non-zero artwork id makes it an artwork row, and
         * anything else is a text/picture row. For example, orig id 0 with artwork id 7 gives
         * VIEW_TYPE_ARTWORK, and orig id 3 with artwork id 7 gives VIEW_TYPE_YIPING.
         */
        @Override
        public int getItemViewType(int position) {
            Topic mTopic = mResponse.getTopics().get(position);
            if (mTopic.getOrig().getId() != 0) {
                return itemViewType = VIEW_TYPE_YIPING;
            } else {
                if (mTopic.getArtwork().getId() != 0) {
                    return itemViewType = VIEW_TYPE_ARTWORK;
                }
                return itemViewType = VIEW_TYPE_TUWEN;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            RecyclerView.ViewHolder holder;

            // Any view type other than ARTWORK or YIPING falls through to the text/picture layout.
            if (viewType == VIEW_TYPE_ARTWORK) {
                View view = inflater.inflate(R.layout.item_me_artwork, viewGroup, false);
                holder = new TopicArtworkHolder(view);
            } else if (viewType == VIEW_TYPE_YIPING) {
                View view = inflater.inflate(R.layout.item_me_yiping, viewGroup, false);
                holder = new TopicYipingHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_me_tuwen, viewGroup, false);
                holder = new TopicTuwenHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder topicHolder, int position) {
            Topic mTopic = mResponse.getTopics().get(position);

            // Dispatches on the holder's class, not on the view type. Because onCreateViewHolder
            // maps each type to exactly one class, the two always agree.
            if (topicHolder instanceof TopicArtworkHolder) {
                ((TopicArtworkHolder) topicHolder).bindItem(mTopic);
            } else if (topicHolder instanceof TopicYipingHolder) {
                ((TopicYipingHolder) topicHolder).bindItem(mTopic);
            } else if (topicHolder instanceof TopicTuwenHolder) {
                ((TopicTuwenHolder) topicHolder).bindItem(mTopic);
            }
        }

        @Override
        public int getItemCount() {
            // Counts only real topics; any footer row belongs to the wrapper, not to this adapter.
            return mResponse.getTopics().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // The wrapper is built around this adapter and placed into the RecyclerView it
            // attached to. Its listener forwards each load-more trigger to loadMore, and
            // setShowNoMoreEnabled(false) means no end-of-list footer appears once loading is
            // disabled.
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                            loadMore();
                        }
                    })
                    .setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }

        private void loadMore() {
            // Once the server reported no more pages, the wrapper stops firing and no request
            // is sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after the last one merged, ten topics per page. For example, with
            // current_page 2 this requests page 3.
            new ListTopicByAuthorAPI(mAuthor).setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10).buildPager().execute(getContext(),
                    new Consumer<ListTopicByAuthorAPI.Response>() {
                        @Override
                        public void doPostResponse(ListTopicByAuthorAPI.Response response) {

                            // Paging state is copied from the reply before appending, so the next
                            // trigger asks for the following page and the isNomore check sees the
                            // server's latest answer.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());
                            // The old size is captured before addAll so the inserted range starts
                            // at the old end. For example, 10 existing topics plus 10 new ones
                            // notifies positions 10 through 19.
                            int position = mResponse.getTopics().size();
                            mResponse.getTopics().addAll(response.getTopics());
                            notifyItemRangeInserted(position, response.getTopics().size());
                        }
                    }
            );

        }
    }

    /**
     * Binds a text/picture topic. All views are looked up again on each bind, and every listener
     * is re-set, so a recycled row never keeps an earlier topic's handlers.
     */
    public class TopicTuwenHolder extends RecyclerView.ViewHolder {
        private Topic item;

        public TopicTuwenHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = itemView.findViewById(R.id.portrait_image_view);
            // The portrait is loaded only when the author has a non-empty picture URL.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
            }

            TextView mNicknameTextView = itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = itemView.findViewById(R.id.focus_text_view);
            // The label comes from the author's current follow flag at bind time.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag at click time rather than at bind time, so after a callback
                    // flips it the next click sends the opposite request.
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        // The author id is narrowed to int for the follow APIs.
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        // The flag and label change only inside the callback, so a
                                        // click made before it runs reads the old flag and sends
                                        // the same request again.
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<FlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(FlowAPI.Response response) {
                                        item.getAuthor().setI_follow(true);
                                        mFocusTextView.setText("取消关注");
                                    }
                                });
                    }
                }
            });

            ImageView mMainPicImageView = itemView.findViewById(R.id.main_pic_image_view);
            mMainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    // The picture list goes out as a Serializable extra under "pics", so its
                    // runtime type must implement Serializable or this cast throws
                    // ClassCastException.
                    intent.putExtra("pics", (Serializable) item.getPics());
                    startActivity(intent);
                }
            });
            TextView mPicCountTextView = itemView.findViewById(R.id.pic_count_text_view);

            TextView mContentTextView = itemView.findViewById(R.id.content_text_view);

            TextView mTagTextView = itemView.findViewById(R.id.tag_text_view);

            // The picture and its count badge depend on a non-empty main_pic. The badge shows only
            // for more than one picture: 3 pictures show "3", and 1 picture hides it.
            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getMain_pic()).into(mMainPicImageView);
                if (item.getPics().size() > 1) {
                    mPicCountTextView.setVisibility(View.VISIBLE);
                    mPicCountTextView.setText("" + item.getPics().size());
                } else {
                    mPicCountTextView.setVisibility(View.GONE);
                }
            } else {
                mMainPicImageView.setVisibility(View.GONE);
                mPicCountTextView.setVisibility(View.GONE);
            }

            if (Strings.isNotEmpty(item.getContent())) {
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(item.getContent());
            } else {
                mContentTextView.setVisibility(View.GONE);
            }

            // Only the first tag's name is shown, whatever the tag count.
            if (item.getTags().size() != 0) {
                mTagTextView.setVisibility(View.VISIBLE);
                mTagTextView.setText(item.getTags().get(0).getName());
            } else {
                mTagTextView.setVisibility(View.GONE);
            }

            // Captured once so the content and comment listeners both open the text/picture detail
            // for this topic.
            final Long topicId = item.getId();
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            ImageView mCommentImageView = itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            final ImageView mLikeImageView = itemView.findViewById(R.id.like_image_view);
            // The like icon reflects the item's like flag at bind time; the click handler re-reads
            // the flag at click time.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The count is changed locally by one from the item's stored value, not
                    // reloaded from the server. Liking a topic showing 5 makes it 6, and unliking
                    // then returns it to 5.
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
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
        }
    }

    /**
     * Binds a repost row: the author's own comment above a reference to the source, which is
     * either an artwork or an original topic.
     */
    public class TopicYipingHolder extends RecyclerView.ViewHolder {
        private Topic item;

        public TopicYipingHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
            }

            TextView mNicknameTextView = itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<FlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(FlowAPI.Response response) {
                                        item.getAuthor().setI_follow(true);
                                        mFocusTextView.setText("取消关注");
                                    }
                                });
                    }
                }
            });

            // A "[smile]" placeholder is put in front of the content, and an image span covering
            // its 7 characters draws the icon in its place. For example, content "hi" becomes
            // "[smile]hi" with the span on 0..7, so the icon shows before "hi".
            TextView mContentTextView = itemView.findViewById(R.id.content_text_view);
            if (Strings.isNotEmpty(item.getContent())) {
                SpannableString ss = new SpannableString("[smile]" + item.getContent());
                MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);
                ss.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(ss);
            } else {
                mContentTextView.setVisibility(View.GONE);
            }

            TextView mArtworkTextView = itemView.findViewById(R.id.artwork_text_view);
            // The reference line reads "@name:text". For an artwork source that is the artwork's
            // author name and title; otherwise it is the original topic author's name and content.
            if (item.getArtwork().getId() != 0) {
                mArtworkTextView.setText("@" + item.getArtwork().getAuthor_name() + ":" +
                        item.getArtwork().getName());
            } else {
                mArtworkTextView.setText("@" + item.getOrig().getAuthor().getName() + ":" + item
                        .getOrig().getContent());
            }

            ImageView mArtworkImageView = itemView.findViewById(R.id.artwork_main_pic_image_view);
            mArtworkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The artwork id is null-checked here before the zero test. Either branch
                    // passes the orig id as the topic id, to the artwork or the text/picture
                    // detail screen.
                    if (item.getArtwork().getId() != null && item.getArtwork().getId() != 0) {
                        Intent intent = new Intent(getContext(), MainHomeDetailArtworkActivity
                                .class);
                        intent.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), MainHomeDetailTuwenActivity
                                .class);
                        intent.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivity(intent);
                    }
                }
            });

            TextView labelText = itemView.findViewById(R.id.label_textView);

            // For an artwork source the label shows only with its picture. For an original topic
            // the label is hidden, and the image is hidden when the source has no picture.
            if (item.getArtwork().getId() != 0) {
                if (Strings.isNotEmpty(item.getArtwork().getMain_pic())) {
                    Glide.with(getContext()).load(item.getArtwork().getMain_pic())
                            .into(mArtworkImageView);
                    mArtworkImageView.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                } else {
                    mArtworkImageView.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                }
            } else {
                labelText.setVisibility(View.GONE);
                if (Strings.isNotEmpty(item.getOrig().getMain_pic())) {
                    Glide.with(getContext()).load(item.getOrig().getMain_pic())
                            .into(mArtworkImageView);
                    mArtworkImageView.setVisibility(View.VISIBLE);
                } else {
                    mArtworkImageView.setVisibility(View.GONE);
                }
            }

            // Unlike the source picture, the content and comment taps open the repost detail with
            // this row's own topic id.
            final Long topicId = item.getId();
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            ImageView mCommentImageView = itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            final ImageView mLikeImageView = itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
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
        }
    }

    /**
     * Binds an artwork post: the usual author header and follow/like controls plus the artwork's
     * picture, name, category, author and sale label.
     */
    public class TopicArtworkHolder extends RecyclerView.ViewHolder {
        private Topic item;

        public TopicArtworkHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = itemView.findViewById(R
                    .id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into
                        (mPortraitImageView);
            }

            TextView mNicknameTextView = itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(),
                                new Consumer<FlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(FlowAPI.Response response) {
                                        item.getAuthor().setI_follow(true);
                                        mFocusTextView.setText("取消关注");
                                    }
                                });
                    }
                }
            });

            TextView mArtworkNameContentTextView = itemView.findViewById(R.id.content_text_view);
            // The content slot shows the artwork name, which name_text_view below also shows.
            mArtworkNameContentTextView.setText(item.getArtwork().getName());

            ImageView mainPicImageView = itemView.findViewById(R.id.main_pic_image_view);
            // Loads the artwork picture with the row view's context and no empty-URL check, unlike
            // the portrait load.
            Glide.with(itemView.getContext()).load(item.getArtwork().getMain_pic())
                    .into(mainPicImageView);
            mainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(),
                            MainHomeDetailArtworkActivity.class);
                    // Passes this row's topic id, the same id the content and comment listeners
                    // use.
                    intent.putExtra(EXTRA_TOPIC_ID, item.getId());
                    startActivity(intent);
                }
            });

            TextView mArtworkNameTextView = itemView.findViewById(R.id.name_text_view);
            mArtworkNameTextView.setText(item.getArtwork().getName());

            TextView mCategoryNameTextView = itemView.findViewById(R.id.category_text_view);
            // Reads the name through the artwork's category object.
            mCategoryNameTextView.setText(item.getArtwork().getCategory().getName());

            TextView mArtworkAuthroNameTextView = itemView.findViewById(R.id.author_name_text_view);
            mArtworkAuthroNameTextView.setText(item.getArtwork().getAuthor_name());

            TextView mArtworkSellTextView = itemView.findViewById(R.id.sell_text_view);
            // The displayed sale text is whatever sellName returns for the artwork's own sell
            // value.
            mArtworkSellTextView.setText(item.getArtwork().sellName(item.getArtwork().getSell()));

            // Captured once for the content and comment listeners, both of which open the artwork
            // detail screen.
            final Long topicId = item.getId();
            mArtworkNameContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            ImageView mCommentImageView = itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    intent.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(intent);
                }
            });

            final ImageView mLikeImageView = itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            // Same local like toggle as the other holders: the icon, the flag and a one-step count
            // change are applied only once the callback runs.
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(),
                                new Consumer<Result>() {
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
        }
    }
}
