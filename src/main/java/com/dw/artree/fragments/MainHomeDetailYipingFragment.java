/*
 * Shows the detail page of one topic, fetched by id. The page has the author, the content with an
 * inline icon in front, the artwork or original post it refers to, a strip of users who liked it,
 * and a one-tab pager holding the topic's comment list. onCreate reads the topic id from the
 * fragment arguments and the signed-in user's id from a JSON string in shared preferences.
 * onCreateView binds the views and starts loadTopic, whose callback stores mTopic, fills the views
 * and only then swaps the loading state for the content. The share, click and like handlers all
 * read mTopic, so they act on the last loaded topic, and a posted comment is pushed straight into
 * the comment page's adapter instead of reloading it.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dw.artree.utils.Strings;
import com.dw.artree.widgets.MyImageSpan;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.util.List;

public class MainHomeDetailYipingFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.portrait_image_view)
    CircleImageView mPortraitImageView;
    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.content_text_view)
    TextView mContentTextView;
    @BindView(R.id.post_time_text_view)
    TextView mPostTimeTextView;
    @BindView(R.id.post_location_text_view)
    TextView mPostLocationTextView;
    @BindView(R.id.like_sum_layout)
    LinearLayout mLikeSumLayout;
    @BindView(R.id.like_layout)
    LinearLayout mLikeLayout;
    @BindView(R.id.points_text_view)
    TextView mPointsTextView;
    @BindView(R.id.nickname_text_view)
    TextView mNicknameTextView;
    @BindView(R.id.comment_emoj_image_view)
    ImageView mCommentEmojImageView;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mEmojiconEditText;
    @BindView(R.id.comment_layout)
    LinearLayout mCommentLayout;

    @BindView(R.id.comment_image_view)
    ImageView mCommentImageView;
    @BindView(R.id.artwork_text_view)
    TextView mArtworkTextView;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.artwork_main_pic_image_view)
    ImageView mArtworkImageView;
    @BindView(R.id.label_textView)
    TextView labelText;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    /**
     * Read from the arguments in onCreate. It is used for every topic request and is passed as the
     * "topic_id" extra to the activities started from here.
     */
    private Long mTopicId;
    /**
     * Id of the signed-in user. onShareListener compares it with the topic author's id to choose
     * which extra share entries to offer.
     */
    private Integer mMeId;
    /**
     * Null until loadTopic's response arrives. The share, portrait-click and pager-title code all
     * dereference it.
     */
    private Topic mTopic;

    /**
     * Stores the id in the arguments bundle so onCreate can read it back, including after the
     * fragment is recreated. putLong takes a primitive, so passing a null topicId throws
     * NullPointerException while unboxing.
     */
    public static MainHomeDetailYipingFragment newInstatnce(Long topicId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_TOPIC_ID, topicId);
        MainHomeDetailYipingFragment fragment = new MainHomeDetailYipingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String ARG_TOPIC_ID = "topic_id";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.trackCustomKVEvent(getContext(), "233", null);
        Bundle args = getArguments();
        // getLong yields 0 when the key is absent, so a fragment created without newInstatnce
        // would ask for topic 0.
        mTopicId = args.getLong(ARG_TOPIC_ID);

        // The picker is attached through the child fragment manager before any view exists. false
        // is passed through as useSystemDefault.
        setEmojiconFragment(false);

        Context appContext = getContext().getApplicationContext();
        String meJsonString = appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("me", "");
        final User me = new JSONDeserializer<User>().deserialize(meJsonString);
        // mMeId stays fixed for the fragment's lifetime, even if the stored user changes later.
        mMeId = me.getId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home_detail_yiping, container, false);
        ButterKnife.bind(this, view);

        // The progress layout stays in its loading state until loadTopic's callback calls
        // showContent at its very end.
        mProgress.showLoading();
        loadTopic();

        return view;
    }

    @OnClick(R.id.back_image_view)
    public void onBackListener() {
        getActivity().finish();
    }

    @OnClick(R.id.share_image_view)
    public void onShareListener() {
        StatService.trackCustomKVEvent(getContext(), "237", null);
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The title link and the shared link use the same URL, built only from the loaded topic's
        // id.
        String url = "http://share.example/cgi-bin/topic?id=" + mTopic.getId();
        oks.setTitle(mTopic.getTitle());
        oks.setTitleUrl(url);
        oks.setText(mTopic.getContent());
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));

        // intValue() is used so the ids are compared by value. Comparing the boxed Integers with
        // == would compare references, which differ for most ids outside the small Integer cache.
        if (mMeId.intValue() == mTopic.getAuthor().getId().intValue()) {
            Bitmap enableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.del);
            // The author gets a single custom entry that hides the topic on the server. When that
            // request responds, the activity reports RESULT_OK to its caller and then closes.
            oks.setCustomerLogo(enableLogo, "删除", new View.OnClickListener() {
                public void onClick(View v) {
                    new HideTopicAPI(mTopicId).execute(MainHomeDetailYipingFragment.this.getContext(),
                            new Consumer<HideTopicAPI.Response>() {
                                @Override
                                public void doPostResponse(HideTopicAPI.Response response) {
                                    MainHomeDetailYipingFragment.this.getActivity().setResult(Activity.RESULT_OK);

                                    MainHomeDetailYipingFragment.this.getActivity().finish();
                                }
                            });
                }
            });
        } else {
            // Anyone other than the author gets two entries. The first blacklists the topic's
            // author and confirms with a toast; the second opens the report screen for this topic.
            Bitmap enableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.shield);
            oks.setCustomerLogo(enableLogo, "屏蔽", new View.OnClickListener() {
                public void onClick(View v) {
                    new AddToBlacklistAPI(mTopic.getAuthor().getId())
                            .execute(MainHomeDetailYipingFragment.this.getContext(),
                                    new Consumer<Result>() {
                                        @Override
                                        public void doPostResponse(Result result) {
                                            String text = "已成功屏蔽该用户";
                                            Toast.makeText(MainHomeDetailYipingFragment.this.getContext(), text, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                }
            });

            enableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.report);
            oks.setCustomerLogo(enableLogo, "举报", new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), ReportActivity.class);
                    i.putExtra("topic_id", mTopicId);
                    startActivity(i);
                }
            });
        }

        // show needs the hosting activity, so the sheet cannot be opened once the fragment is
        // detached.
        oks.show(getActivity());
    }

    /**
     * One handler serves both the navigation taps and the comment composer. The composer swaps the
     * bottom action bar for the comment bar, and the emoji panel and the soft keyboard take turns
     * beneath it.
     */
    @OnClick({R.id.appbar, R.id.portrait_image_view, R.id.more_image_view, R.id.comment_image_view
            , R.id.content_edit_text, R.id.comment_emoj_image_view, R.id.send_text_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.content_edit_text:
                // Tapping the text box closes the emoji panel and resets the toggle icon, so the
                // panel and the keyboard are not open together.
                mEmojicons.setVisibility(View.GONE);
                mCommentEmojImageView.setImageResource(R.drawable.face);
                break;
            case R.id.appbar:
                // A tap on the app bar only collapses the composer while it is open, which is when
                // the bottom bar is GONE. Otherwise the tap does nothing.
                if (mBottomLayout.getVisibility() == View.GONE) {
                    mEmojicons.setVisibility(View.GONE);
                    Androids.hideKeyboard(getContext());
                    mCommentLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.portrait_image_view:
                Intent userIntent = new Intent(getContext(), UserHomeActivity.class);
                userIntent.putExtra("userId", mTopic.getAuthor().getId());
                startActivity(userIntent);
                break;
            case R.id.more_image_view:
                StatService.trackCustomKVEvent(getContext(), "239", null);
                Intent listIntent = new Intent(getContext(), MainHomeListLikeActivity.class);
                listIntent.putExtra("topic_id", mTopicId);
                startActivity(listIntent);
                break;
            case R.id.comment_image_view:
                mBottomLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);
                // Clearing the tag makes the next send a top-level comment. On send, the tag is
                // read as the parent comment's Long id.
                mEmojiconEditText.setHint("");
                mEmojiconEditText.setText("");
                mEmojiconEditText.setTag(null);

                mEmojiconEditText.requestFocus();
                Androids.showKeyboard(getContext());
                break;
            case R.id.comment_emoj_image_view:
                // Toggles between the two inputs. If the panel is visible it is hidden, focus
                // returns to the text box and the keyboard is shown. Otherwise the panel is shown,
                // the keyboard is hidden and the icon changes to signal the switch back.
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
                // Empty text is refused with a toast and no request is made.
                if (mEmojiconEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_LONG).show();
                    return;
                }
                StatService.trackCustomKVEvent(getContext(), "234", null);
                // parentId stays null unless a tag was set. A tag of any type other than Long
                // would throw ClassCastException here.
                Long parentId = null;
                if (mEmojiconEditText.getTag() != null) {
                    parentId = (Long) mEmojiconEditText.getTag();
                }

                new AddCommentAPI(mTopicId, mEmojiconEditText.getText().toString(), parentId)
                        .execute(getContext(),
                                new Consumer<AddCommentAPI.Response>() {
                                    @Override
                                    public void doPostResponse(AddCommentAPI.Response response) {
                                        // Runs only after the server answers. The composer is
                                        // closed and the bottom bar restored before the new
                                        // comment is shown.
                                        mEmojicons.setVisibility(View.GONE);
                                        Androids.hideKeyboard(getContext());
                                        mCommentLayout.setVisibility(View.GONE);
                                        mBottomLayout.setVisibility(View.VISIBLE);
                                        Toast.makeText(getContext(),
                                                "发布成功",
                                                Toast.LENGTH_SHORT).show();

                                        // Reaches the comment page through the adapter's
                                        // currentFragment, which is set in setPrimaryItem once the
                                        // pager has shown that page. The returned comment is added
                                        // at index 0 of the adapter's own list and announced as
                                        // one inserted item. The list then scrolls to the top, so
                                        // the new comment appears without a reload.
                                        MainHomeTopicCommentFragment topicFragment = (MainHomeTopicCommentFragment) ((MyPagerAdapter) mViewPager.getAdapter()).currentFragment;
                                        topicFragment.mCommentAdapter.mResponse
                                                .getComments().add(0, response.getComment());
                                        topicFragment.mCommentAdapter.notifyItemRangeInserted(0, 1);
                                        topicFragment.mRecyclerView.scrollToPosition(0);
                                    }
                                });
                break;
        }
    }

    /**
     * Fetches the topic asynchronously. Everything that needs mTopic, including the pager whose
     * tab title reads it, is built inside the callback.
     */
    public void loadTopic() {
        new TopicAPI(mTopicId).execute(getContext(), new Consumer<TopicAPI.Response>() {
            @Override
            public void doPostResponse(TopicAPI.Response response) {
                // The response can arrive after the fragment has left its activity. Touching the
                // context or the views then would fail, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                mTopic = response.getTopic();
                Glide.with(getContext())
                        .load(mTopic.getAuthor().getPic())
                        .into(mPortraitImageView);
                mNicknameTextView.setText(mTopic.getAuthor().getNickname());
                if (Strings.isNotEmpty(mTopic.getContent())) {
                    // A literal placeholder is put in front of the content, and an image span
                    // covers exactly its characters. For content "Nice", the text becomes
                    // "[smile]Nice" with the span over 0 to 7, so it shows the icon followed by
                    // "Nice".
                    SpannableString ss = new SpannableString("[smile]" + mTopic.getContent());
                    MyImageSpan span = new MyImageSpan(getContext(), R.drawable.ic_yiping);
                    ss.setSpan(span, 0, "[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mContentTextView.setVisibility(View.VISIBLE);
                    mContentTextView.setText(ss);
                } else {
                    mContentTextView.setVisibility(View.GONE);
                }
                mPostTimeTextView.setText(mTopic.getPost_time_friendly());
                mPostLocationTextView.setText(mTopic.getLocation());

                initLikeUsersView();

                // The adapter is created only now because getPageTitle reads the comment count
                // from mTopic. setupWithViewPager takes the tab titles from it.
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(myPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);

                // An artwork id of 0 means the topic has no artwork, so the caption falls back to
                // the original post. For example, artwork author "A" with artwork name "B" gives
                // "@A:B"; otherwise it shows "@" plus the original author's name, ":" and the
                // original content.
                if (mTopic.getArtwork().getId() != 0) {
                    mArtworkTextView.setText("@" + mTopic.getArtwork().getAuthor_name() + ":" + mTopic.getArtwork().getName());
                } else {
                    mArtworkTextView.setText("@" + mTopic.getOrig().getAuthor().getName() + ":" + mTopic.getOrig().getContent());
                }
                // With an artwork, the image and the label appear only when the artwork has a main
                // picture. Without one, the label is hidden and the image is loaded from the
                // original post's main picture when it has one.
                if (mTopic.getArtwork().getId() != 0) {
                    if (Strings.isNotEmpty(mTopic.getArtwork().getMain_pic())) {
                        Glide.with(getContext()).load(mTopic.getArtwork().getMain_pic()).into(mArtworkImageView);
                        mArtworkImageView.setVisibility(View.VISIBLE);
                        labelText.setVisibility(View.VISIBLE);
                    } else {
                        mArtworkImageView.setVisibility(View.GONE);
                        labelText.setVisibility(View.GONE);
                    }
                } else {
                    labelText.setVisibility(View.GONE);
                    if (Strings.isNotEmpty(mTopic.getOrig().getMain_pic())) {
                        if (Strings.isNotEmpty(mTopic.getOrig().getMain_pic())) {
                            Glide.with(getContext()).load(mTopic.getOrig().getMain_pic()).into(mArtworkImageView);
                            mArtworkImageView.setVisibility(View.VISIBLE);
                        } else {
                            mArtworkImageView.setVisibility(View.GONE);
                        }
                    }
                }

                // Both like icons are looked up from the root view rather than bound, and they
                // always show the same state.
                final ImageView mLikeImageView = (ImageView) getView().findViewById(R.id.like_image_view);
                final ImageView mLikeImageView1 = (ImageView) getView().findViewById(R.id.like_image1_view);


                if (mTopic.isI_like()) {
                    mLikeImageView.setImageResource(R.drawable.like_p);
                    mLikeImageView1.setImageResource(R.drawable.like_p);
                } else {
                    mLikeImageView.setImageResource(R.drawable.like_n);
                    mLikeImageView1.setImageResource(R.drawable.like_n);
                }

                // One listener serves both icons. It checks mTopic's like flag at click time and
                // changes the icons and the flag only when the server responds, so a failed
                // request leaves them unchanged.
                final View.OnClickListener likeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.trackCustomKVEvent(getContext(), "236", null);
                        if (mTopic.isI_like()) {
                            new UnlikeAPI(mTopic.getId()).execute(MainHomeDetailYipingFragment.this.getContext(),
                                    new Consumer<Result>() {
                                        @Override
                                        public void doPostResponse(Result result) {
                                            mLikeImageView.setImageResource(R.drawable.like_n);
                                            mLikeImageView1.setImageResource(R.drawable.like_n);
                                            mTopic.setI_like(false);
                                        }
                                    });
                        } else {
                            new LikeAPI(mTopic.getId()).execute(MainHomeDetailYipingFragment.this.getContext(),
                                    new Consumer<Result>() {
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

                // Revealed last, so the loading state covers all the view filling above.
                mProgress.showContent();
            }
        });
    }

    /**
     * With no likes, the like layout's height is set to 0. Otherwise "+N" is shown with at most
     * five liker portraits: eight likers give "+8" and the first five portraits.
     */
    private void initLikeUsersView() {
        if (mTopic.getCount_like() == 0) {
            mLikeLayout.getLayoutParams().height = 0;
        } else {
            mPointsTextView.setText("+" + mTopic.getCount_like().toString());
            List<User> listLike = mTopic.getList_like();
            if (listLike.size() > 5) {
                // subList is a view over the topic's list, limited to its first five users.
                listLike = listLike.subList(0, 5);
            }
            addPortraitsToView(listLike, mLikeSumLayout);
        }
    }

    private void addPortraitsToView(List<User> users, LinearLayout layout) {
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            String pic = user.getPic();
            // Builds one portrait view per user and appends it, so portraits appear in list order.
            ImageView portraitImageView = Commons.buildPortraitImageInLayout(getContext(), pic, user.getCert(), 32, 12);
            layout.addView(portraitImageView);
        }
    }

    /**
     * Puts the emoji picker into the emojicons container through this fragment's child manager
     * under the tag "emojs"; replace keeps one picker even if called again.
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Begins a timed custom event. onStop ends the same key, so the measured span covers the
        // time the fragment is started.
        StatService.trackCustomBeginKVEvent(getContext(), "240", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        StatService.trackCustomEndKVEvent(getContext(), "240", null);
    }

    /**
     * Inner, not static, so it can read mTopicId and mTopic. It serves a single page of comments.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Only position 0 has a page in getItem and getPageTitle, so the count must not go beyond
         * the cases handled there.
         */
        private int NUM_ITEMS = 1;

        Fragment currentFragment;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page now shown so the comment-send callback can reach it. The cast
            // assumes every page is a Fragment, which holds for the one page here.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: // Comment list of the topic
                    // FragmentPagerAdapter calls getItem only when the child manager has no
                    // fragment for this position yet. Otherwise the existing page is reused.
                    return MainHomeTopicCommentFragment.newInstance(mTopicId);
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The count is read when the tab titles are set up. For 12 comments the title
                    // is "短评(12)".
                    return String.format("短评(%s)", mTopic.getComment_count().toString());
                default:
                    return null;
            }

        }

    }
}
