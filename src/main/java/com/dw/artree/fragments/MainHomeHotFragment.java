/*
 * Shows a pull-to-refresh list of topics fetched from TimelineHotAPI: page 1 is loaded on
 * creation, on pull and after a detail screen returns OK, and later pages are appended when the
 * load-more wrapper asks for them. A page-1 reply replaces the fragment's mResponse and builds a
 * new TopicAdapter over that same object, so later appends by loadMore also land in the fragment's
 * copy. Each topic is given one of three view types and bound by TopicYipingHolder,
 * TopicArtworkHolder or TopicTuwenHolder, which wire avatar, follow, like and detail clicks to the
 * social APIs and detail activities. Header buttons open the map or post screens, or swap other
 * home fragments into the same container.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dw.artree.activities.MainHomeDetailTuwenActivity;
import com.dw.artree.activities.MainHomeDetailYipingActivity;
import com.dw.artree.ui.common.photoview.PhotoViewActivity;
import com.dw.artree.activities.PostContentActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Topic;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.index.TimelineHotAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.network.social.UnlikeAPI;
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

public class MainHomeHotFragment extends BaseFragment {
    /**
     * Request code passed to every startActivityForResult here; onActivityResult checks only the
     * result code, not this value.
     */
    public static final int REQ_DETAIL = 0;
    /**
     * Intent extra key under which the holders pass a topic id (a Long) to the detail activities.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";

    /**
     * View fields are filled by ButterKnife in onCreateView and are null before that call and
     * after the fragment unbinds.
     */
    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;

    @BindView(R.id.progress)
    ProgressRelativeLayout mProcess;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Starts as a freshly constructed Response so the adapter built in onCreateView has an object
     * to read before the first reply; each page-1 reply replaces it.
     */
    private TimelineHotAPI.Response mResponse = new TimelineHotAPI.Response();

    /**
     * Replaced by setupAdapter on every page-1 load, so a reference kept across a reload points at
     * the previous adapter.
     */
    private TopicAdapter mTopicAdapter;

    public MainHomeHotFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and puts nothing in the fragment's arguments bundle.
     */
    public static MainHomeHotFragment newInstance() {
        MainHomeHotFragment homeFragment = new MainHomeHotFragment();
        return homeFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads page 1, whichever detail screen returned, so likes or comments
        // made there show in the list.
        if (resultCode == Activity.RESULT_OK) {
            loadTimelineHot(1);
            // The reload is asynchronous, so this redraw uses the data already held; the reply
            // later installs a new adapter through setupAdapter.
            mTopicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request starts before any view exists; its reply goes through setupAdapter, which
        // checks isAdded before touching views.
        loadTimelineHot(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Records an analytics event under a string key; the key is passed as is with no extra
        // properties.
        StatService.trackCustomKVEvent(getContext(), "207", null);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_home_hot, container, false);
        // The bound views, and the @OnClick handlers below, are usable only after this bind.
        unbinder = ButterKnife.bind(this, view);

        // 线性布局管理器
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Vertical, non-reversed layout, so topics stack top to bottom in list order.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 在用户界面填充的时候，显示加载的视图。
        mProcess.showLoading();
        // Installs an adapter over the current mResponse: the empty initial object on first
        // creation, or the last reply when the view is recreated.
        setupAdapter();

        // A pull restarts from page 1; the refresh indicator is closed by the always callback in
        // loadTimelineHot.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 replaces the whole list, so pages appended by scrolling are dropped on
                // refresh.
                loadTimelineHot(1);
            }
        });

        return view;
    }

    @OnClick(R.id.map_Listener)
    public void onMapListener(){
        // Logs the map-click event before leaving for the landmark map screen.
        StatService.trackCustomKVEvent(getContext(), "246", null);
        Intent intent = new Intent(getActivity(), LandmarkMapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.post_listener)
    public void onPostListener(){
        StatService.trackCustomKVEvent(getContext(), "241", null);
        // Opened with startActivity, not for a result, so returning from posting does not trigger
        // a reload here.
        Intent intent = new Intent(getActivity(), PostContentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.exh_listener)
    public void onExhListener()
    {
        StatService.trackCustomKVEvent(getContext(), "212", null);
        // Uses the host activity's support fragment manager, so the container
        // R.id.fragmentContainer must belong to that activity.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment selectionFragment = MainHomeExhFragment.newInstance();

        ft.replace(R.id.fragmentContainer, selectionFragment);
        // Adding to the back stack lets Back restore this fragment instead of leaving the
        // activity.
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick(R.id.all_listener)
    public void onAllListener()
    {
        StatService.trackCustomKVEvent(getContext(), "228", null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same swap as onExhListener, but with the all-topics fragment and a different analytics
        // key.
        Fragment selectionFragment = MainHomeAllFragment.newInstance();

        ft.replace(R.id.fragmentContainer, selectionFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    // 获取文章信息
    private void loadTimelineHot(int page) {

        // Every page-1 load replaces the whole response and builds a fresh adapter, which discards
        // any pages appended by loadMore.
        // The pull-to-refresh indicator closes on any reply or error, not before.
        new TimelineHotAPI().setPage(page).buildPager().always(new Consumer() {
            @Override
            public void doPostResponse(Object response) {
                // The reply can arrive after the view has been unbound, when ButterKnife has set
                // this field back to null.
                if (mPtrUI != null) {
                    mPtrUI.refreshComplete();
                }
            }
        }).execute(getContext(), new Consumer<TimelineHotAPI.Response>() {
            @Override
            public void doPostResponse(TimelineHotAPI.Response response) {
                // The new response object becomes shared with the adapter built next, and any
                // earlier appended pages go with the old one.
                mResponse = response;
                setupAdapter();
            }
        });
    }

    // 设置适配器
    private void setupAdapter() {
        // The reply can arrive after the fragment has been detached; without this check
        // getActivity and the views would not be usable.
        if (isAdded()) {
            mTopicAdapter = new TopicAdapter(mResponse);
            mRecyclerView.setAdapter(mTopicAdapter);
            // Switches the progress layout from its loading state to showing the list.
            mProcess.showContent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        StatService.trackCustomBeginKVEvent(getContext(), "211", null);
    }

    @Override
    public void onStop(){
        super.onStop();
        StatService.trackCustomEndKVEvent(getContext(), "211", null);
    }

    /**
     * Serves the topics of one Response object and chooses among three holder types; it also owns
     * the load-more wrapper that fetches later pages into that same object.
     */
    public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and compared in onCreateViewHolder.
         */
        public static final int VIEW_TYPE_TUWEN = 0;
        public static final int VIEW_TYPE_YIPING = 1;
        public static final int VIEW_TYPE_ARTWORK = 2;
        /**
         * Written by each getItemViewType call and read by onCreateViewHolder, so the two calls
         * share this field.
         */
        public int itemViewType = VIEW_TYPE_TUWEN;

        /**
         * Holds the same object the fragment passed in, so topics appended here also appear in the
         * fragment's mResponse.
         */
        private TimelineHotAPI.Response mResponse;

        public TopicAdapter(TimelineHotAPI.Response response) {
            mResponse = response;
        }

        @Override
        public int getItemViewType(int position) {
            // Classification checks orig first, then artwork; a topic with orig id 5 and artwork
            // id 3 becomes VIEW_TYPE_YIPING, and one with both ids 0 becomes VIEW_TYPE_TUWEN.
            Topic topic = mResponse.getTopics().get(position);
            if (topic.getOrig().getId() != 0) {
                itemViewType = VIEW_TYPE_YIPING;
            } else if (topic.getArtwork().getId() != 0) {
                itemViewType = VIEW_TYPE_ARTWORK;
            } else {
                itemViewType = VIEW_TYPE_TUWEN;
            }
            return itemViewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the fragment's activity and attaches nothing yet, leaving layout
            // params to the RecyclerView.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            RecyclerView.ViewHolder holder;
            View view;
            // 按最近一次计算的条目类型创建对应的视图
            if (itemViewType == VIEW_TYPE_ARTWORK) {
                view = inflater.inflate(R.layout.item_home_artwork, viewGroup, false);
                holder = new TopicArtworkHolder(view);
            }
            // 渲染艺评
            else if(itemViewType == VIEW_TYPE_YIPING ) {
                view = inflater.inflate(R.layout.item_home_yiping, viewGroup, false);
                holder = new TopicYipingHolder(view);
            }else {
                view = inflater.inflate(R.layout.item_home_tuwen, viewGroup, false);
                holder = new TopicTuwenHolder(view);
            }
            return holder;
        }

        //为现有视图绑定新数据
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder topicHolder, int position) {
            // Dispatch goes by the holder's class, so each holder type only ever binds through its
            // own bindItem.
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
            // Count comes straight from the shared topic list, so appends made in loadMore are
            // counted once notified.
            return mResponse.getTopics().size();
        }

        /**
         * Created when the adapter is attached and used by loadMore to stop further load requests.
         */
        private LoadMoreWrapper mWrapper;

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // 实现加载更多
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false)
            .into(recyclerView);
        }

        // 实现加载更多内容
        private void loadMore() {
            // Once the last response reported no more pages, the wrapper stops triggering further
            // loads and no request is sent.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }
            // Requests the page after the last one received, ten topics per page; with
            // current_page 2 the request asks for page 3.
            new TimelineHotAPI().setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<TimelineHotAPI.Response>() {
                        @Override
                        public void doPostResponse(TimelineHotAPI.Response response) {
                            // Paging state is copied before appending so the next loadMore asks
                            // for the following page and sees the latest no-more flag.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());

                            // 追加内容
                            int position = mResponse.getTopics().size();
                            mResponse.getTopics().addAll(response.getTopics());
                            notifyItemRangeInserted(position, response.getTopics().size());
                        }
                    });
        }
    }
//图文的holder
    public class TopicTuwenHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind; the click listeners below capture the bindItem parameter rather than
         * reading this field.
         */
        private Topic item;

        public TopicTuwenHolder(View itemView) {

            super(itemView);
        }

        /**
         * Runs on every bind of a recycled holder, so each view's text, visibility and listener is
         * set again for the new topic.
         */
        public void bindItem(final Topic item) {
            this.item = item;

            //头像
            final CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // The avatar and its click to the user page are set only when the author has a
            // picture. Otherwise the avatar and click target are cleared.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(null);
            }
            //发表文章用户名
            final TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            // Author, post time and location are shown as the model returns them, with no empty
            // check.
            mNicknameTextView.setText(item.getAuthor().getNickname());
            //发表时间
            final TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());
            //tuwen上的地址
            final TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());
            //喜欢的数量
            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            // Both counts are read from the model as objects and turned into text with toString.
            mLikeCountTextView.setText(item.getCount_like().toString());
            //评论的数量
            final TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());
            // 绑定关注按钮,通过作者id判断是否关注了此用户
            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            // Label shows the unfollow text when the current user already follows the author, and
            // the follow text otherwise.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "208", null);
                    // The flag is read at click time, so a toggle made by an earlier click on this
                    // row decides the next request.
                    boolean followed = item.getAuthor().getI_follow();
                   // 如果已经关注此用户,点击则取消关注,否则触发关注事件
                    if (followed) {
                        // 取消关注
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                // The model and label change only inside the success callback; if
                                // the request yields no response, both keep their old state.
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        // 正常是关注此用户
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

            //加载图片
            final ImageView mMainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            // Picture click hands the topic's whole picture list, cast to Serializable, to the
            // photo viewer.
            mMainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), PhotoViewActivity.class);
                    i.putExtra("pics", (Serializable) item.getPics());
                    startActivity(i);
                }
            });

            // 图片数量
            final TextView mPicCountTextView = (TextView) itemView.findViewById(R.id.pic_count_text_view);
            // 加载内容
            final TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            // 加载标签
            final TextView mTagTextView = (TextView) itemView.findViewById(R.id.tag_text_view);

            // Both branches set visibility explicitly because a recycled holder keeps whatever a
            // previous topic left on it.
            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getMain_pic()).into(mMainPicImageView);
                // 如果多张图片,显示数量
                if (item.getPics().size() > 1) {
                    mPicCountTextView.setVisibility(View.VISIBLE);
                    mPicCountTextView.setText("" + item.getPics().size());
                } else {
                    mPicCountTextView.setVisibility(View.GONE);
                }
            } else {
                // 隐藏图片栏
                mMainPicImageView.setVisibility(View.GONE);
                mPicCountTextView.setVisibility(View.GONE);
            }

            if (Strings.isNotEmpty(item.getContent())) {
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(item.getContent());
            } else {
                // 隐藏内容
                mContentTextView.setVisibility(View.GONE);
            }

            // Only the first tag is shown, even when the topic has several.
            if (item.getTags().size() != 0) {
                mTagTextView.setVisibility(View.VISIBLE);
                mTagTextView.setText(item.getTags().get(0).getName());
            } else {
                // 隐藏标签
                mTagTextView.setVisibility(View.GONE);
            }

            // 跳转到详情页
            final Long topicId = item.getId();
            // Content and comment-icon clicks open the same detail screen for a result, so an OK
            // return reloads page 1.
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            final ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "210", null);
                    Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // Icon reflects the topic's own like flag at bind time.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    StatService.trackCustomKVEvent(getContext(), "209", null);
                    // Chooses unlike or like by the flag at click time; the icon, flag and count
                    // change only after the server replies.
                    if (item.isI_like()) {
                        new UnlikeAPI(item.getId()).execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result result) {
                                ((ImageView) v).setImageResource(R.drawable.like_n);
                                item.setI_like(false);
                                // The shown count moves by one from the model value, for example 5
                                // likes become 4 after an unlike succeeds.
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
     * Binds an artwork topic: author row, follow and like controls shared with the other holders,
     * plus the artwork's picture, name, category, artist and sale text.
     */
    public class TopicArtworkHolder extends RecyclerView.ViewHolder {

        private Topic item;

        public TopicArtworkHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            // 绑定头像
            final CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // When the author has no picture, loading null clears an image left by a recycled row
            // and the avatar click is removed.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(null);
            }
            // 绑定用户名
            final TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());
            // 发表时间
            final TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());
            // 文章内容上的地址
            final TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());
            // 绑定喜欢的文章数量
            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());
            // 绑定评论的数量
            final TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());
            // 绑定关注按钮,通过作者id判断是否关注了此用户
            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            // Same follow toggle as in TopicTuwenHolder: the flag is read at click time and the
            // label changes only after a reply.
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "208", null);
                    boolean followed = item.getAuthor().getI_follow();
                    // 如果已经关注此用户,点击则取消关注,否则触发关注事件
                    if (followed) {
                        // 此处为已经关注此用户,所以要取消关注
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        // 正常是关注此用户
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


            // The content view of this layout shows the artwork name, the same text as the name
            // view below.
            final TextView mArtworkNameContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);
            mArtworkNameContentTextView.setText(item.getArtwork().getName());

            // 绑定作品图片
            final ImageView mainPicImageView = (ImageView) itemView.findViewById(R.id.main_pic_image_view);
            // Loads the artwork picture with no empty check, using the item view's context for
            // Glide.
            Glide.with(itemView.getContext()).load(item.getArtwork().getMain_pic()).into(mainPicImageView);
            // This click opens the artwork detail with startActivity, not for a result, so
            // returning from it does not reload the list.
            mainPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, item.getId());
                    startActivity(i);
                }
            });

            // 作品名
            final TextView mArtworkNameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            mArtworkNameTextView.setText(item.getArtwork().getName());
            // 作品类型名
            final TextView mCategoryNameTextView = (TextView) itemView.findViewById(R.id.category_text_view);
            mCategoryNameTextView.setText(item.getArtwork().getCategory().getName());
            // 作品作者名
            final TextView mArtworkAuthroNameTextView = (TextView) itemView.findViewById(R.id.author_name_text_view);
            mArtworkAuthroNameTextView.setText(item.getArtwork().getAuthor_name());
            // 作品出售状态
            final TextView mArtworkSellTextView = (TextView) itemView.findViewById(R.id.sell_text_view);
            // Sale text comes from sellName applied to the artwork's own sell value.
            mArtworkSellTextView.setText(item.getArtwork().sellName(item.getArtwork().getSell()));

            // 跳转到详情页
            final Long topicId = item.getId();
            // The name and comment clicks open artwork detail for a result, passing the topic id,
            // not the artwork id.
            mArtworkNameContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            // 评论跳转
            final ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "210", null);
                    Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });
            // 喜欢
            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            // 通过是否i_like判断按钮状态
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            // 喜欢按钮的点击
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                // Like toggle matches the other holders: the request is chosen by the current flag
                // and the count moves by one only after the reply.
                @Override
                public void onClick(final View v) {
                    StatService.trackCustomKVEvent(getContext(), "209", null);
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
     * Binds a yiping topic: the author's text with an inline icon, a line quoting either an
     * artwork or the orig topic, and a picture from whichever of the two is quoted.
     */
    public class TopicYipingHolder extends RecyclerView.ViewHolder {

        private Topic item;

        public TopicYipingHolder(View itemView) {
            super(itemView);
        }

        public void bindItem(final Topic item) {
            this.item = item;

            // 绑定头像
            final CircleImageView mPortraitImageView = (CircleImageView) itemView.findViewById(R.id.portrait_image_view);
            // Clearing the image and the listener when there is no picture keeps a recycled row
            // from showing the previous author's avatar.
            if (Strings.isNotEmpty(item.getAuthor().getPic())) {
                Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), UserHomeActivity.class);
                        i.putExtra("userId", item.getAuthor().getId());
                        startActivity(i);
                    }
                });
            } else {
                Glide.with(getContext()).load((String) null).into(mPortraitImageView);
                mPortraitImageView.setOnClickListener(null);
            }
            // 绑定用户名
            final TextView mNicknameTextView = (TextView) itemView.findViewById(R.id.nickname_text_view);
            mNicknameTextView.setText(item.getAuthor().getNickname());
            // 发表时间
            final TextView mPostTimeTextView = (TextView) itemView.findViewById(R.id.post_time_text_view);
            mPostTimeTextView.setText(item.getPost_time_friendly());
            // 文章内容上的地址
            final TextView mLocationTextView = (TextView) itemView.findViewById(R.id.location_text_view);
            mLocationTextView.setText(item.getLocation());
            // 绑定喜欢的文章数量
            final TextView mLikeCountTextView = (TextView) itemView.findViewById(R.id.like_count_text_view);
            mLikeCountTextView.setText(item.getCount_like().toString());
            // 绑定评论的数量
            final TextView mCommentCountTextView = (TextView) itemView.findViewById(R.id.comment_count_text_view);
            mCommentCountTextView.setText(item.getComment_count().toString());
            // 绑定关注按钮,通过作者id判断是否关注了此用户
            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            // Same follow toggle as the other holders, reading the flag when clicked and updating
            // the label after the reply.
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "208", null);
                    boolean followed = item.getAuthor().getI_follow();
                    // 如果已经关注此用户,点击则取消关注,否则触发关注事件
                    if (followed) {
                        // 此处为已经关注此用户,所以要取消关注
                        new UnFlowAPI(item.getAuthor().getId().intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
                            @Override
                            public void doPostResponse(UnFlowAPI.Response response) {
                                item.getAuthor().setI_follow(false);
                                mFocusTextView.setText("关注");
                            }
                        });
                    } else {
                        // 正常是关注此用户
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
            // 绑定图片内文字
            final TextView mContentTextView = (TextView) itemView.findViewById(R.id.content_text_view);

            if(Strings.isNotEmpty(item.getContent())){
                // The seven characters "[smile]" are a placeholder for an icon; the real content
                // starts at index 7.
                SpannableString ss = new SpannableString("[smile]" + item.getContent());
                MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);
                // The span covers indices 0 to 6, exactly the placeholder, so the drawable
                // replaces that text and the content follows it.
                ss.setSpan(span, 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(ss);
            }else {
                mContentTextView.setVisibility(View.GONE);
            }

            // 绑定文章
            final TextView mArtworkTextView = (TextView) itemView.findViewById(R.id.artwork_text_view);
            // With an artwork, author name "X" and name "Y" give "@X:Y"; without one, the orig
            // topic's author name and content are used in the same shape.
            if (item.getArtwork().getId() != 0) {
                mArtworkTextView.setText("@" + item.getArtwork().getAuthor_name() + ":" + item.getArtwork().getName());
            } else {
                mArtworkTextView.setText("@" + item.getOrig().getAuthor().getName() + ":" + item.getOrig().getContent());
            }

            // 绑定作品图片
            final ImageView mArtworkImageView = (ImageView) itemView.findViewById(R.id.artwork_main_pic_image_view);

            // The target is chosen at click time: artwork detail when the artwork id is non-null
            // and nonzero, tuwen detail otherwise; both carry the orig topic's id.
            mArtworkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getArtwork().getId() != null && item.getArtwork().getId() !=0){
                        Intent i = new Intent(getContext(), MainHomeDetailArtworkActivity.class);
                        i.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivityForResult(i, REQ_DETAIL);
                    }else {
                        Intent i = new Intent(getContext(), MainHomeDetailTuwenActivity.class);
                        i.putExtra(EXTRA_TOPIC_ID, item.getOrig().getId());
                        startActivityForResult(i, REQ_DETAIL);
                    }
                }
            });

            TextView labelText = (TextView) itemView.findViewById(R.id.label_textView);

            // With an artwork, picture and label show only when the artwork has a main picture;
            // otherwise the label stays hidden and the orig picture decides the image.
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
                // The label appears only for artwork quotes, so it is hidden on every orig branch.
                labelText.setVisibility(View.GONE);
                // For an orig with no picture, the image is hidden.
                if (Strings.isNotEmpty(item.getOrig().getMain_pic())) {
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
            // 跳转到详情页
            final Long topicId = item.getId();
            // Content and comment clicks open yiping detail for a result with this topic's own id.
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            final ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(), "210", null);
                    Intent i = new Intent(getContext(), MainHomeDetailYipingActivity.class);
                    i.putExtra(EXTRA_TOPIC_ID, topicId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            final ImageView mLikeImageView = (ImageView) itemView.findViewById(R.id.like_image_view);
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            // Like toggle as in the other holders: the flag read at click time picks unlike or
            // like, and icon, flag and count update only after the reply.
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    StatService.trackCustomKVEvent(getContext(), "209", null);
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
