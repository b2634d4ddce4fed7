/*
 * Shows a pull-to-refresh, endlessly scrolling list of topics fetched through ListILikedTopicAPI,
 * drawing each topic with one of three row layouts. The first page is requested in onCreate, and
 * each page-1 reply replaces the shared mResponse and rebuilds the adapter through setupAdapter.
 * onCreateView also calls setupAdapter, so the list appears whether the reply comes before or
 * after the view exists. TopicAdapter picks a holder per topic and appends later pages into the
 * same response object it was built with. Each holder wires follow, like, image and
 * detail-navigation clicks to network calls or activity launches, and changes the bound Topic and
 * its views only inside success callbacks.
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
import butterknife.OnClick;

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
import com.dw.artree.network.me.ListILikedTopicAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.network.social.UnlikeAPI;
import com.dw.artree.utils.Strings;
import com.dw.artree.widgets.MyImageSpan;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;

/**
 * Fragment state is one response object, mResponse, shared by reference with the current
 * TopicAdapter, plus the ButterKnife-bound views that exist only between binding in onCreateView
 * and unbinding.
 */
public class MePraiseFragment extends BaseFragment {
    /**
     * Key for the topic id extra in each detail-activity Intent started from the three holders;
     * the photo viewer uses its own "pics" key instead.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id"; // activity 之间传值的key
    /**
     * These three views are null until ButterKnife binds them in onCreateView, which is why the
     * network callbacks check mPtrUI and mRecyclerView before touching them.
     */
    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressRelativeLayout mProcess;
    /**
     * Starts as an empty default response so the adapter has something to wrap before any reply; a
     * page-1 reply swaps in a new object, while loadMore appends into whichever object the adapter
     * currently holds.
     */
    private ListILikedTopicAPI.Response mResponse = new ListILikedTopicAPI.Response();
    private TopicAdapter mTopicAdapter;

    /**
     * Takes no arguments and sets no Bundle; all data comes from the network after creation.
     */
    public static MePraiseFragment newInstance()  {
        MePraiseFragment homeFragment = new MePraiseFragment();
        return homeFragment;
    }

    /**
     * The first fetch starts here, before any view exists, so its reply may arrive before or after
     * onCreateView has run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests page 1; the reply goes through setupAdapter, which only attaches the data if
        // the view is already bound.
        loadTimelineHot(1); // 第一次调用
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me_praise, container, false);
        // Fills the @BindView fields and hooks up the @OnClick back handler on this view tree; the
        // Unbinder is kept in the inherited field.
        this.unbinder = ButterKnife.bind(this, view);
        // 如果希望一个RecyclerView能像ListView那样可以一行一行的显示，那么则需要将LayoutManager通过setLayoutManager()的方式设置给RecyclerView,在RecyclerView的使用中，这一步是必不可少的。
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The loading state lasts only until setupAdapter runs just below; because the fragment is
        // added and the recycler view is bound by then, that call switches the layout to content
        // at once.
        mProcess.showLoading();

        // 设置adapter
        setupAdapter();

        // A pull-down gesture re-requests page 1; its reply replaces mResponse entirely, so pages
        // appended by loadMore are dropped and the list starts again from the first page.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            // 下拉刷新 回调方法
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTimelineHot(1);
            }
        });

        return view;
    }

    @OnClick(R.id.back)
    public void onBackListener() {
        // The back button closes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    // 异步加载
    private void loadTimelineHot(int page) {
        // The pull-to-refresh indicator closes on any reply or error, not before.
        new ListILikedTopicAPI().setPage(page).buildPager()
                .always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        if (mPtrUI != null) {
                            mPtrUI.refreshComplete();
                        }
                    }
                })
                .execute(getContext(), new Consumer<ListILikedTopicAPI.Response>() {
                    @Override
                    public void doPostResponse(ListILikedTopicAPI.Response response) {
                        // The adapter's old response object is not updated in place; the new
                        // object is passed to a freshly built adapter in setupAdapter.
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // This is called both from onCreateView and from the network callback. Until the first
        // reply arrives it shows the empty default response, and it switches the progress layout
        // to content either way. A reply that comes while the view is not bound is skipped.
        if (isAdded() && mRecyclerView != null) {
            // A new adapter is built around the current mResponse instead of notifying the old
            // one, so the adapter and the fragment always point at the same response object after
            // this call.
            mTopicAdapter = new TopicAdapter(mResponse);
            mRecyclerView.setAdapter(mTopicAdapter);
            mProcess.showContent();
        }
    }


    // adapter
    public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same object the fragment passed in, so topics appended by loadMore are visible
         * through the fragment's mResponse too.
         */
        private ListILikedTopicAPI.Response mResponse; // 后台传输而来的数据
        private LoadMoreWrapper mWrapper;
        /**
         * Written by every getItemViewType call and read by onCreateViewHolder in place of its
         * viewType argument, so the layout created is the one for the position most recently
         * classified.
         */
        public int itemViewType = 0;
        /**
         * The three type constants are 0, 1 and 2; TUWEN is the fallback for topics that reference
         * neither an original post nor an artwork.
         */
        public static final int VIEW_TYPE_TUWEN = 0;
        public static final int VIEW_TYPE_YIPING = 1;
        public static final int VIEW_TYPE_ARTWORK = 2;

        public TopicAdapter(ListILikedTopicAPI.Response response) {
            mResponse = response;
        }

        /**
         * Classification checks the original post first: a non-zero orig id gives YIPING even when
         * an artwork id is also set. Example: orig id 0 and artwork id 57 gives ARTWORK; both ids
         * 0 gives TUWEN.
         */
        @Override
        public int getItemViewType(int position) {
            Topic topic = mResponse.getTopics().get(position);
            if (topic.getOrig().getId() != 0) {
                itemViewType = VIEW_TYPE_YIPING;
                return VIEW_TYPE_YIPING;
            } else if (topic.getArtwork().getId() != 0) {
                itemViewType = VIEW_TYPE_ARTWORK;
                return VIEW_TYPE_ARTWORK;
            } else {
                itemViewType = VIEW_TYPE_TUWEN;
                return VIEW_TYPE_TUWEN;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (itemViewType == VIEW_TYPE_ARTWORK) {
                View view = inflater.inflate(R.layout.item_home_artwork, viewGroup, false);
                return new TopicArtworkHolder(view);
            } else if (itemViewType == VIEW_TYPE_YIPING) {
                View view = inflater.inflate(R.layout.item_home_yiping, viewGroup, false);
                return new TopicYipingHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_home_tuwen, viewGroup, false);
                return new TopicTuwenHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder topicHolder, int position) {
            // The position indexes the same topics list that getItemViewType used, and the
            // holder's runtime class, not the type code, decides which bindItem runs.
            Topic topic = mResponse.getTopics().get(position);
            if (topicHolder instanceof TopicArtworkHolder) {
                ((TopicArtworkHolder) topicHolder).bindItem(topic);
            } else if (topicHolder instanceof TopicYipingHolder) {
                ((TopicYipingHolder) topicHolder).bindItem(topic);
            } else if (topicHolder instanceof TopicTuwenHolder) {
                ((TopicTuwenHolder) topicHolder).bindItem(topic);
            }


        }

        @Override
        public int getItemCount() {
            // The count grows in place as loadMore appends to this list, and drops back when a
            // refresh installs a new adapter.
            return mResponse.getTopics().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Each attach builds a new LoadMoreWrapper around this adapter; its listener funnels
            // scroll-to-end events into loadMore, and the "no more" footer is turned off so the
            // list simply stops.
            super.onAttachedToRecyclerView(recyclerView);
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
         * Requests the page after the last one received, with 10 topics per page, while page-1
         * requests set no size. Example: after page 1 holds 10 topics, this asks for page 2; a
         * reply of 10 topics inserts rows 10 to 19.
         */
        private void loadMore() {
            // Once the server has flagged the end, the wrapper is told to stop calling back, and
            // no request is sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            new ListILikedTopicAPI()
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListILikedTopicAPI.Response>() {
                        @Override
                        public void doPostResponse(ListILikedTopicAPI.Response response) {
                            // The paging fields are copied before the append, so the next loadMore
                            // asks for the following page and stops if this reply carried the end
                            // flag.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());
                            // The insert position is taken before addAll, since it must be the old
                            // size; taking it afterwards would point past the new rows.
                            int position = mResponse.getTopics().size();
                            mResponse.getTopics().addAll(response.getTopics());
                            notifyItemRangeInserted(position, response.getTopics().size());
                        }
                    });
        }


    }

    /**
     * Row for a plain picture-and-text topic: author header, optional main picture with a
     * picture-count badge, text, first tag, and like, comment and follow actions.
     */
    public class TopicTuwenHolder extends RecyclerView.ViewHolder {

        /**
         * Kept for reference only; the click listeners below capture the final bindItem parameter
         * instead.
         */
        private Topic item;

        public TopicTuwenHolder(View itemView) {
            super(itemView);
        }


        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // Holders are reused, so an author without a picture still gets a Glide load of null,
            // which clears any avatar left over from the previous topic bound to this row.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
            }

            TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            // Like and comment counts are boxed numbers turned into text; the like count is
            // redrawn by the like callbacks further down.
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");

            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow flag is read when the button is clicked, not when the row was
                    // bound, so earlier successful toggles on this row are taken into account.
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        // The author id is narrowed to int for the follow APIs; the stored flag
                        // and the label change only inside doPostResponse, so they stay as they
                        // were if no response is delivered.
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<FlowAPI.Response>() {
                            @Override
                            public void doPostResponse(FlowAPI.Response response) {
                                item.getAuthor().setI_follow(true);
                                mFocusTextView.setText("取消关注");
                            }
                        });
                    }
                }
            });

            ImageView mMainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            mMainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the photo viewer with the topic's whole picture list, cast to
                    // Serializable so it fits in an Intent extra.
                    Intent i = new Intent(getContext(), PhotoViewActivity.class);
                    i.putExtra("pics", (Serializable) item.getPics());
                    startActivity(i);
                }
            });

            TextView mPicCountTextView = (TextView)itemView.findViewById(R.id.pic_count_text_view);

            TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            TextView mTagTextView = (TextView) itemView.findViewById(R.id.tag_text_view);
            // Both branches set every visibility, because a recycled row may still show the state
            // of another topic. Example: a main picture and 3 pictures shows the badge "3"; a main
            // picture and 1 picture hides the badge; no main picture hides both.
            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getMain_pic()).into(mMainPicImageView);
                if (item.getPics().size() > 1) {
                    mPicCountTextView.setVisibility(View.VISIBLE);
                    mPicCountTextView.setText(item.getPics().size() + "");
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

            // Only the first tag is displayed, however many the topic carries.
            if (item.getTags().size() != 0) {
                mTagTextView.setVisibility(View.VISIBLE);
                mTagTextView.setText(item.getTags().get(0).getName());
            } else {
                mTagTextView.setVisibility(View.GONE);
            }

            // The id is captured once here so that the text and the comment icon both open the
            // same picture-and-text detail screen for this topic.
            final Long topicId = item.getId();
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);
                }
            });

            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);
                }
            });

            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // The heart icon starts from the stored i_like flag; the click handler below reads
            // that flag again at click time to decide between the like and unlike calls.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                // On success the flag flips and the count moves by one in the same
                                // direction. Example: liked with a count of 5, a successful unlike
                                // shows 4.
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_p);
                                item.setI_like(true);
                                // Mirror of the unlike path: the flag turns true and the count
                                // goes up by one, so the same row can toggle back and forth
                                // without rebinding.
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
     * Row for a topic that references an original post or an artwork: author header, text with a
     * leading icon, a line naming what is referenced, and its picture.
     */
    public class TopicYipingHolder extends RecyclerView.ViewHolder {
        private Topic item;

        public TopicYipingHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;



            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
            }


            TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");

            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<FlowAPI.Response>() {
                            @Override
                            public void doPostResponse(FlowAPI.Response response) {
                                item.getAuthor().setI_follow(true);
                                mFocusTextView.setText("取消关注");
                            }
                        });
                    }
                }
            });

            TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);

            if (Strings.isNotEmpty(item.getContent())) {

                // The seven-character "[smile]" prefix exists only to carry the icon span over
                // indices 0 to 7. Example: content "Nice" becomes "[smile]Nice" and displays as
                // the icon followed by "Nice".
                SpannableString ss = new SpannableString("[smile]"+item.getContent());
                // 艺评图标
                MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);

                //span替换字符转
                ss.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Visibility is set in both branches because holders are recycled between topics.
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(ss);

            } else {
                mContentTextView.setVisibility(View.GONE);
            }

            TextView mArtworkTextView = (TextView) itemView.findViewById(R.id.artwork_text_view);
            // Because a topic lands here whenever its orig id is non-zero, the artwork may also be
            // set; in that case the artwork's author and name take precedence over the original
            // post's author and content.
            if (item.getArtwork().getId() != 0) {
                mArtworkTextView.setText("@" + item.getArtwork().getAuthor_name() + ":" + item.getArtwork().getName());
            } else {
                mArtworkTextView.setText("@" + item.getOrig().getAuthor().getName() + ":" + item.getOrig().getContent());
            }



            ImageView mArtworkImageView = (ImageView) itemView.findViewById(R.id.artwork_main_pic_image_view);
            mArtworkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id passed in both branches is the original post's id, and the artwork
                    // branch is taken only when the artwork id is both non-null and non-zero.
                    if (item.getArtwork().getId() != null && item.getArtwork().getId() != 0) {
                        Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                        i.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                        i.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivity(i);
                    }

                }
            });

            TextView labelText = (TextView)itemView.findViewById(R.id.label_textView);

            // The picture comes from the artwork when one is referenced, shown together with its
            // label; otherwise it comes from the original post with the label always hidden, and
            // an empty picture hides the image view in either case.
            if (item.getArtwork().getId() != 0) {
                if (Strings.isNotEmpty(item.getArtwork().getMain_pic())) {
                    Glide.with(getContext()).load(item.getArtwork().getMain_pic()).into(mArtworkImageView);
                    mArtworkImageView.setVisibility(View.VISIBLE);
                    labelText.setVisibility(View.VISIBLE);
                } else {
                    mArtworkImageView.setVisibility(View.GONE);
                    labelText.setVisibility(View.GONE);
                }
            } else {
                 // 默认是隐藏@作品
                labelText.setVisibility(View.GONE);
                // When the original post has no main picture, the image view is hidden.
                if (Strings.isNotEmpty(item.getOrig().getMain_pic())) {
                    // Repeats the enclosing check, so the else branch here is not reached; the
                    // hidden case is handled by the outer else.
                    if (Strings.isNotEmpty(item.getOrig().getMain_pic())) {
                        Glide.with(getContext()).load(item.getOrig().getMain_pic()).into(mArtworkImageView);
                        mArtworkImageView.setVisibility(View.VISIBLE);
                    } else {
                        mArtworkImageView.setVisibility(View.GONE);
                    }
                } else {
                    mArtworkImageView.setVisibility(View.GONE);
                }
            }

            // The text and the comment icon open the review detail screen with this topic's own
            // id, unlike the picture click, which passes the original post's id.
            final Long topicId = item.getId();
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);


                }
            });

            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);
                }
            });

            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same like and unlike logic as the picture-and-text row: the flag is read at
                    // click time and the icon, flag and count change only inside the success
                    // callback.
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {

                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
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
     * Row for a topic that carries an artwork: author header, artwork picture, name, category,
     * artwork author and sale status, plus the shared like, comment and follow actions.
     */
    public class TopicArtworkHolder extends RecyclerView.ViewHolder {
        private Topic item;

        public TopicArtworkHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
            }

            TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());


            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());


            TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");

            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same follow toggle as the other two rows, keyed on the topic author's id
                    // rather than the artwork's author.
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<FlowAPI.Response>() {
                            @Override
                            public void doPostResponse(FlowAPI.Response response) {
                                item.getAuthor().setI_follow(true);
                                mFocusTextView.setText("取消关注");
                            }
                        });
                    }
                }
            });

            TextView mArtworkNameContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            // The content line shows the artwork's name, the same text that name_text_view gets
            // below.
            mArtworkNameContentTextView.setText(item.getArtwork().getName());

            ImageView mainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            // Unlike the other rows, the picture is loaded without an empty check and uses the row
            // view's context rather than the fragment's.
            Glide.with(itemView.getContext()).load(item.getArtwork().getMain_pic()).into(mainPicImageView);
            mainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, item.getId());
                    startActivity(i);

                }
            });

            TextView mArtworkNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            mArtworkNameTextView.setText(item.getArtwork().getName());

            TextView mCategoryNameTextView = (TextView) itemView.findViewById(R.id.category_text_view);
            mCategoryNameTextView.setText(item.getArtwork().getCategory().getName());

            TextView mArtworkAuthroNameTextView = (TextView) itemView.findViewById(R.id.author_name_text_view);
            mArtworkAuthroNameTextView.setText(item.getArtwork().getAuthor_name());


            TextView mArtworkSellTextView = (TextView) itemView.findViewById(R.id.sell_text_view);
            // The sale text comes from the artwork's own sellName, applied to its sell value.
            mArtworkSellTextView.setText(item.getArtwork().sellName(item.getArtwork().getSell()));

            // The content text, the picture and the comment icon all open the artwork detail
            // screen with this topic's id.
            final Long topicId = item.getId();
            mArtworkNameContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);
                }
            });

            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivity(i);
                }
            });

            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same like and unlike toggle as the other rows; the count shown is the
                    // topic's own like count, not the artwork's.
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);
                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    } else {
                        new LikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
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
