/*
 * Shows a mixed home timeline in a pull-to-refresh RecyclerView, fetching page one when created,
 * on pull-down and whenever a launched screen returns RESULT_OK, and appending later pages as the
 * user scrolls to the end. Each page-one reply replaces mResponse and builds a fresh TopicAdapter
 * around it, while load-more replies are merged into that same Response object in place. The
 * adapter sorts every post into one of four row kinds from its topic, and each kind has its own
 * holder that binds author, counts, follow and like controls and links into a matching detail
 * screen. Follow and like taps call the network first, and only the success callback changes the
 * model and the row. The nav buttons open a map or a posting screen, or swap this fragment for an
 * exhibition or hot list on the back stack.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dw.artree.activities.LandmarkMapActivity;
import com.dw.artree.activities.MainHomeDetailArtworkActivity;
import com.dw.artree.activities.MainHomeDetailExhActivity;
import com.dw.artree.activities.MainHomeDetailTuwenActivity;
import com.dw.artree.activities.MainHomeDetailYipingActivity;
import com.dw.artree.ui.common.photoview.PhotoViewActivity;
import com.dw.artree.activities.PostContentActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Comment;
import com.dw.artree.models.Post;
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.index.TimelineAllAPI;
import com.dw.artree.network.landmark.LikeLandmarkCommentAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.network.social.UnlikeAPI;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.Strings;
import com.dw.artree.widgets.MyImageSpan;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;

/**
 * The adapter and holders are inner classes, so they call getContext, startActivity and
 * startActivityForResult on this fragment directly, and detail screens they open report back
 * through this fragment's onActivityResult.
 */
public class MainHomeAllFragment extends BaseFragment {

    /**
     * Request code sent with every detail and post launch; onActivityResult never checks it and
     * reacts to any RESULT_OK, so any of these screens returning OK reloads page one.
     */
    public static final int REQ_DETAIL = 0;
    public static final String EXTRA_ARTWORK = "artwork";

    /**
     * Loading placeholder wrapped around the list; it shows the spinner from onCreateView until
     * setupAdapter switches it to content.
     */
    @BindView(R.id.progress)
    ProgressRelativeLayout mProcess;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;

    /**
     * Starts as an empty Response so setupAdapter can build an adapter in onCreateView before the
     * first reply lands; each page-one reply replaces the reference, and load-more merges into
     * whichever instance the current adapter holds.
     */
    private TimelineAllAPI.Response mResponse = new TimelineAllAPI.Response();
    /**
     * Rebuilt by each setupAdapter call; onActivityResult uses it to refresh the rows that are
     * already on screen.
     */
    private TopicAdapter mTopicAdapter;

    /**
     * Takes no arguments and sets no bundle; everything the fragment shows comes from the network
     * once it is created.
     */
    public static MainHomeAllFragment newInstance() {
        MainHomeAllFragment homeFragment = new MainHomeAllFragment();

        return homeFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK starts a page-one load, whatever the request code. notifyDataSetChanged
        // runs at once on the current adapter, before that request replies; the reply itself later
        // swaps in a new adapter through setupAdapter.
        if (resultCode == Activity.RESULT_OK) {

            loadTimelineHot(1);
            mTopicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first fetch starts before the view exists, so the request can already be in flight
        // while onCreateView inflates the layout.
        loadTimelineHot(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_all, container, false);
        // Binds the @BindView fields and @OnClick handlers to this view; the returned unbinder is
        // kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);

        // A vertical, non-reversed list: rows stack top to bottom in the order of the posts list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Stays on the spinner until setupAdapter calls showContent, which it does even when the
        // Response is still the empty initial one.
        mProcess.showLoading();

        /**
         * initial content
         */
        setupAdapter();

        // Pull-down always reloads page one, which replaces the whole list, pages appended by
        // load-more included.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTimelineHot(1);
            }
        });

        return view;
    }

    @OnClick(R.id.fl_common_nav_map)
    public void onMapListener() {

        // Each nav handler first records a custom analytics event under its own numeric key and
        // then navigates.
        StatService.trackCustomKVEvent(getContext(), "246", null);

        Intent intent = new Intent(getActivity(), LandmarkMapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fl_common_nav_post)
    public void onPostListener() {

        StatService.trackCustomKVEvent(getContext(), "241", null);

        Intent intent = new Intent(getActivity(), PostContentActivity.class);
        // Started for a result so that a successful post, returned as RESULT_OK, reloads the feed
        // through onActivityResult.
        startActivityForResult(intent, REQ_DETAIL);
    }

    @OnClick(R.id.fl_common_nav_my_exh)
    public void onExhListener() {

        StatService.trackCustomKVEvent(getContext(), "212", null);

        // Uses the host activity's fragment manager, because the fragment being swapped out is
        // this one inside that activity's fragmentContainer.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fragmentContainer, MainHomeExhFragment.newInstance());
        // Putting the replace on the back stack lets Back restore this fragment instead of leaving
        // the activity.
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick(R.id.fl_common_nav_hot)
    public void onAllListener() {

        StatService.trackCustomKVEvent(getContext(), "207", null);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Same pattern as the exhibition button, with the hot list as the replacement fragment.
        ft.replace(R.id.fragmentContainer, MainHomeHotFragment.newInstance());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Fetches one page of the timeline and, on success, replaces mResponse entirely and rebuilds
     * the adapter. Only ever called with 1, from onCreate, pull-to-refresh and onActivityResult;
     * later pages go through TopicAdapter.loadMore instead.
     */
    private void loadTimelineHot(int page) {
        // The pull-to-refresh indicator closes on any reply or error, not before.
        new TimelineAllAPI().setPage(page).buildPager()
                .always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        // mPtrUI is a bound view field, so it is null until onCreateView has bound
                        // it; a reply from the onCreate request that arrives before that would
                        // otherwise dereference null.
                        if (mPtrUI != null) {
                            mPtrUI.refreshComplete();
                        }
                    }
                })
                .execute(getContext(), new Consumer<TimelineAllAPI.Response>() {
                    @Override
                    public void doPostResponse(TimelineAllAPI.Response response) {
                        // Replacing the reference drops the old Response, including any pages that
                        // loadMore merged into it.
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    /**
     * Shared by onCreateView and the page-one reply. Each call creates a new adapter, which
     * creates its own load-more wrapper when it is attached to the RecyclerView.
     */
    private void setupAdapter() {
        // A reply can land after the fragment is no longer added to an activity; the guard skips
        // every view update in that case.
        if (!isAdded()) {
            return;
        }

        // The adapter receives the current Response by reference, so loadMore later appends into
        // this same object.
        mTopicAdapter = new TopicAdapter(mResponse);
        mRecyclerView.setAdapter(mTopicAdapter);

        // Hides the placeholder shown in onCreateView; runs for the empty initial Response as well
        // as for real data.
        mProcess.showContent();
    }

    /**
     * Adapter over one Response's posts list. At construction its mResponse and the fragment's
     * mResponse point at the same object, and loadMore appends into that object, so both see the
     * added posts.
     */
    public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row kinds; getItemViewType returns the literal numbers 0 to 3, which match these
         * constants.
         */
        public static final int VIEW_TYPE_TUWEN = 0;
        public static final int VIEW_TYPE_YIPING = 1;
        public static final int VIEW_TYPE_ARTWORK = 2;
        public static final int VIEW_TYPE_EXH = 3;

        /**
         * Written by getItemViewType and read by onCreateViewHolder, which picks the layout from
         * this field rather than from its viewType argument, so the two methods share state across
         * calls.
         */
        public int itemViewType = VIEW_TYPE_TUWEN;
        private LoadMoreWrapper mWrapper;
        private TimelineAllAPI.Response mResponse;

        public TopicAdapter(TimelineAllAPI.Response response) {
            mResponse = response;
        }

        /**
         * Classifies a post: no topic gives 3 (landmark comment row); a topic whose orig id is
         * nonzero gives 1; otherwise a nonzero artwork id gives 2, and anything left gives 0.
         * Example: a topic with orig id 0 and artwork id 12 returns 2, and a post whose topic is
         * null returns 3.
         */
        @Override
        public int getItemViewType(int position) {
            int result = 0;
            // Reads the post at this adapter position from the shared list, so positions follow
            // list order including appended pages.
            Post post = mResponse.getPosts().get(position);
            Topic topic = post.getTopic();


            if (topic != null) {
                // Orig is checked before artwork, so a topic carrying both a nonzero orig id and a
                // nonzero artwork id is classed as 1, never 2.
                if (topic.getOrig().getId() != 0) {
                    itemViewType = VIEW_TYPE_YIPING;
                    result = 1;
                } else {
                    if (topic.getArtwork().getId() != 0) {
                        itemViewType = VIEW_TYPE_ARTWORK;
                        result = 2;
                    } else {
                        // The tuwen branch leaves result at its starting 0, which equals
                        // VIEW_TYPE_TUWEN.
                        itemViewType = VIEW_TYPE_TUWEN;
                    }
                }
            } else {
                itemViewType = VIEW_TYPE_EXH;
                result = 3;
            }

            return result;
        }

        /**
         * Inflates the layout for the kind stored in itemViewType; any value other than 0, 1 or 2
         * falls through to the exhibition comment layout with a CommentHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the activity's context; every layout is attached to viewGroup only for
            // layout parameters, not added to it.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            RecyclerView.ViewHolder holder;

            if (itemViewType == VIEW_TYPE_ARTWORK) {
                View view = inflater.inflate(R.layout.item_home_artwork, viewGroup, false);
                holder = new TopicArtworkHolder(view);
            } else if (itemViewType == VIEW_TYPE_YIPING) {
                View view = inflater.inflate(R.layout.item_home_yiping, viewGroup, false);
                holder = new TopicYipingHolder(view);
            } else if (itemViewType == VIEW_TYPE_TUWEN) {
                View view = inflater.inflate(R.layout.item_home_tuwen, viewGroup, false);
                holder = new TopicTuwenHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_home_exhs, viewGroup, false);
                holder = new CommentHolder(view);
            }

            return holder;
        }

        /**
         * Dispatches by holder class: a CommentHolder gets the post's landmark comment, the three
         * topic holders get its topic, and a holder matching none of the topic classes is left
         * unbound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder topicHolder, int position) {

            if (topicHolder instanceof CommentHolder) {
                // Comment rows are built only for posts without a topic, so this row's data comes
                // from getLandmark_comment instead.
                Comment post = mResponse.getPosts().get(position).getLandmark_comment();
                ((CommentHolder) topicHolder).bindItem(post);
            } else {
                Topic topic = mResponse.getPosts().get(position).getTopic();

                if (topicHolder instanceof TopicArtworkHolder) {
                    ((TopicArtworkHolder) topicHolder).bindItem(topic);
                } else if (topicHolder instanceof TopicYipingHolder) {
                    ((TopicYipingHolder) topicHolder).bindItem(topic);
                } else if (topicHolder instanceof TopicTuwenHolder) {
                    ((TopicTuwenHolder) topicHolder).bindItem(topic);
                }
            }


        }

        @Override
        public int getItemCount() {
            // Counts every post in the shared list, so the count grows as loadMore appends.
            return mResponse.getPosts().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Wraps this adapter in a LoadMoreWrapper and installs the wrapper into the
            // RecyclerView; its listener calls loadMore when the end of the list is reached, and
            // the no-more footer is switched off.
            super.onAttachedToRecyclerView(recyclerView);

            // A new wrapper is made each time this adapter is attached; the field is what loadMore
            // uses to turn loading off.
            mWrapper = LoadMoreWrapper.with(this);

            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {

                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        /**
         * Requests the page after the last one merged, ten posts at a time, and appends the reply
         * to the shared Response. Example: current_page 2 with 20 posts held; a reply for page 3
         * with 10 posts sets current_page to 3, grows the list to 30 and notifies an insert of 10
         * items starting at position 20.
         */
        private void loadMore() {

            // Turns off the load-more footer once the last response has flagged that there are no
            // further pages, and requests nothing more.
            if (mResponse.isNomore()) {
                // Once disabled, the wrapper of this adapter stops calling loadMore; a page-one
                // reload builds a new adapter and wrapper with loading enabled again.
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // The page number comes from the merged Response, so it follows the last page
            // appended; page-one reloads reset it by replacing the Response with a fresh one.
            new TimelineAllAPI().setPage(mResponse.getCurrent_page() + 1).setNum(10).buildPager()
                    .execute(getContext(), new Consumer<TimelineAllAPI.Response>() {

                        @Override
                        public void doPostResponse(TimelineAllAPI.Response response) {

                            // copy data
                            TopicAdapter.this.mResponse.setCurrent_page(response.getCurrent_page());
                            // Copying nomore here means the first loadMore call after the final
                            // page turns loading off without sending another request.
                            TopicAdapter.this.mResponse.setNomore(response.isNomore());
                            // Size is read before addAll so the notified range starts at the first
                            // newly added index.
                            int oldItemCount = TopicAdapter.this.mResponse.getPosts().size();
                            TopicAdapter.this.mResponse.getPosts().addAll(response.getPosts());

                            // A range insert leaves the existing rows in place instead of
                            // rebinding the whole list; an empty reply inserts zero items and
                            // loading stays on until a reply flags nomore.
                            TopicAdapter.this.notifyItemRangeInserted(oldItemCount, response.getPosts().size());
                        }
                    });
        }
    }

    /**
     * Row for a plain topic. Every view is looked up and every listener set again on each bind,
     * since a recycled row keeps whatever the previous bind left on it.
     */
    public class TopicTuwenHolder extends RecyclerView.ViewHolder {

        /**
         * The listeners below capture the topic passed to bindItem and read its flags at tap time,
         * so they see changes made by earlier successful taps on the same topic.
         */
        private Topic item;

        public TopicTuwenHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(Topic item) {
            this.item = item;

            // portrait
            final CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // With no author picture the portrait is cleared and made unclickable, so a recycled
            // row shows no stale picture and opens no stale profile.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        // The profile screen receives the author id under userId.
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                mPortraitImageView.setImageDrawable(null);
                mPortraitImageView.setOnClickListener(null);
            }

            TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());

            TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());

            TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());

            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            // Rendered from the model; the like callbacks below change the model first and
            // rerender this same view from it.
            mLikeCountTextView.setText(item.getCount_like().toString());

            TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            // Label reflects the author's follow flag at bind time; the tap handler swaps it only
            // after the server call succeeds.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "229", null);


                    // Read at tap time rather than at bind time, so a second tap after a
                    // successful toggle sends the opposite request.
                    boolean followed = item.getAuthor().getI_follow();

                    if (followed) {
                        // The author id is narrowed to int for the follow endpoints; only the
                        // success callback flips the model flag and the label.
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
                public void onClick(View v) {

                    // Opens the full-screen viewer with the topic's whole picture list, passed as
                    // a Serializable extra.
                    Intent i = new Intent(getContext(), PhotoViewActivity.class);
                    i.putExtra("pics", (Serializable) item.getPics());
                    startActivity(i);
                }
            });

            TextView mPicCountTextView = (TextView) itemView.findViewById(R.id.pic_count_text_view);
            TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);

            TextView mTagTextView = (TextView) itemView.findViewById(R.id.tag_text_view);

            // The main picture and its count badge show only when main_pic is set, and the badge
            // also needs more than one picture. Example: 3 pics shows the image with badge text 3;
            // 1 pic shows the image with no badge; no main_pic hides both.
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

            // Empty content hides the text view, which also removes the tap target that opens the
            // detail screen.
            if (Strings.isNotEmpty(item.getContent())) {
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(item.getContent());
            } else {
                mContentTextView.setVisibility(View.GONE);
            }
            // Only the first tag's name is shown, however many tags are attached.
            if (item.getTags().size() != 0) {
                mTagTextView.setVisibility(View.VISIBLE);
                mTagTextView.setText(item.getTags().get(0).getName());
            } else {
                mTagTextView.setVisibility(View.GONE);
            }

            // Captured once so the content and comment listeners both open the detail for this
            // topic.
            final Long topicId = item.getId();

            mContentTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra("topic_id", topicId);
                    // Started for a result so that a RESULT_OK from the detail screen reloads the
                    // feed.
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "231", null);

                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra("topic_id", topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // The icon is set from the like flag on every bind, so a recycled row never keeps the
            // previous topic's icon.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "230", null);

                    // Sends unlike or like depending on the flag at tap time; on success the flag
                    // flips, the count moves by one and the icon and count redraw. Example: liked
                    // with count 4, a successful unlike leaves the flag false and shows 3.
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
     * Row for a topic with a nonzero orig id: the author's own text, then a quoted block built
     * from either the artwork or the orig topic.
     */
    public class TopicYipingHolder extends RecyclerView.ViewHolder {

        /**
         * The listeners capture the topic passed to bindItem, so taps act on that object's current
         * flags.
         */
        private Topic item;


        public TopicYipingHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(Topic item) {
            this.item = item;

            // portrait
            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                mPortraitImageView.setImageDrawable(null);
                mPortraitImageView.setOnClickListener(null);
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

                    StatService.trackCustomKVEvent(getContext(), "229", null);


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

            // content with emoji
            TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            if (Strings.isNotEmpty(item.getContent())) {
                // A placeholder token is prepended and then covered by an image span, so the text
                // begins with the icon. The span runs from index 0 to the token's length, 7, with
                // an inclusive start and exclusive end.
                SpannableString ss = new SpannableString("[smile]" + item.getContent());
                MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);
                ss.setSpan(span, 0, "[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(ss);
            } else {
                // Hiding the content view also hides its tap target into the yiping detail.
                mContentTextView.setVisibility(View.GONE);
            }

            TextView mArtworkTextView = (TextView) itemView.findViewById(R.id.artwork_text_view);
            // Quote line: with a nonzero artwork id it reads @author_name:artwork name, otherwise
            // @orig author name:orig content. Example: author name A and work W give @A:W.
            if (item.getArtwork().getId() != 0) {
                mArtworkTextView.setText("@" + item.getArtwork().getAuthor_name() + ":" + item.getArtwork().getName());
            } else {
                mArtworkTextView.setText("@" + item.getOrig().getAuthor().getName() + ":" + item.getOrig().getContent());
            }

            ImageView mArtworkImageView = (ImageView) itemView.findViewById(R.id.artwork_main_pic_image_view);
            mArtworkImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A null or zero artwork id opens the tuwen detail, anything else the artwork
                    // detail; both receive the orig id as topic_id.
                    if (item.getArtwork().getId() == null || item.getArtwork().getId() == 0) {
                        Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                        i.putExtra("topic_id", item.getOrig().getId());
                        startActivityForResult(i, REQ_DETAIL);
                    } else {
                        Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                        i.putExtra("topic_id", item.getOrig().getId());
                        startActivityForResult(i, REQ_DETAIL);
                    }
                }
            });

            TextView labelText = (TextView) itemView.findViewById(R.id.label_textView);

            // With an artwork, its picture and the label show together or hide together; without
            // one, the label always hides and the image shows the orig picture when one is set.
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

            // Captured so both the content and comment taps open the yiping detail for this topic.
            final Long topicId = item.getId();

            mContentTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra("topic_id", topicId);
                    // Content taps open the detail for a result, so RESULT_OK reloads the feed.
                    startActivityForResult(i, REQ_DETAIL);
                }
            });


            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "231", null);

                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra("topic_id", topicId);
                    // The comment icon opens the same detail with startActivity, so returning from
                    // it does not trigger onActivityResult.
                    startActivity(i);
                }
            });

            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // The icon is reset from the like flag on every bind so recycled rows show this
            // topic's state.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "230", null);

                    // Same toggle as the tuwen row: request first, then flip the flag, move the
                    // count by one and redraw from the model.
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
     * Row for a topic whose orig id is 0 and artwork id nonzero; shows the artwork's picture,
     * name, category, author name and sale text.
     */
    public class TopicArtworkHolder extends RecyclerView.ViewHolder {

        /**
         * The listeners capture the topic passed to bindItem and read its flags when tapped.
         */
        private Topic item;

        public TopicArtworkHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(Topic item) {
            this.item = item;

            // portrait
            CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext())
                        .load(item.getAuthor().getPic())
                        .into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                mPortraitImageView.setImageDrawable(null);
                mPortraitImageView.setOnClickListener(null);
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

                    StatService.trackCustomKVEvent(getContext(), "229", null);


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
            // The artwork name goes into the content view here and into the name view below, and
            // this view is also the tap target for the artwork detail.
            mArtworkNameContentTextView.setText(item.getArtwork().getName());

            ImageView mainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            // Loads the artwork picture with the row view's own context; its tap opens the artwork
            // detail keyed by the topic id.
            Glide.with(itemView.getContext())
                    .load(item.getArtwork().getMain_pic())
                    .into(mainPicImageView);
            mainPicImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra("topic_id", item.getId());
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            TextView mArtworkNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            mArtworkNameTextView.setText(item.getArtwork().getName());

            TextView mCategoryNameTextView = (TextView) itemView.findViewById(R.id.category_text_view);
            // Category is read through the artwork, so the displayed name follows the artwork's
            // own category.
            mCategoryNameTextView.setText(item.getArtwork().getCategory().getName());

            TextView mArtworkAuthroNameTextView = (TextView) itemView.findViewById(R.id.author_name_text_view);
            mArtworkAuthroNameTextView.setText(item.getArtwork().getAuthor_name());

            TextView mArtworkSellTextView = (TextView) itemView.findViewById(R.id.sell_text_view);
            // The sale text is what the artwork's sellName returns for its own sell value.
            mArtworkSellTextView.setText(item.getArtwork().sellName(item.getArtwork().getSell()));


            final Long topicId = item.getId();

            mArtworkNameContentTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra("topic_id", topicId);
                    // Started for a result so a RESULT_OK from the artwork detail reloads the
                    // feed.
                    startActivityForResult(i, REQ_DETAIL);
                }
            });


            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "231", null);

                    // The comment icon opens MainHomeDetailYipingActivity with startActivity, so
                    // no result comes back to this fragment.
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra("topic_id", topicId);
                    startActivity(i);
                }
            });

            ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "230", null);

                    // Same request-then-update toggle as the other topic rows, using the
                    // topic-level like endpoints.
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
     * Row for a post with no topic, bound from the post's landmark comment and its exhibition.
     * Unlike the topic holders, it looks its views up once in the constructor and reuses them on
     * every bind.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private Comment item;
        CircleImageView mPortraitImageView;
        TextView mNicknameTextView;
        TextView mFocusTextView;
        TextView mContentTextView;
        ImageView mMainPicImageView;
        TextView mPicCountTextView;
        TextView mCommentCountTextView;
        TextView mLikeCountTextView;
        TextView mPostTimeTextView;
        TextView mLocationTextView;
        ImageView mLandmarkImageView;
        TextView mExhNameTextView;
        TextView mExhLandmarkTextView;
        TextView mExhEndDayTextView;
        TextView mExhWorthyTextView;
        ImageView mLikeImageView;


        /**
         * Finds every view once; bindItem then only sets content and listeners on these
         * references.
         */
        public CommentHolder(View itemView) {
            super(itemView);
            mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            mMainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            mPicCountTextView = (TextView) itemView.findViewById(R.id.pic_count_text_view);
            mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLandmarkImageView = (ImageView) itemView.findViewById(R.id.landmar_pic_image_view);
            mExhNameTextView = (TextView) itemView.findViewById(R.id.exh_name_text_view);
            mExhLandmarkTextView = (TextView) itemView.findViewById(R.id.exh_landmark_text_view);
            mExhEndDayTextView = (TextView) itemView.findViewById(R.id.exh_end_day_text_view);
            mExhWorthyTextView = (TextView) itemView.findViewById(R.id.exh_worthy_text_view);
            mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
        }

        /**
         * Rebinds all content and listeners on each call, since the holder's views are reused for
         * whichever comment is bound next.
         */
        public void bindItem(final Comment item) {

            this.item = item;

            /**
             * portrait
             */
            Glide.with(getContext())
                    .load(item.getAuthor().getPic())
                    .into(mPortraitImageView);
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getAuthor().getId());
                    startActivity(i);
                }
            });

            /**
             * nickname
             */
            mNicknameTextView.setText(item.getAuthor().getNickname());

            // Same picture rule as the tuwen row: image only with a main_pic, count badge only
            // with more than one picture.
            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(item.getMain_pic())
                        .into(mMainPicImageView);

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

            mPostTimeTextView.setText(item.getPost_time_friendly());
            // The location line shows the exhibition landmark's city rather than a location of the
            // comment itself.
            mLocationTextView.setText(item.getExhibition().getLandmark().getCity());
            mLikeCountTextView.setText(item.getCount_like().toString());
            // The comment count shows the landmark comment's reply count.
            mCommentCountTextView.setText(item.getReply_count().toString());

            /**
             * 关注
             */
            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            // Label reflects the author's follow flag at bind time; taps flip it only after the
            // follow request succeeds.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "229", null);

                    // Read at tap time, so after a successful toggle the next tap sends the
                    // opposite request.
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

            /**
             * exh
             */
            if (Strings.isNotEmpty(item.getExhibition().getMain_pic())) {
                // Without an exhibition picture the image is cleared, so a reused row does not
                // keep another exhibition's picture.
                Glide.with(getContext())
                        .load(item.getExhibition().getMain_pic())
                        .into(mLandmarkImageView);
            } else {
                mLandmarkImageView.setImageDrawable(null);
            }
            mExhNameTextView.setText(item.getExhibition().getName());
            mExhLandmarkTextView.setText(item.getExhibition().getLandmark().getName());
            // The end day goes through Dates.formatToZH and is followed by a fixed suffix.
            mExhEndDayTextView.setText(Dates.formatToZH(item.getExhibition().getEnd_day()) + " 结束");
            // %s takes the worthy percent and %% prints a literal percent sign. Example: percent
            // 85 renders the fixed prefix followed by 85%.
            mExhWorthyTextView.setText(String.format("值得去：%s%%", item.getExhibition().getWorthy().getPercent()));

            // Detail screens for this row are keyed by comment_id rather than topic_id.
            final Long commentId = item.getId();

            mContentTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra("comment_id", commentId);
                    // Both the content tap and the comment icon open the exhibition detail for a
                    // result, so a RESULT_OK reloads the feed.
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "231", null);

                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra("comment_id", commentId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            /**
             * 喜欢
             */
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    StatService.trackCustomKVEvent(getContext(), "230", null);

                    // Like toggles here go through the landmark-comment endpoints keyed by the
                    // comment id; on success the flag flips and the count moves by one.
                    if (item.isI_like()) {
                        new UnLikeLandmarkCommentAPI(item.getId()).execute(getContext(), new Consumer<Result>() {

                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                item.setCount_like(item.getCount_like() - 1);

                                mLikeCountTextView.setText(item.getCount_like().toString());
                            }
                        });
                    } else {
                        new LikeLandmarkCommentAPI(item.getId()).execute(getContext(), new Consumer<Result>() {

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

    @Override
    public void onStart() {
        super.onStart();

        // Begins a timed analytics event that onStop ends under the same key, so the pair brackets
        // each period between start and stop.
        StatService.trackCustomBeginKVEvent(getContext(), "232", null);
    }

    @Override
    public void onStop() {
        super.onStop();


        // Ends the timed event begun in onStart; both calls must use the same key for the pair to
        // match.
        StatService.trackCustomEndKVEvent(getContext(), "232", null);
    }

}
