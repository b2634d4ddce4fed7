/*
 * Shows one artwork topic fetched by id, with its author, artwork details, liker portraits and a
 * two-tab comment pager, and lets the user like, share, delete or block, report, and post short
 * comments. onCreate takes the topic id from the arguments and the current user's id from shared
 * preferences. onCreateView binds the views and starts loadTopic, whose callback stores mTopic and
 * only then builds the pager and like listeners, since tab titles, the share sheet, the portrait
 * tap and the like toggle all read mTopic. The bottom bar and the comment input panel swap
 * visibility, and a successful post is inserted at the top of the short-comment list when that tab
 * is showing.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MainHomeListLikeActivity;
import com.dw.artree.activities.PostCommentLongActivity;
import com.dw.artree.activities.ReportActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.models.Topic;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.index.TopicAPI;
import com.dw.artree.network.me.AddToBlacklistAPI;
import com.dw.artree.network.social.AddCommentAPI;
import com.dw.artree.network.social.HideTopicAPI;
import com.dw.artree.network.social.LikeAPI;
import com.dw.artree.network.social.UnlikeAPI;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.Commons;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.util.List;

/**
 * onCreate reads ARG_TOPIC_ID from the arguments bundle, so instances should be built through
 * newInstatnce rather than the bare constructor.
 */
public class MainHomeDetailArtworkFragment extends Fragment {
    /**
     * Bundle key under which newInstatnce stores the topic id as a long, read back with getLong in
     * onCreate.
     */
    public static final String ARG_TOPIC_ID = "topic_id";

    /**
     * Wraps the page content; it shows the loading state from onCreateView until loadTopic's
     * callback calls showContent.
     */
    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.portrait_image_view)
    CircleImageView mPortraitImageView;
    @BindView(R.id.nickname_text_view)
    TextView mNicknameTextView;
    @BindView(R.id.content_text_view)
    TextView mContentTextView;
    @BindView(R.id.post_time_text_view)
    TextView mPostTimeTextView;
    @BindView(R.id.post_location_text_view)
    TextView mPostLocationTextView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.mainpic_image_view)
    ImageView mImageView;
    @BindView(R.id.artwork_name_text_view)
    TextView mArtworkNameTextView;
    @BindView(R.id.artwork_author_text_view)
    TextView mArtworkAuthorTextView;
    @BindView(R.id.size_text_view)
    TextView mArtworkSizeTextView;

    /**
     * Whole likes row; initLikeUsersView collapses it to zero height when the topic has no likes.
     */
    @BindView(R.id.like_layout)
    LinearLayout mLikeLayout;
    /**
     * Receives at most five liker portraits, added one by one in addPortraitsToView.
     */
    @BindView(R.id.like_sum_layout)
    LinearLayout mLikeSumLayout;
    @BindView(R.id.points_text_view)
    TextView mPointsTextView;

    /**
     * The bottom bar and comment_layout are shown one at a time: opening a short comment hides
     * this bar, and the appbar tap or a successful send brings it back.
     */
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;

    @BindView(R.id.comment_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;

    /**
     * The view's tag holds the id of a comment being replied to, as a Long; a null tag sends a
     * top-level comment, and the comment1 option clears it.
     */
    @BindView(R.id.content_edit_text)
    EmojiconEditText mEmojiconEditText;

    @BindView(R.id.comment_emoj_image_view)
    ImageView mCommentEmojImageView;

    /**
     * Shown only when the artwork's sell value is 3, hidden for every other value.
     */
    @BindView(R.id.price)
    LinearLayout mPriceLayout;

    /**
     * Toggles the two comment options below it; comment1 opens the inline short-comment panel and
     * comment2 opens the long-comment screen.
     */
    @BindView(R.id.comment_image_view)
    ImageView mCommentImageView;
    @BindView(R.id.comment1_image_view)
    ImageView mComment1ImageView;
    @BindView(R.id.comment2_image_view)
    ImageView mComment2ImageView;
    /**
     * Set from the arguments in onCreate; mTopic stays null until loadTopic's callback runs, and
     * mMeId comes from the stored user JSON.
     */
    private Long mTopicId;
    private Topic mTopic;
    private Integer mMeId;

    /**
     * Two comment pages, both built from mTopicId, with titles from the loaded topic's counts;
     * currentFragment remembers which page is primary so the send callback can reach the
     * short-comment list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at two, matching the two cases handled in getItem and getPageTitle.
         */
        private int NUM_ITEMS = 2;
        Fragment currentFragment;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter calls this with the page now in front, so currentFragment
            // follows tab changes without any separate listener.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when no fragment exists yet for the
                    // position, so each page is created once and then reused by the child fragment
                    // manager.
                    fragment = MainHomeTopicCommentFragment.newInstance(mTopicId);
                    break;
                case 1:
                    fragment = MainHomeTopicCommentLongFragment.newInstance(mTopicId);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String string = null;
            switch (position) {
                case 0:
                    // Titles embed the counts loaded with the topic; for example a comment_count
                    // of 12 gives the first tab the text 短评(12).
                    string = String.format("短评(%s)", mTopic.getComment_count().toString());
                    break;
                case 1:
                    string = String.format("艺评(%s)", mTopic.getLong_comment_count().toString());
                    break;
            }

            return string;
        }

    }

    /**
     * putLong unboxes topicId, so the id has to be non-null when the fragment is built.
     */
    public static MainHomeDetailArtworkFragment newInstatnce(Long topicId) {
        Bundle args = new Bundle();
        args.putLong(ARG_TOPIC_ID, topicId);

        MainHomeDetailArtworkFragment fragment = new MainHomeDetailArtworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MainHomeDetailArtworkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a custom statistics event keyed "233" each time the fragment is created.
        StatService.trackCustomKVEvent(getContext(), "233", null);

        // Bundle.getLong returns 0 when the key is absent.
        mTopicId = getArguments().getLong(ARG_TOPIC_ID);
        // The emoji picker is installed into R.id.emojicons of this fragment's layout through
        // its child fragment manager.
        setEmojiconFragment(false);

        // The signed-in user is kept as JSON under the "me" key of the "prefs" file; flexjson
        // turns it into a User and only the id is kept, for comparing with the topic author in the
        // share sheet.
        SharedPreferences sharedPreferences = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = sharedPreferences.getString("me", "");
        User me = new JSONDeserializer<User>().deserialize(meJsonString);
        mMeId = me.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_detail_artwork, container, false);
        ButterKnife.bind(this, view);
        // Loading is shown before the request starts, so the unfilled views stay hidden until the
        // topic arrives.
        mProgress.showLoading();
        loadTopic();
        // Both comment options start hidden; comment_image_view reveals them.
        mComment1ImageView.setVisibility(View.GONE);
        mComment2ImageView.setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.back_image_view)
    public void onBackListener() {
        // Back closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.share_image_view)
    public void onShareListener() {

        StatService.trackCustomKVEvent(getContext(), "237", null);

        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The share link is built from the topic id, and title and text come from mTopic, so
        // sharing needs the topic to have loaded.
        String url = "http://m.topics.example/cgi-bin/topic?id=" + mTopic.getId();
        oks.setTitle(mTopic.getTitle());   //分享标题
        oks.setTitleUrl(url);  //分享标题链接
        oks.setText(mTopic.getContent());   //分享文本
        oks.setUrl(url);//分享链接
        oks.setSite(getString(R.string.app_name));

        // Comparing intValue() values compares the numbers rather than two boxed references; the
        // topic's author gets a delete action, anyone else gets block and report actions.
        if (mMeId.intValue() == mTopic.getAuthor().getId().intValue()) {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.del);
            oks.setCustomerLogo(logoBitmap, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides this topic on the server; on success the hosting activity reports
                    // RESULT_OK to its caller and closes.
                    HideTopicAPI api = new HideTopicAPI(mTopicId);
                    api.execute(getContext(), new Consumer<HideTopicAPI.Response>() {
                        @Override
                        public void doPostResponse(HideTopicAPI.Response response) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
            });
        } else {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shield);
            oks.setCustomerLogo(logoBitmap, "屏蔽", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blacklists the topic's author by user id; on success only a toast appears
                    // and the screen stays open.
                    AddToBlacklistAPI api = new AddToBlacklistAPI(mTopic.getAuthor().getId());
                    api.execute(getContext(), new Consumer<Result>() {
                        @Override
                        public void doPostResponse(Result result) {
                            Toast.makeText(getContext(), "已成功屏蔽该用户", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.report);
            oks.setCustomerLogo(logoBitmap, "举报", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The report screen receives this topic's id under the "topic_id" extra.
                    Intent i = new Intent(getContext(), ReportActivity.class);
                    i.putExtra("topic_id", mTopicId);
                    startActivity(i);

                }
            });
        }


        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * One handler serves all these views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.content_edit_text, R.id.comment_image_view,
            R.id.comment1_image_view, R.id.comment2_image_view, R.id.comment_emoj_image_view, R.id.send_text_view, R.id.portrait_image_view, R.id.more_image_view, R.id.appbar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.appbar:
                // When the comment panel is open (bottom bar gone), tapping the app bar closes it,
                // hiding options, emoji panel and keyboard and restoring the bottom bar; with the
                // bottom bar already visible the tap does nothing.
                if (mBottomLayout.getVisibility() == View.GONE) {
                    mComment1ImageView.setVisibility(View.GONE);
                    mComment2ImageView.setVisibility(View.GONE);
                    mEmojicons.setVisibility(View.GONE);
                    Androids.hideKeyboard(getContext());
                    mCommentLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.portrait_image_view:
                Intent i2 = new Intent(getContext(), UserHomeActivity.class);
                // Opens the author's home screen, which needs the topic to have loaded.
                i2.putExtra("userId", mTopic.getAuthor().getId());
                startActivity(i2);
                break;
            case R.id.more_image_view:
                StatService.trackCustomKVEvent(getContext(), "239", null);

                // Opens the full list of users who liked this topic, keyed by topic id.
                Intent i = new Intent(getContext(), MainHomeListLikeActivity.class);
                i.putExtra("topic_id", mTopicId);
                startActivity(i);

                break;
            case R.id.comment_image_view:
                // The two options are shown and hidden together, so checking one of them decides
                // the toggle.
                if (mComment1ImageView.getVisibility() == View.GONE) {
                    mComment1ImageView.setVisibility(View.VISIBLE);
                    mComment2ImageView.setVisibility(View.VISIBLE);
                } else {
                    mComment1ImageView.setVisibility(View.GONE);
                    mComment2ImageView.setVisibility(View.GONE);
                }
                break;

            case R.id.comment1_image_view:
                mComment1ImageView.setVisibility(View.GONE);
                mComment2ImageView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
                // Starts a fresh top-level comment: hint, text and reply tag are cleared, so the
                // send path finds a null replyId.
                mEmojiconEditText.setHint("");
                mEmojiconEditText.setText("");
                mEmojiconEditText.setTag(null);
                mEmojiconEditText.requestFocus();
                Androids.showKeyboard(getContext());

                break;

            case R.id.comment2_image_view:
                // Long comments are written in a separate activity, which receives the topic id.
                Intent intent = new Intent(getContext(), PostCommentLongActivity.class);
                intent.putExtra("topic_id", mTopicId);
                startActivity(intent);
                break;

            case R.id.content_edit_text:
                // Tapping the text field closes the emoji panel and resets the icon to the face
                // image, so the icon again offers to open emojis.
                mEmojicons.setVisibility(View.GONE);
                mCommentEmojImageView.setImageResource(R.drawable.face);
                break;
            case R.id.comment_emoj_image_view:
                // Swaps between emoji panel and keyboard: open panel means switching back to
                // typing with the face icon, closed panel means showing emojis, hiding the
                // keyboard and showing the aub icon.
                if (mEmojicons.getVisibility() == View.VISIBLE) {
                    mCommentEmojImageView.setImageResource(R.drawable.face);
                    mEmojicons.setVisibility(View.GONE);
                    mEmojiconEditText.requestFocus();
                    Androids.showKeyboard(getContext());
                } else {
                    mCommentEmojImageView.setImageResource(R.drawable.aub);
                    mEmojicons.setVisibility(View.VISIBLE);
                    Androids.hideKeyboard(getContext());
                }
                break;
            case R.id.send_text_view:
                // Only an empty field is refused; text made only of spaces has a nonzero length
                // and is sent.
                if (mEmojiconEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_LONG).show();
                    break;
                }

                StatService.trackCustomKVEvent(getContext(), "234", null);

                Long replyId = null;
                // The tag is cast to Long, so any code that sets it must store a Long.
                if (mEmojiconEditText.getTag() != null) {
                    replyId = (Long) mEmojiconEditText.getTag();
                }
                AddCommentAPI api = new AddCommentAPI(mTopicId, mEmojiconEditText.getText().toString(), replyId);
                api.execute(getContext(), new Consumer<AddCommentAPI.Response>() {
                    @Override
                    public void doPostResponse(AddCommentAPI.Response response) {
                        // On success the panel closes and the bottom bar returns, the reverse of
                        // what the comment1 option did.
                        mEmojicons.setVisibility(View.GONE);
                        Androids.hideKeyboard(getContext());
                        mCommentLayout.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.VISIBLE);

                        Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();

                        MyPagerAdapter pagerAdapter = (MyPagerAdapter) mViewPager.getAdapter();
                        // The list is updated only while the short-comment tab (position 0) is the
                        // primary page; if the long-comment tab is showing, currentFragment is a
                        // MainHomeTopicCommentLongFragment and the update is skipped.
                        if (pagerAdapter.currentFragment instanceof MainHomeTopicCommentFragment) {
                            MainHomeTopicCommentFragment topicFragment = (MainHomeTopicCommentFragment) pagerAdapter.currentFragment;
                            // The new comment goes in at index 0 of the adapter's backing list,
                            // then one inserted item at position 0 is signalled and the list
                            // scrolls to it, so it appears at the top without a reload.
                            topicFragment.mCommentAdapter.mResponse.getComments().add(0, response.getComment());
                            topicFragment.mCommentAdapter.notifyItemRangeInserted(0, 1);
                            topicFragment.mRecyclerView.scrollToPosition(0);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Fetches the topic by mTopicId and fills every topic-dependent view in the callback; the
     * pager, tab titles and like listeners exist only after this callback has run.
     */
    public void loadTopic() {
        TopicAPI api = new TopicAPI(mTopicId);
        api.execute(getContext(), new Consumer<TopicAPI.Response>() {
            @Override
            public void doPostResponse(TopicAPI.Response response) {
                // The response can arrive after the fragment has left its activity; getActivity()
                // is then null and the views must not be touched, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                mTopic = response.getTopic();

                Glide.with(getContext())
                        .load(mTopic.getAuthor().getPic())
                        .into(mPortraitImageView);

                mNicknameTextView.setText(mTopic.getAuthor().getNickname());
                mContentTextView.setText(mTopic.getContent());
                mPostTimeTextView.setText(mTopic.getPost_time_friendly());
                mPostLocationTextView.setText(mTopic.getLocation());

                initLikeUsersView();

                // The adapter is created here rather than in onCreateView because getPageTitle
                // reads the comment counts from mTopic.
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(myPagerAdapter);
                // setupWithViewPager builds the tabs from the adapter's page titles.
                mTabLayout.setupWithViewPager(mViewPager);

                Glide.with(getContext())
                        .load(mTopic.getArtwork().getMain_pic())
                        .into(mImageView);

                mArtworkNameTextView.setText(mTopic.getArtwork().getName());
                mArtworkAuthorTextView.setText(mTopic.getArtwork().getAuthor_name());

                // The size line reads "category / L*Wcm / year" with "-" for a missing value; for
                // example category Oil, L 100, W null and year 0 give "Oil / 100*-cm / -".
                String artworkCategoryString = mTopic.getArtwork().getCategory().getName();
                String lString;
                String wString;
                String yearString;
                if (mTopic.getArtwork().getL() != null) {
                    lString = mTopic.getArtwork().getL().toString();
                } else {
                    lString = "-";
                }

                if (mTopic.getArtwork().getW() != null) {
                    wString = mTopic.getArtwork().getW().toString();
                } else {
                    wString = "-";
                }

                // A year of 0 is shown as "-", the same as a missing year.
                if (mTopic.getArtwork().getCreating_year() != null && mTopic.getArtwork().getCreating_year() != 0) {
                    yearString = mTopic.getArtwork().getCreating_year().toString();
                } else {
                    yearString = "-";
                }

                mArtworkSizeTextView.setText(artworkCategoryString + " / " + (lString + "*" + wString + "cm / " + yearString));

                if (mTopic.getArtwork().getSell() == 3) {
                    mPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    mPriceLayout.setVisibility(View.GONE);
                }

                // Two like icons are looked up in the inflated view instead of being bound; both
                // always show the same state and share one listener.
                final ImageView mLikeImageView = (ImageView) getView().findViewById(R.id.like_image_view);
                final ImageView mLikeImageView1 = (ImageView) getView().findViewById(R.id.like_image1_view);
                if (mTopic.isI_like()) {
                    mLikeImageView.setImageResource(R.drawable.like_p);
                    mLikeImageView1 .setImageResource(R.drawable.like_p);
                } else {
                    mLikeImageView.setImageResource(R.drawable.like_n);
                    mLikeImageView1.setImageResource(R.drawable.like_n);
                }

                View.OnClickListener likeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatService.trackCustomKVEvent(getContext(),"236", null);

                        // The choice between like and unlike follows mTopic.isI_like, which is
                        // flipped only in the success callback, so icons and flag change only
                        // after the server answers, and taps made before that send the same
                        // request again.
                        if (mTopic.isI_like()) {
                            UnlikeAPI api = new UnlikeAPI(mTopic.getId());
                            api.execute(getContext(), new Consumer<Result>() {
                                @Override
                                public void doPostResponse(Result result) {
                                    mLikeImageView.setImageResource(R.drawable.like_n);
                                    mLikeImageView1.setImageResource(R.drawable.like_n);
                                    mTopic.setI_like(false);
                                }
                            });
                        } else {
                            LikeAPI api = new LikeAPI(mTopic.getId());
                            api.execute(getContext(), new Consumer<Result>() {
                                @Override
                                public void doPostResponse(Result result) {
                                    mLikeImageView.setImageResource(R.drawable.like_p);
                                    mLikeImageView1.setImageResource(R.drawable.like_p);
                                    mTopic.setI_like(true);
                                }
                            });
                        }
                    }
                };

                mLikeImageView.setOnClickListener(likeListener);
                mLikeImageView1.setOnClickListener(likeListener);

                // Content is shown only after every view above has been filled.
                mProgress.showContent();
            }
        });
    }

    /**
     * 显示点赞用户们
     */
    private void initLikeUsersView() {
        // No likes collapse the row by setting its height to 0 rather than changing its
        // visibility.
        if (mTopic.getCount_like() == 0) {
            mLikeLayout.getLayoutParams().height = 0;
        } else {
            // The label shows the full like count, for example "+7", even though at most five
            // portraits are drawn.
            mPointsTextView.setText("+" + mTopic.getCount_like().toString());

            List<User> users = mTopic.getList_like();
            // subList keeps the first five users; for 8 likers, indexes 0 to 4 are shown.
            if (users.size() > 5) {
                users = users.subList(0, 5);
            }

            addPortraitsToView(users, mLikeSumLayout);
        }
    }

    /**
     * 向视图中添加头像
     */
    private void addPortraitsToView(List<User> users, LinearLayout layout) {
        // The same width and height values go to the portrait builder for every user.
        Integer width = 32;
        Integer heigth = 12;
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            String imageUri = user.getPic();

            // Each portrait is built from the user's picture address and cert value by the shared
            // Commons helper and appended in list order.
            ImageView portraitImageView = Commons.buildPortraitImageInLayout(getContext(), imageUri, user.getCert(), width, heigth);
            layout.addView(portraitImageView);
        }
    }

    /**
     * replace, not add, with the tag "emojs", so a repeat call swaps the picker instead of
     * stacking a second one; commit is asynchronous, so the transaction runs after this method
     * returns.
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }


    /**
     * Each start begins a timed custom event keyed "240", and onStop ends the same key, so every
     * visible period is timed as one begin and end pair.
     */
    @Override
    public void onStart() {
        super.onStart();
        //自定义事件统计的启始点
        StatService.trackCustomBeginKVEvent(getContext(), "240", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        //自定义事件的结束计算点
        StatService.trackCustomEndKVEvent(getContext(), "240", null);
    }
}
