/*
 * Shows a pull-to-refresh, endlessly paged list of exhibition comments, and lets the user follow
 * authors, like comments and open related screens. Page one is requested in onCreate, again on
 * each pull, and again when a screen started for a result returns RESULT_OK. Each such reply
 * replaces the fragment's response and rebuilds CommentAdapter. The adapter then fetches further
 * pages itself as the end of the list is reached, and appends them to that same response object.
 * CommentHolder fills one row and wires its taps to network calls or activities, updating the
 * row's item only inside each call's reply callback.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity;
import com.dw.artree.activities.LandmarkMapActivity;
import com.dw.artree.activities.MainHomeDetailExhActivity;
import com.dw.artree.activities.PostContentActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Comment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.index.TimelineExhibitionAPI;
import com.dw.artree.network.landmark.LikeLandmarkCommentAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.Strings;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainHomeExhFragment extends BaseFragment {

    /**
     * These three fields are bound in onCreateView and cleared on unbind. The loader callback
     * checks mPtrUI for null because its reply can land when no view is bound.
     */
    @BindView(R.id.ptr_ui)
    PtrClassicFrameLayout mPtrUI;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    ProgressRelativeLayout mProcess;

    /**
     * Starts as a fresh response object, so the adapter built in onCreateView has something to
     * read before the first page arrives. After that it holds the latest page-one reply, and
     * CommentAdapter appends later pages into this same object.
     */
    private TimelineExhibitionAPI.Response mResponse = new TimelineExhibitionAPI.Response();
    private CommentAdapter mCommentAdapter;

    /**
     * Intent extra key under which the detail screen receives the comment id.
     */
    public static final String EXTRA_COMMENT_ID = "comment_id";

    /**
     * Request code used for every detail screen opened from a row.
     */
    public static final int REQ_DETAIL = 0;

    public static MainHomeExhFragment newInstance() {
        MainHomeExhFragment homeFragment = new MainHomeExhFragment();

        return homeFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code that comes back with RESULT_OK reloads page one. The list itself is
        // replaced only when that reply arrives.
        if (resultCode == Activity.RESULT_OK) {
            loadTimelineComment(1);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page one is requested as soon as the fragment is created, before its view exists, so the
        // reply may arrive before or after onCreateView.
        loadTimelineComment(1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_exh, container, false);
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The loading state stays until setupAdapter runs while the fragment is added, which
        // switches the layout to content.
        mProcess.showLoading();

        // Installs an adapter over the current mResponse right away. If the first reply already
        // arrived, its rows show at once; otherwise the load reply rebuilds the adapter later.
        setupAdapter();

        // A pull always reloads page one. Its reply replaces the whole list, dropping any pages
        // that load-more appended.
        mPtrUI.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTimelineComment(1);
            }
        });

        return view;
    }

    @OnClick(R.id.mapImageView)
    public void onMapListener() {
        // The string arguments are event ids for the statistics service; each tap handler reports
        // its own id before acting.
        StatService.trackCustomKVEvent(getContext(),"246", null);
        Intent intent = new Intent(getActivity(),LandmarkMapActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.postImageView)
    public void onPostListener() {
        StatService.trackCustomKVEvent(getContext(),"241", null);
        Intent intent = new Intent(getActivity(),PostContentActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.hot_text_view)
    public void onExhListener() {
        StatService.trackCustomKVEvent(getContext(),"207", null);
        // Replaces the activity's fragment container and records the transaction on the back
        // stack, so Back returns to this fragment.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, MainHomeHotFragment.newInstance());
        ft.addToBackStack(null);
        ft.commit();
    }

    @OnClick(R.id.all_text_view)
    public void onAllListener() {
        StatService.trackCustomKVEvent(getContext(),"228", null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, MainHomeAllFragment.newInstance());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Every caller passes page one. Unlike loadMore, this request sets no page size.
     */
    private void loadTimelineComment(int page) {
        new TimelineExhibitionAPI()
                .setPage(page)
                .buildPager()
                // The pull indicator closes on any reply or error, not before.
                .always(new Consumer() {
                    @Override
                    public void doPostResponse(Object response) {
                        if (mPtrUI != null) {
                            mPtrUI.refreshComplete();
                        }
                    }
                })
                .execute(getContext(), new Consumer<TimelineExhibitionAPI.Response>() {
                    @Override
                    public void doPostResponse(TimelineExhibitionAPI.Response response) {
                        // The reply becomes the new list source. Building a new adapter, instead
                        // of notifying the old one, also gives it a fresh load-more wrapper when
                        // it attaches.
                        mResponse = response;
                        setupAdapter();
                    }
                });
    }

    private void setupAdapter() {
        // Skips the rebuild while the fragment is not attached to an activity. mResponse still
        // keeps the new data, so the adapter built in the next onCreateView shows it.
        if (isAdded()) {
            mCommentAdapter = new CommentAdapter(mResponse);
            mRecyclerView.setAdapter(mCommentAdapter);
            mProcess.showContent();
        }
    }

    /**
     * Reads rows straight from the response's comment list. The fragment passes its own mResponse
     * in, so both fields point to one object until a reload replaces the fragment's field.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        private TimelineExhibitionAPI.Response mResponse;
        private LoadMoreWrapper mWrapper;

        public CommentAdapter(TimelineExhibitionAPI.Response response) {
            mResponse = response;
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_exhs, viewGroup, false);
            return new CommentHolder(view);
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            // Adapter positions map one-to-one onto the comment list.
            Comment comment = mResponse.getComments().get(position);
            holder.bindItem(comment);
        }

        @Override
        public int getItemCount() {
            return mResponse.getComments().size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mWrapper = LoadMoreWrapper.with(this);
            mWrapper.setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMore();
                }
            }).setShowNoMoreEnabled(false).into(recyclerView);
        }

        private void loadMore() {
            // The nomore flag is from the last reply. No next page is requested once the footer is
            // disabled.
            if (mResponse.isNomore()) {
                mWrapper.setLoadMoreEnabled(false);
                return;
            }

            // Asks for the page after the last merged one, ten comments at a time.
            new TimelineExhibitionAPI()
                    .setPage(mResponse.getCurrent_page() + 1)
                    .setNum(10)
                    .buildPager()
                    .execute(getContext(), new Consumer<TimelineExhibitionAPI.Response>() {
                        @Override
                        public void doPostResponse(TimelineExhibitionAPI.Response response) {
                            // The reply is merged, not swapped in: the page number and nomore flag
                            // come from the reply, and its comments are appended after the
                            // existing ones.
                            mResponse.setCurrent_page(response.getCurrent_page());
                            mResponse.setNomore(response.isNomore());
                            int position = mResponse.getComments().size();
                            mResponse.getComments().addAll(response.getComments());
                            // Only the new range is announced. For example, with 20 rows from
                            // pages 1 and 2, a page-3 reply of 10 comments fills positions 20 to
                            // 29 and is reported as (20, 10).
                            notifyItemRangeInserted(position, response.getComments().size());
                        }
                    });
        }
    }

    /**
     * The view fields are package-visible so that the binding class in the same package can assign
     * them.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_image_view)
        CircleImageView mPortraitImageView;
        @BindView(R.id.nickname_text_view)
        TextView mNicknameTextView;
        @BindView(R.id.focus_text_view)
        TextView mFocusTextView;
        @BindView(R.id.content_text_view)
        TextView mContentTextView;
        @BindView(R.id.like_image_view)
        ImageView mLikeImageView;
        @BindView(R.id.main_pic_image_view)
        ImageView mMainPicImageView;
        @BindView(R.id.pic_count_text_view)
        TextView mPicCountTextView;
        @BindView(R.id.post_time_text_view)
        TextView mPostTimeTextView;
        @BindView(R.id.like_count_text_view)
        TextView mLikeCountTextView;
        @BindView(R.id.comment_count_text_view)
        TextView mCommentCountTextView;
        @BindView(R.id.location_text_view)
        TextView mLocationTextView;

        @BindView(R.id.exh_name_text_view)
        TextView mExhNameTextView;
        @BindView(R.id.exh_landmark_text_view)
        TextView mExhLandmarkTextView;
        @BindView(R.id.exh_end_day_text_view)
        TextView mExhEndDayTextView;
        @BindView(R.id.exh_worthy_text_view)
        TextView mExhWorthyTextView;
        @BindView(R.id.landmar_pic_image_view)
        ImageView mLandmarkImageView;

        @BindView(R.id.exh_detail_layout)
        RelativeLayout mExhDetailLayout;

        /**
         * The comment shown by this row; it is replaced on every bind.
         */
        private Comment item;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every bind resets the row's texts, images, visibilities and click listeners. That way a
         * recycled holder never shows the previous comment or acts on its item, because each
         * listener captures the item passed in here.
         */
        public void bindItem(final Comment item) {
            this.item = item;

            Glide.with(getContext()).load(item.getAuthor().getPic()).into(mPortraitImageView);
            mPortraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), UserHomeActivity.class);
                    i.putExtra("userId", item.getAuthor().getId());
                    startActivity(i);

                }
            });
            mNicknameTextView.setText(item.getAuthor().getNickname());

            if (Strings.isNotEmpty(item.getMain_pic())) {
                mMainPicImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getMain_pic()).into(mMainPicImageView);

                // The count badge appears only when there is a main picture and more than one
                // picture. For example, 3 pictures show "3", while a single picture shows no
                // badge.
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
                // Hiding the empty content text also removes its tap target for opening the detail
                // screen.
                mContentTextView.setVisibility(View.GONE);
            }

            mPostTimeTextView.setText(item.getPost_time_friendly());
            mLocationTextView.setText(item.getExhibition().getLandmark().getCity());
            // The like count is read back from the item, so the like handler below can change it
            // there and redisplay it.
            mLikeCountTextView.setText(item.getCount_like().toString());
            mCommentCountTextView.setText(item.getReply_count().toString());

            final TextView mFocusTextView = (TextView) itemView.findViewById(R.id.focus_text_view);
            // The label shows the author's follow state at bind time. The tap handler reads the
            // state again from the item when clicked.
            mFocusTextView.setText(item.getAuthor().getI_follow() ? "取消关注" : "关注");
            mFocusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(),"224", null);
                    // The item and the label change only inside the reply callback, so they follow
                    // the server's answer rather than the tap itself.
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

            // When there is no exhibition picture, the Glide load is skipped and the image view is
            // hidden, so a recycled row does not show the previous row's picture.
            if (Strings.isNotEmpty(item.getExhibition().getMain_pic())) {
                mLandmarkImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(item.getExhibition().getMain_pic()).into(mLandmarkImageView);
            } else {
                // INVISIBLE, unlike GONE, keeps the image's space in the layout.
                mLandmarkImageView.setVisibility(View.INVISIBLE);
            }
            mExhNameTextView.setText(item.getExhibition().getName());
            mExhLandmarkTextView.setText(item.getExhibition().getLandmark().getName());
            mExhEndDayTextView.setText(Dates.formatToZH(item.getExhibition().getEnd_day()) + " 结束");
            // The doubled percent sign prints a literal percent after the value, so a percent of
            // 85 shows the label followed by "85%".
            mExhWorthyTextView.setText(String.format("值得去：%s%%", item.getExhibition().getWorthy().getPercent()));

            // The content text and the comment icon both open the detail screen for a result. When
            // it returns RESULT_OK, onActivityResult reloads page one.
            final Long commentId = item.getId();
            mContentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra(EXTRA_COMMENT_ID, commentId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            // The comment icon is not a bound field, so it is looked up again on every bind.
            ImageView mCommentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.trackCustomKVEvent(getContext(),"226", null);
                    Intent i = new Intent(getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra(EXTRA_COMMENT_ID, commentId);
                    startActivityForResult(i, REQ_DETAIL);
                }
            });

            // The icon shows the like state stored in the item at bind time.
            if (item.isI_like()) {
                mLikeImageView.setImageResource(R.drawable.like_p);
            } else {
                mLikeImageView.setImageResource(R.drawable.like_n);
            }

            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    StatService.trackCustomKVEvent(getContext(),"225", null);
                    // The branch is chosen from the item at tap time. After the reply, the icon
                    // flips, the flag toggles and the count moves by one: for example 5 becomes 6
                    // on a like, and goes back to 5 on an unlike.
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

            mExhDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getContext(), ExhibitionDetailActivity.class);
                    // The exhibition screen is started without a request code, so returning from
                    // it never reloads the list.
                    i.putExtra("exh_id", item.getExhibition().getId());
                    startActivity(i);
                }
            });
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The begin event here and the end event in onStop use the same id, so they bracket the
        // time the fragment is started.
        StatService.trackCustomBeginKVEvent(getContext(),"227", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        StatService.trackCustomEndKVEvent(getContext(),"227", null);
    }


}
