/*
 * Shows a scrollable list of topics that ListForwardByAuthorAPI returns for one user, with
 * pull-to-refresh and paging as the list is scrolled. onCreate reads the user id from the host
 * activity's intent and requests page 1. Each page-1 reply replaces the shared mResponse, and
 * setupAdapter builds a new TopicAdapter over it. The adapter sorts each Topic into one of three
 * row kinds and lets the matching holder fill the row and wire follow, like and detail-screen
 * clicks. Load-more requests append their topics into the adapter's response object in place.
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
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.ListForwardByAuthorAPI;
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
 * Two requests can set up the adapter: the page-1 load started in onCreate, and onCreateView.
 * Either may finish first, so both paths go through setupAdapter.
 */
public class MeCommentFragment extends BaseFragment {
    /**
     * Intent extra key used by every detail-screen launch in the three holders; the value put
     * under it is a Long topic id.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";

    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Progress layout, switched from its loading state to its content state by setupAdapter.
     */
    @BindView(R.id.progress)
    ProgressRelativeLayout mProcess;

    /**
     * Replaced by a new adapter on every setupAdapter call, so it always wraps the response
     * current at that call.
     */
    private TopicAdapter mTopicAdapter;
    /**
     * Starts as a fresh Response so that setupAdapter, run from onCreateView, has a non-null
     * object before the first reply arrives. Each page-1 reply replaces it as a whole.
     */
    private ListForwardByAuthorAPI.Response mResponse=new ListForwardByAuthorAPI.Response();
    /**
     * User whose topics are listed; every list request in this class, first page and later pages,
     * is built with it.
     */
    private Integer userId;


    /**
     * Takes no arguments: the user id is read later from the host activity's intent, not from
     * fragment arguments.
     */
    public static MeCommentFragment newInstance() {
        MeCommentFragment homeFragment = new MeCommentFragment();
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the host intent has no "userId" extra, and that 0 is then sent with
        // every request.
        userId=getActivity().getIntent().getIntExtra("userId",0);
        // Starts the first load before any view exists. Its reply may therefore come before or
        // after onCreateView has bound the views.
        loadTimelineHot(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_comment, container, false);
        // The returned unbinder is kept in the base class field, and ButterKnife binding must come
        // first because every annotated view below is used right after.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Loading state stays visible until setupAdapter calls showContent once the fragment is
        // added.
        mProcess.showLoading();
        // Binds an adapter over whatever mResponse holds now; if the first reply already arrived,
        // its topics appear at once.
        setupAdapter();

        // A pull reloads page 1, which replaces mResponse and builds a new adapter, so pages
        // appended by load-more are dropped and paging starts again from the first page.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTimelineHot(1);
            }
        });
        return view;
    }

    /**
     * Back button closes the whole host activity, not just this fragment.
     */
    @OnClick(R.id.head_back_btn)
    public void onBackListener(){
        getActivity().finish();
    }



    /**
     * Both callers in this class pass page 1. No page size is set here, unlike loadMore which asks
     * for 10, so the first page uses the request's own default size.
     */
    private void loadTimelineHot(int page) {
        new ListForwardByAuthorAPI(userId)
                .setPage(page)
                .buildPager()
                // The pull-to-refresh indicator closes on any reply or error, not before.
                .always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        // The reply can arrive before the views are bound or after they are
                        // unbound, so the layout is checked before use.
                        if (mPtrUI != null) {
                            mPtrUI.refreshComplete();
                        }
                    }
                })
                .execute(getContext(), new Consumer<ListForwardByAuthorAPI.Response>() {
                    @Override
                    public void doPostResponse(ListForwardByAuthorAPI.Response response) {
                        // Only the success path reaches here; on failure mResponse and the current
                        // list stay as they were.
                        mResponse = response;
                        // Rebuilding the adapter is how new data is shown: no notify call is used
                        // for a page-1 reply.
                        setupAdapter();
                    }
                });
    }


    /**
     * isAdded stops a late reply from touching views after the fragment has left its activity.
     * Each call makes a new adapter, which also makes a new load-more wrapper when it is attached.
     */
    private void setupAdapter() {
        if (isAdded()) {
            mTopicAdapter = new TopicAdapter(mResponse);
            mRecyclerView.setAdapter(mTopicAdapter);
            mProcess.showContent();
        }
    }

    /**
     * Keeps its own reference to the Response it was built with; loadMore changes that object in
     * place by adding topics and updating page and end-of-list state. That is the same object the
     * fragment holds until the next page-1 reply replaces the fragment's field.
     */
    public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Three distinct row kinds, numbered 0 to 2; the default is the plain post kind.
         */
        public static final int VIEW_TYPE_TUWEN = 0;
        public static final int VIEW_TYPE_YIPING = 1;
        public static final int VIEW_TYPE_ARTWORK = 2;
        /**
         * Written by getItemViewType and read by onCreateViewHolder to choose a layout.
         */
        public int itemViewType = VIEW_TYPE_TUWEN;
        /**
         * Set in onAttachedToRecyclerView; loadMore uses it, and loadMore runs only from this
         * wrapper's listener, so it is set by then.
         */
        private LoadMoreWrapper mWrapper;

        private ListForwardByAuthorAPI.Response mResponse;

        public TopicAdapter(ListForwardByAuthorAPI.Response response) {
            this.mResponse = response;
        }

        /**
         * Order decides the kind. A nonzero original-topic id wins even when an artwork id is also
         * set; only then is the artwork id checked; otherwise the row is a plain post. Example:
         * orig id 5 and artwork id 9 give VIEW_TYPE_YIPING, while orig id 0 and artwork id 9 give
         * VIEW_TYPE_ARTWORK.
         */
        @Override
        public int getItemViewType(int position) {
            Topic topic = this.mResponse.getTopics().get(position);
            if (topic.getOrig().getId() != 0) {
                itemViewType = VIEW_TYPE_YIPING;
            } else if (topic.getArtwork().getId() != 0) {
                itemViewType = VIEW_TYPE_ARTWORK;
            } else {
                itemViewType = VIEW_TYPE_TUWEN;
            }
            return itemViewType;
        }

        /**
         * The layout comes from the itemViewType field, the value stored by the latest
         * getItemViewType call, not from the viewType argument. Artwork rows use
         * item_home_artwork, forwarded rows item_home_yiping, and all others item_home_tuwen.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (itemViewType == VIEW_TYPE_ARTWORK) {
                View view = inflater.inflate(R.layout.item_home_artwork, viewGroup, false);
                holder = new TopicArtworkHolder(view);
            } else if (itemViewType == VIEW_TYPE_YIPING) {
                View view = inflater.inflate(R.layout.item_home_yiping, viewGroup, false);
                holder = new TopicYipingHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_home_tuwen, viewGroup, false);
                holder = new TopicTuwenHolder(view);
            }
            return holder;
        }

        /**
         * The holder's class, fixed when it was created, decides which bindItem fills the row; a
         * holder of any other class is left untouched.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder topicHolder, int position) {
            Topic topic = mResponse.getTopics().get(position);
            if (topicHolder instanceof TopicArtworkHolder) {
                ((TopicArtworkHolder) topicHolder).bindItem(topic);
            } else if (topicHolder instanceof TopicYipingHolder) {
                ((TopicYipingHolder) topicHolder).bindItem(topic);
            } else if (topicHolder instanceof TopicTuwenHolder) {
                ((TopicTuwenHolder) topicHolder).bindItem(topic);
            }
        }

        /**
         * Grows as loadMore appends topics into the same list, which keeps the inserted positions
         * valid.
         */
        @Override
        public int getItemCount() {
            return mResponse.getTopics().size();
        }

        /**
         * Each attachment creates a new LoadMoreWrapper around this adapter and hands it to the
         * RecyclerView. The built-in no-more indicator is turned off here.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    // The Enabled argument is not used; loadMore decides by itself from the
                    // end-of-list flag.
                    loadMore();
                }
            }).setShowNoMoreEnabled(false)
                    .into(recyclerView);
        }

        /**
         * Asks for the page after current_page and appends its topics. There is no always handler
         * here, so a failed request changes no state and the next scroll to the end tries the same
         * page again.
         */
        private void loadMore() {
            // Once the server has reported no further pages, the wrapper stops triggering
            // load-more, and no request is sent.
            if (mResponse.isNomore()) {
                // Once the wrapper's load-more is disabled it stays off for this adapter; only a
                // refresh, which builds a new adapter, turns paging back on.
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Next page is current_page plus one, 10 topics per page: with current_page 2 the
            // request is for page 3.
            new ListForwardByAuthorAPI(userId)
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<ListForwardByAuthorAPI.Response>() {
                        @Override
                        public void doPostResponse(ListForwardByAuthorAPI.Response response) {
                            // Paging state is copied first, so the next loadMore call starts from
                            // the page just received and sees its end-of-list flag.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());

                            // The old size is taken before addAll so the inserted range starts at
                            // the old end. Example: 10 topics shown and 10 received gives
                            // notifyItemRangeInserted(10, 10), filling positions 10 to 19.
                            int position = mResponse.getTopics().size();
                            mResponse.getTopics().addAll(response.getTopics());
                            notifyItemRangeInserted(position, response.getTopics().size());
                        }
                    });
        }
    }


    /**
     * Holder for a plain post row: author header, optional main picture with a picture count,
     * optional text, first tag, follow and like controls, and links to the post's detail screen.
     */
    public class TopicTuwenHolder extends RecyclerView.ViewHolder {

        private Topic item;

        public TopicTuwenHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up every view and sets every listener again on each bind, so a recycled holder's
         * handlers always act on the topic just bound. The listeners capture the final parameter
         * item, not the field of the same name.
         */
        public void bindItem(final Topic item) {
            this.item = item;
            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // The portrait is loaded only when a URL is present. Otherwise the view is cleared, so
            // a recycled view does not keep the image it showed before.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext())
                        .load((String) null)
                        .into(mPortraitImageView);
            }

            TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            // Like and comment counts are converted with toString, so they must not be null.
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            // Label is chosen from the author's follow flag at bind time; the click handler reads
            // the flag again when tapped.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and the label change only inside the success callbacks, so until
                    // the server replies both keep their old value.
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        // The author's id is narrowed to an int for the request.
                        new UnFlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<FlowAPI.Response>() {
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
            // Opens the full-screen photo viewer with the topic's whole picture list under "pics",
            // cast to Serializable so it can travel in the intent.
            mMainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), PhotoViewActivity.class);
                    i.putExtra("pics", (Serializable) item.getPics());
                    startActivity(i);
                }
            });

            TextView mPicCountTextView = (TextView) itemView.findViewById(R.id.pic_count_text_view);
            TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            TextView mTagTextView = (TextView) itemView.findViewById(R.id.tag_text_view);

            // Picture and counter depend on the main picture: with it, the counter appears only
            // for more than one picture, e.g. 3 pictures show "3" and 1 picture hides it. Without
            // it, both are hidden whatever the picture list holds.
            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(item.getMain_pic())
                        .into(mMainPicImageView);

                if (item.getPics().size() > 1) {
                    mPicCountTextView.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string makes a String; passing the int straight
                    // to setText would be read as a resource id.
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

            // Only the first tag is shown, however many the topic has.
            if (item.getTags().size() != 0) {
                mTagTextView.setVisibility(View.VISIBLE);
                mTagTextView.setText(item.getTags().get(0).getName());
            } else {
                mTagTextView.setVisibility(View.GONE);
            }

            // Read once here so the content and comment clicks both open the post detail with this
            // topic's id.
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

            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // Icon reflects the like flag at bind time; visibility of the like count does not
            // change.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            // Like or unlike is chosen from the flag at tap time. On success, icon, flag and count
            // change together: a liked topic with count 4 becomes unliked with count 3.
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean like = item.isI_like();
                    if (like) {
                        new UnlikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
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
     * Holder for a forwarded row: the forwarder's own text with a leading icon, plus a quoted line
     * and picture from either an artwork or an original topic, with follow, like and detail-screen
     * clicks as in the plain row.
     */
    public class TopicYipingHolder extends RecyclerView.ViewHolder {

        private Topic item;

        public TopicYipingHolder(View itemView) {
            super(itemView);
        }

        /**
         * As in the plain row, views and listeners are set again on every bind, and handlers use
         * the final item parameter.
         */
        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext())
                        .load((String) null)
                        .into(mPortraitImageView);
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
                public void onClick(View v) {
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<FlowAPI.Response>() {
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
                // The "[smile]" prefix only reserves room for the icon; the span below draws
                // ic_yiping over those 7 characters, so the text itself is never shown.
                String text = "[smile]" + item.getContent();
                SpannableString ss = new SpannableString(text);

                MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);
                // INCLUSIVE_EXCLUSIVE covers characters 0 to 6, ending right where the content
                // starts.
                ss.setSpan(span, 0, "[smile]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(ss);
            } else {
                mContentTextView.setVisibility(View.GONE);
            }

            TextView mArtworkTextView = (TextView) itemView.findViewById(R.id.artwork_text_view);
            // Here the artwork is checked first: with an artwork the line reads "@" plus its
            // author name, a colon and its name; otherwise it is built from the original topic's
            // author name and content.
            if (item.getArtwork().getId() != 0) {
                mArtworkTextView.setText("@" + item.getArtwork().getAuthor_name() + ":" + item.getArtwork().getName());
            } else {
                mArtworkTextView.setText("@" + item.getOrig().getAuthor().getName() + ":" + item.getOrig().getContent());
            }

            final ImageView mArtworkImageView = (ImageView) itemView.findViewById(R.id.artwork_main_pic_image_view);
            // The target screen is chosen at tap time: artwork detail when the artwork id is
            // non-null and nonzero, post detail otherwise.
            mArtworkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            TextView labelText = (TextView) itemView.findViewById(R.id.label_textView);
            // With an artwork, picture and label are shown together only when it has a main
            // picture. Without one, the label is always hidden and the picture depends on the
            // original topic's main picture.
            if (item.getArtwork().getId() != 0) {
                if (Strings.isNotEmpty(item.getArtwork().getMain_pic())) {
                    Glide.with(getContext())
                            .load(item.getArtwork().getMain_pic())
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
                    if (Strings.isNotEmpty(item.getOrig().getMain_pic())) {
                        Glide.with(getContext())
                                .load(item.getOrig().getMain_pic())
                                .into(mArtworkImageView);
                        mArtworkImageView.setVisibility(View.VISIBLE);
                    } else {
                        mArtworkImageView.setVisibility(View.GONE);
                    }
                } else {
                    mArtworkImageView.setVisibility(View.GONE);
                }
            }

            // Content and comment taps both open the forwarded-post detail with this row's own
            // topic id.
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

            // Like handling matches the plain row: icon from the flag at bind time, and icon, flag
            // and count updated only on a successful reply.
            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean like = item.isI_like();
                    if (like) {
                        new UnlikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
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
     * Holder for an artwork row: author header, artwork picture, name, category, author name and
     * sale text, with follow and like controls and links to the artwork detail screen.
     */
    public class TopicArtworkHolder extends RecyclerView.ViewHolder {

        private Topic item;

        public TopicArtworkHolder(View itemView) {
            super(itemView);
        }

        /**
         * Views and listeners are set again on every bind, and handlers use the final item
         * parameter, as in the other holders.
         */
        public void bindItem(final Topic item) {
            this.item = item;

            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
            } else {
                Glide.with(getContext())
                        .load((String) null)
                        .into(mPortraitImageView);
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
            // Follow handling matches the other holders: the flag is read at tap time and changed
            // only on success.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean followed = item.getAuthor().getI_follow();
                    if (followed) {
                        new UnFlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(UnFlowAPI.Response response) {
                                        item.getAuthor().setI_follow(false);
                                        mFocusTextView.setText("关注");
                                    }
                                });
                    } else {
                        new FlowAPI(item.getAuthor().getId().intValue())
                                .execute(getContext(), new Consumer<FlowAPI.Response>() {
                                    @Override
                                    public void doPostResponse(FlowAPI.Response response) {
                                        item.getAuthor().setI_follow(true);
                                        mFocusTextView.setText("取消关注");
                                    }
                                });
                    }
                }
            });

            // Despite the view id, this text shows the artwork's name, the same value set on
            // name_text_view below.
            TextView mArtworkNameContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            mArtworkNameContentTextView.setText(item.getArtwork().getName());

            ImageView mainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            // Unlike the other image loads, there is no empty check, so whatever main picture
            // value the artwork has is passed to Glide; the context comes from the row view.
            Glide.with(itemView.getContext())
                    .load(item.getArtwork().getMain_pic())
                    .into(mainPicImageView);
            // Picture taps open the artwork detail with the topic's id, read at tap time.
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
            // Category and its name are read without a check, so a row reaching here needs both
            // present.
            mCategoryNameTextView.setText(item.getArtwork().getCategory().getName());

            TextView mArtworkAuthroNameTextView = (TextView) itemView.findViewById(R.id.author_name_text_view);
            mArtworkAuthroNameTextView.setText(item.getArtwork().getAuthor_name());

            TextView mArtworkSellTextView = (TextView) itemView.findViewById(R.id.sell_text_view);
            // Sale text comes from the artwork's own sellName applied to its sell value.
            mArtworkSellTextView.setText(item.getArtwork().sellName(item.getArtwork().getSell()));

            // Captured once for the name and comment taps, which both open the artwork detail.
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

            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            // Same like toggle as the other rows: the action follows the flag at tap time, and
            // icon, flag and count change together only after a successful reply.
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean like = item.isI_like();
                    if (like) {
                        new UnlikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView) v).setImageResource(R.drawable.like_n);
                                        item.setI_like(false);
                                        item.setCount_like(item.getCount_like() - 1);
                                        mLikeCountTextView.setText(item.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeAPI(item.getId())
                                .execute(getContext(), new Consumer<Result>() {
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
