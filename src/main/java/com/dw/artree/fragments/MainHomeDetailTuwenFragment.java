/*
 * Shows the detail screen for one topic, whose id comes from the fragment arguments. onCreate
 * reads that id and the current user's id from shared preferences. onCreateView binds the views,
 * shows a loading state and calls loadTopic. Its callback stores mTopic and fills the author,
 * text, tag, images and liker portraits, then builds the two-page comment ViewPager and the like
 * buttons. The share, portrait, like and page-title code all read mTopic, so they depend on that
 * callback having run. The bottom bar and the comment input take turns on screen, and a sent
 * comment is prepended to the short-comment page when that page is current.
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
import com.dw.artree.widgets.ImageNineGridView;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.util.List;

public class MainHomeDetailTuwenFragment extends Fragment {
    /**
     * One key serves two uses: it names the id in this fragment's own arguments, and it is the
     * extra name handed to the report, like-list and long-comment activities.
     */
    public static final String ARG_TOPIC_ID = "topic_id";

    @BindView(R.id.content_text_view)
    TextView mContentTextView;
    @BindView(R.id.nickname_text_view)
    TextView mNicknameTextView;
    @BindView(R.id.post_time_text_view)
    TextView mPostTimeTextView;
    @BindView(R.id.post_location_text_view)
    TextView mPostLocationTextView;
    @BindView(R.id.tag_text_view)
    TextView mTagTextView;
    @BindView(R.id.portrait_image_view)
    CircleImageView mPortraitImageView;
    @BindView(R.id.imageLayout)
    ImageNineGridView mImageNineGridView;

    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;

    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mEmojiconEditText;
    @BindView(R.id.comment_image_view)
    ImageView mCommentImageView;
    @BindView(R.id.comment_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.comment1_image_view)
    ImageView mComment1ImageView;
    @BindView(R.id.comment2_image_view)
    ImageView mComment2ImageView;
    @BindView(R.id.comment_emoj_image_view)
    ImageView mCommentEmojImageView;
    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;

    @BindView(R.id.like_layout)
    LinearLayout mLikeLayout;
    @BindView(R.id.points_text_view)
    TextView mPointsTextView;
    @BindView(R.id.like_sum_layout)
    LinearLayout mLikeSumLayout;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Null until the loadTopic callback runs; every handler that reads it assumes the topic has
     * loaded.
     */
    private Topic mTopic;
    private Long mTopicId;
    /**
     * Compared with the topic author's id to decide which custom entries the share sheet offers.
     */
    private Integer mMeId;

    /**
     * Puts the id into the arguments rather than a field, so it is still there when the system
     * recreates the fragment; onCreate reads it back under the same key.
     */
    public static MainHomeDetailTuwenFragment newInstatnce(Long topicId) {
        Bundle arg = new Bundle();
        arg.putLong(ARG_TOPIC_ID, topicId);

        MainHomeDetailTuwenFragment fragment = new MainHomeDetailTuwenFragment();
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.trackCustomKVEvent(getContext(),"233", null);
        // Requires creation through newInstatnce; without arguments getArguments() returns null
        // and this line throws.
        mTopicId = getArguments().getLong(ARG_TOPIC_ID);

        // The emoji picker goes into the emojicons container through this fragment's child
        // fragment manager. false is passed to useSystemDefault.
        setEmojiconFragment(false);

        // The signed-in user is cached as JSON under "me" in the "prefs" file; only its id is
        // kept, as mMeId.
        SharedPreferences pref = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = pref.getString("me", "");
        User me = new JSONDeserializer<User>().deserialize(meJsonString);

        mMeId = me.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_home_detail_tuwen, container, false);
        // Binding must come before loadTopic, because the callback writes into these bound views.
        ButterKnife.bind(this, v);

        // The loading state stays up until the loadTopic callback calls showContent.
        mProgress.showLoading();

        loadTopic();

        // The two comment-type buttons start hidden, and comment_image_view toggles them.
        mComment1ImageView.setVisibility(View.GONE);
        mComment2ImageView.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens a timed event that onStop closes with the same key, so the event covers the time
        // the fragment is started.
        StatService.trackCustomBeginKVEvent(getContext(),"240", null);
    }

    @Override
    public void onStop() {
        super.onStop();
        StatService.trackCustomEndKVEvent(getContext(),"240", null);
    }

    @OnClick(R.id.back_image_view)
    public void onBackListener() {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.share_image_view)
    public void onShareListener() {
        StatService.trackCustomKVEvent(getContext(),"237", null);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // content
        String url = "http://m.app.example/cgi-bin/topic?id=" + mTopic.getId();

        oks.setTitle(mTopic.getTitle());
        oks.setTitleUrl(url);
        oks.setText(mTopic.getContent());
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));

        // Both ids are unboxed before comparing, because == on two Integer objects would compare
        // references. The author gets one extra entry that hides the topic; anyone else gets two,
        // one to block the author and one to report.
        if (mMeId.intValue() == mTopic.getAuthor().getId().intValue()) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.del);
            oks.setCustomerLogo(bmp, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success it sets RESULT_OK so the launching activity can learn the topic
                    // is gone, then finishes.
                    new HideTopicAPI(mTopicId).execute(getContext(), new Consumer<HideTopicAPI.Response>() {
                        @Override
                        public void doPostResponse(HideTopicAPI.Response response) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }
            });
        } else {
            oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.shield), "屏蔽", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocking is by the author's user id, not the topic id, and success only
                    // shows a toast while the screen stays open.
                    new AddToBlacklistAPI(mTopic.getAuthor().getId()).execute(getContext(), new Consumer<Result>() {
                        @Override
                        public void doPostResponse(Result resp) {
                            Toast.makeText(getContext(), "已成功屏蔽该用户", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.report), "举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), ReportActivity.class);

                    // The report screen gets the topic id under the same key this fragment uses
                    // for its arguments.
                    i.putExtra(ARG_TOPIC_ID, mTopicId);
                    startActivity(i);
                }
            });
        }

        oks.show(getActivity());
    }

    @OnClick({R.id.send_text_view, R.id.comment_emoj_image_view, R.id.comment2_image_view,
            R.id.comment1_image_view, R.id.comment_image_view, R.id.more_image_view
    , R.id.portrait_image_view, R.id.content_edit_text, R.id.appbar})
    public void onViewClicked(View view) {
        Intent i;

        // One handler serves all the listed views and chooses its behaviour by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.content_edit_text:
                // Tapping the input hides the emoji panel and resets the icon to face, keeping the
                // icon in step with the panel state that comment_emoj_image_view checks.
                mEmojicons.setVisibility(View.GONE);
                mCommentEmojImageView.setImageResource(R.drawable.face);
                break;

            case R.id.appbar:
                // Acts only while the comment input is open, which is shown by the bottom bar
                // being GONE. It collapses the choices, the emoji panel and the keyboard, then
                // swaps the bottom bar back in; if the bar is already visible, the tap does
                // nothing.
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
                i = new Intent(getContext(), UserHomeActivity.class);
                i.putExtra("userId", mTopic.getAuthor().getId());
                startActivity(i);
                break;

            case R.id.more_image_view:
                StatService.trackCustomKVEvent(getContext(),"239", null);
                i = new Intent(getContext(), MainHomeListLikeActivity.class);
                i.putExtra(ARG_TOPIC_ID, mTopicId);
                startActivity(i);
                break;

            case R.id.comment_image_view:
                // The first button's visibility serves as the state for both buttons, so they
                // always show or hide together.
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

                // Swaps the bottom bar for the comment input.
                mBottomLayout.setVisibility(View.GONE);
                mCommentLayout.setVisibility(View.VISIBLE);

                mEmojiconEditText.setHint("");
                mEmojiconEditText.setText("");
                // The tag carries a parent comment id for replies, and null means a top-level
                // comment. Clearing it here, along with the text and hint, stops a new short
                // comment from inheriting an earlier reply target.
                mEmojiconEditText.setTag(null);
                mEmojiconEditText.requestFocus();

                Androids.showKeyboard(getContext());
                break;

            case R.id.comment2_image_view:
                // Long comments are written in a separate activity that gets only the topic id.
                i = new Intent(getContext(), PostCommentLongActivity.class);
                i.putExtra(ARG_TOPIC_ID, mTopicId);
                startActivity(i);
                break;

            case R.id.comment_emoj_image_view:
                // The emoji panel and the soft keyboard are kept mutually exclusive. With the
                // panel showing, the icon is aub and a tap hides the panel and brings back the
                // keyboard. With the panel hidden, the icon is face and a tap shows the panel and
                // hides the keyboard.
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
                // Only zero-length text is rejected; text made only of spaces passes and is sent.
                if (mEmojiconEditText.getText().length() == 0) {
                    Toast.makeText(getContext(), "请填写内容", Toast.LENGTH_LONG).show();
                } else {
                    StatService.trackCustomKVEvent(getContext(),"234", null);
                    Long parentId = null;

                    // A non-null tag is read as a Long parent id; with no tag, parentId stays null
                    // and the comment is posted at top level.
                    if (mEmojiconEditText.getTag() != null) {
                        parentId = (Long)mEmojiconEditText.getTag();
                    }

                    new AddCommentAPI(mTopicId, mEmojiconEditText.getText().toString(), parentId)
                            .execute(getContext(), new Consumer<AddCommentAPI.Response>() {
                                @Override
                                public void doPostResponse(AddCommentAPI.Response resp) {
                                    // On success the input collapses in the same way as the appbar
                                    // case: panel hidden, keyboard hidden, bottom bar back.
                                    mEmojicons.setVisibility(View.GONE);

                                    Androids.hideKeyboard(getContext());
                                    mCommentLayout.setVisibility(View.GONE);
                                    mBottomLayout.setVisibility(View.VISIBLE);

                                    Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();

                                    // insert the new comment at the top of the current list and scroll to it
                                    MyPagerAdapter adapter = (MyPagerAdapter) mViewPager.getAdapter();
                                    // The list is updated only when the short-comment page is
                                    // current, and currentFragment is null before the first
                                    // setPrimaryItem. In any other case the method returns after
                                    // the toast, leaving the lists unchanged.
                                    if (!(adapter.currentFragment instanceof MainHomeTopicCommentFragment)) return;
                                    MainHomeTopicCommentFragment topicFragment = (MainHomeTopicCommentFragment) adapter.currentFragment;

                                    // The new comment goes in at index 0.
                                    // notifyItemRangeInserted(0, 1) reports exactly that one
                                    // insertion, and the scroll brings it into view.
                                    topicFragment.mCommentAdapter.mResponse.getComments().add(0, resp.getComment());
                                    topicFragment.mCommentAdapter.notifyItemRangeInserted(0, 1);
                                    topicFragment.mRecyclerView.scrollToPosition(0);
                                }
                            });
                }
                break;
        }
    }

    public void loadTopic() {
        new TopicAPI(mTopicId).execute(getContext(), new Consumer<TopicAPI.Response>() {
            @Override
            public void doPostResponse(TopicAPI.Response resp) {
                // If the response arrives after the fragment has detached, getActivity() is null
                // and the views and context must not be touched, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                mTopic = resp.getTopic();

                Glide.with(getContext())
                        .load(mTopic.getAuthor().getPic())
                        .into(mPortraitImageView);

                mNicknameTextView.setText(mTopic.getAuthor().getNickname());
                mContentTextView.setText(mTopic.getContent());
                mPostTimeTextView.setText(mTopic.getPost_time_friendly());
                mPostLocationTextView.setText(mTopic.getLocation());

                // Only the first tag is shown. With no tags, the tag view's height is set to 0 to
                // collapse it.
                if (mTopic.getTags().size() != 0) {
                    mTagTextView.setText(mTopic.getTags().get(0).getName());
                } else {
                    mTagTextView.getLayoutParams().height = 0;
                }

                initLikeUsersView();

                // viewpager
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(myPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);

                // images
                if (mTopic.getPics().size() != 0) {
                    mImageNineGridView.render(mTopic.getPics());
                } else {
                    // With no pictures, the grid is collapsed by a zero height, the same way as
                    // the tag view.
                    mImageNineGridView.getLayoutParams().height = 0;
                }

                // like
                final ImageView mLikeImageView = (ImageView)getView().findViewById(R.id.like_image_view);
                final ImageView mLikeImageView1 = (ImageView)getView().findViewById(R.id.like_image1_view);

                // Both like icons show the same state and are updated together everywhere.
                if (mTopic.isI_like()) {
                    mLikeImageView.setImageResource(R.drawable.like_p);
                    mLikeImageView1.setImageResource(R.drawable.like_p);
                } else {
                    mLikeImageView.setImageResource(R.drawable.like_n);
                    mLikeImageView1.setImageResource(R.drawable.like_n);
                }

                // One listener serves both icons. It picks like or unlike from isI_like at click
                // time, and each response flips that flag, so the next click does the opposite.
                final View.OnClickListener likeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService.trackCustomKVEvent(getContext(),"236", null);
                        final User me = Commons.getCurrentUser(getContext().getApplicationContext());

                        if (mTopic.isI_like()) {
                            new UnlikeAPI(mTopic.getId()).execute(getContext(), new Consumer<Result>() {
                                @Override
                                public void doPostResponse(Result resp) {
                                    mLikeImageView.setImageResource(R.drawable.like_n);
                                    mLikeImageView1.setImageResource(R.drawable.like_n);

                                    mTopic.setI_like(false);
                                    // Count and list are kept in step locally, for example 3 likes
                                    // go to 2. The portrait row is cleared before
                                    // initLikeUsersView, because that method only appends and
                                    // would otherwise duplicate portraits.
                                    mTopic.setCount_like(mTopic.getCount_like() - 1);

                                    mTopic.getList_like().remove(me);
                                    mLikeSumLayout.removeAllViews();
                                    initLikeUsersView();
                                }
                            });
                        } else {
                            new LikeAPI(mTopic.getId()).execute(getContext(), new Consumer<Result>() {
                                @Override
                                public void doPostResponse(Result resp) {
                                    mLikeImageView.setImageResource(R.drawable.like_p);
                                    mLikeImageView1.setImageResource(R.drawable.like_p);

                                    mTopic.setI_like(true);
                                    mTopic.setCount_like(mTopic.getCount_like() + 1);

                                    mTopic.getList_like().add(me);
                                    mLikeSumLayout.removeAllViews();
                                    initLikeUsersView();
                                }
                            });
                        }
                    }
                };

                mLikeImageView.setOnClickListener(likeListener);
                mLikeImageView1.setOnClickListener(likeListener);

                // Content replaces the loading state only at the end of a successful callback.
                mProgress.showContent();
            }
        });
    }

    private void initLikeUsersView() {
        // With zero likes the row is INVISIBLE, so its space stays in the layout.
        if (mTopic.getCount_like() == 0) {
            mLikeLayout.setVisibility(View.INVISIBLE);
        } else {
            mPointsTextView.setText("+" + mTopic.getCount_like().toString());

            List<User> l = mTopic.getList_like();
            // At most five portraits are shown while the text shows the full count; with 7 likers
            // the text reads "+7" and the first five users in list order appear.
            if (l.size() > 5) {
                l = l.subList(0, 5);
            }

            addPortraitsToView(l, mLikeSumLayout);
        }
    }

    private void addPortraitsToView(List<User> users, LinearLayout layout) {
        for (int i = 0; i < users.size(); ++i) {
            User user = users.get(i);
            String pic = user.getPic();

            // Each user's picture and cert are passed to the Commons helper, which returns a ready
            // ImageView; the views are appended in list order.
            ImageView portraitImageView = Commons.buildPortraitImageInLayout(getContext(), pic, user.getCert(), 32, 12);
            layout.addView(portraitImageView);
        }
    }

    /**
     * Serves two fixed pages: short comments at position 0 and long comments at position 1.
     * currentFragment tracks the page the pager currently treats as primary, and the send-comment
     * callback reads it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 2;
        Fragment currentFragment;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded on every primary-item change, so it follows the user's swipes between the
            // two pages.
            currentFragment = (Fragment)object;
            super.setPrimaryItem(container, position, object);
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;

            // Both pages are built from mTopicId alone. Any position other than 0 or 1 would
            // return null, but getCount limits positions to those two.
            switch (position) {
                case 0:
                    f = MainHomeTopicCommentFragment.newInstance(mTopicId);
                    break;


                case 1:
                    f = MainHomeTopicCommentLongFragment.newInstance(mTopicId);
                    break;
            }

            return f;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String t = null;

            switch (position) {
                case 0:
                    // Titles include the counts from the loaded topic; a comment count of 12 gives
                    // "短评(12)".
                    t = String.format("短评(%s)", mTopic.getComment_count().toString());
                    break;
                case 1:
                    t = String.format("艺评(%s)", mTopic.getLong_comment_count().toString());
                    break;
            }

            return t;
        }
    }

    /**
     * The "emojs" tag names this fragment in this fragment's child manager, and replace keeps only one
     * instance in the container.
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        // Called from onCreate before the view exists. commit() schedules the transaction rather
        // than running it at once.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }
}
