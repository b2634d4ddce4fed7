/*
 * Shows one landmark comment about an exhibition, loaded by the id in the fragment arguments: its
 * author, text, pictures, a summary of the exhibition, its like state and a one-page pager that
 * lists its replies. onCreate reads that id, and the signed-in user's id from the "me" JSON in
 * shared preferences. onCreateView binds the views, shows the loading state and calls
 * loadExhibition, whose response callback stores mComment and fills the views. The share,
 * portrait, like and reply handlers all read mComment, so they depend on that response having
 * arrived. A posted reply is inserted at the top of the reply list owned by the pager's current
 * page.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity;
import com.dw.artree.activities.ReportActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.models.Comment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.landmark.AddLandmarkCommentReplyAPI;
import com.dw.artree.network.landmark.HideLandmarkCommentAPI;
import com.dw.artree.network.landmark.LandmarkCommentAPI;
import com.dw.artree.network.landmark.LikeLandmarkCommentAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.dw.artree.network.me.AddToBlacklistAPI;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.Commons;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.Strings;
import com.dw.artree.widgets.ImageNineGridView;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconsFragment;

import java.util.List;

public class MainHomeDetailExhFragment extends Fragment {


    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;
    @BindView(R.id.portrait_image_view)
    CircleImageView mPortraitImageView;
    @BindView(R.id.nickname_text_view)
    TextView mNicknameTextView;
    @BindView(R.id.content_text_view)
    TextView mContentTextView;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.post_time_text_view)
    TextView mPostTimeTextView;
    @BindView(R.id.exh_detail_layout)
    RelativeLayout mExhDetailLayout;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.like_sum_layout)
    LinearLayout mLikeSumLayout;
    @BindView(R.id.points_text_view)
    TextView mPointsTextView;
    @BindView(R.id.like_layout)
    LinearLayout mLikeLayout;
    @BindView(R.id.comment_emoj_image_view)
    ImageView mCommentEmojImageView;
    @BindView(R.id.content_edit_text)
    EmojiconEditText mEmojiconEditText;



    @BindView(R.id.landmark_layout)
    LinearLayout mLandmarkLayout;

    @BindView(R.id.emojicons)
    FrameLayout mEmojicons;
    @BindView(R.id.landmar_pic_image_view)
    ImageView mLandmarkImageView;
    @BindView(R.id.exh_name_text_view)
    TextView mExhNameTextView;
    @BindView(R.id.exh_landmark_text_view)
    TextView mExhLandmarkTextView;
    @BindView(R.id.exh_end_day_text_view)
    TextView mExhEndDayTextView;
    @BindView(R.id.exh_worthy_text_view)
    TextView mExhWorthyTextView;
    @BindView(R.id.tag_text_view)
    TextView mTagTextView;
    @BindView(R.id.back_image_view)
    ImageView mBackImageView;
    @BindView(R.id.comment_layout)
    LinearLayout mCommentLayout;
    @BindView(R.id.imageLayout)
    ImageNineGridView mImageNineGridView;
    /**
     * Read from the arguments in onCreate; used to load the comment, to hide it and as the target
     * when posting a reply.
     */
    private Long mCommentId;

    /**
     * Stays null until the loadExhibition response assigns it; share, portrait, like and pager
     * code dereference it.
     */
    private Comment mComment;
    /**
     * Compared with the comment author's id in onShareListener to choose which extra entries the
     * share panel offers.
     */
    private Integer mMeId;

    public static final String ARG_COMMENT_ID = "comment_id";

    @BindView(R.id.comment_image_view)
    ImageView mCommentImageView;

    /**
     * The id goes into the arguments Bundle so onCreate can read it back, also after the fragment
     * is re-created; putLong takes a primitive, so a null commentId throws on unboxing.
     */
    public static MainHomeDetailExhFragment newInstatnce(Long commentId) {
        Bundle args = new Bundle();
        args.putLong(ARG_COMMENT_ID, commentId);
        MainHomeDetailExhFragment fragment = new MainHomeDetailExhFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends a custom analytics event through the Tencent stat service each time the fragment
        // is created.
        StatService.trackCustomKVEvent(getContext(), "213", null);
        // Requires arguments set by newInstatnce; a fragment built any other way has no Bundle
        // here.
        this.mCommentId = this.getArguments().getLong(ARG_COMMENT_ID);
        // The emoji panel fragment is placed in this fragment's child manager into the
        // R.id.emojicons container, replacing any earlier one with the "emojs" tag.
        setEmojiconFragment(false);

        // Expects a signed-in user to have been stored as JSON under "me"; flexjson turns it into
        // a User, and only its id is kept.
        final String meJsonString = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("me", "");
        final User me = new JSONDeserializer<User>().deserialize(meJsonString);
        this.mMeId = me.getId();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_home_detail_exh, container, false);
        // Binding must come before any field use: the @BindView fields stay null until this call.
        ButterKnife.bind(this, view);
        this.mProgress.showLoading();

        // The request is asynchronous; the progress layout keeps showing loading until the
        // callback calls showContent.
        this.loadExhibition();

        return view;
    }

    @OnClick(R.id.back_image_view)
    public void onBackListener() {
        // Closes the whole host activity instead of popping this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.share_image_view)
    public void onShareListener() {
        StatService.trackCustomKVEvent(getContext(), "214", null);

        // Builds a ShareSDK share panel; besides the share targets it gets custom entries that
        // depend on who wrote the comment.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The shared link and text come from mComment, so this handler needs the loaded comment.
        String url = "http://m.artree.example/cgi-bin/landmark_comment?id="+mComment.getId();
        oks.setTitle(mComment.getExhibition().getName());
        oks.setTitleUrl(url);
        oks.setText(mComment.getContent());
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));

        // intValue compares the numbers; == on two Integer objects would compare references and
        // can fail for equal ids outside the small cached range.
        if (this.mMeId.intValue() == this.mComment.getAuthor().getId().intValue()) {
            Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.del);
            oks.setCustomerLogo(enableLogo, ("删除"), new View.OnClickListener() {
                public void onClick(View v) {

                    // The author's own entry hides the comment by mCommentId, then returns
                    // RESULT_OK so the launching screen can tell the comment is gone, and closes.
                    new HideLandmarkCommentAPI(MainHomeDetailExhFragment.this.mCommentId)
                            .execute(MainHomeDetailExhFragment.this.getContext(), new Consumer<HideLandmarkCommentAPI.Response>() {
                                @Override
                                public void doPostResponse(HideLandmarkCommentAPI.Response response) {
                                    MainHomeDetailExhFragment.this.getActivity().setResult(Activity.RESULT_OK);
                                    MainHomeDetailExhFragment.this.getActivity().finish();
                                }
                            });
                }
            });
        } else {
            Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.shield);
            oks.setCustomerLogo(enableLogo, ("屏蔽"), new View.OnClickListener() {
                public void onClick(View v) {
                    // For another author's comment, one entry adds that author to the blacklist;
                    // on success only a toast is shown and the page stays open.
                    new AddToBlacklistAPI(mComment.getAuthor().getId())
                            .execute(MainHomeDetailExhFragment.this.getContext(), new Consumer<Result>() {
                                @Override
                                public void doPostResponse(Result result) {
                                    Toast.makeText(MainHomeDetailExhFragment.this.getContext(), "已成功屏蔽该用户", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            Bitmap enableLogo1 = BitmapFactory.decodeResource(getResources(), R.drawable.report);


            // The report entry opens ReportActivity and passes the comment id under the "topic_id"
            // key.
            oks.setCustomerLogo(enableLogo1, "举报", new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(MainHomeDetailExhFragment.this.getContext(), ReportActivity.class);
                    i.putExtra("topic_id", mComment.getId());
                    startActivity(i);
                }
            });
        }

        // 启动分享
        oks.show(getActivity());
    }

    /**
     * One handler serves six views and branches on the clicked view's id.
     */
    @OnClick({R.id.comment_image_view, R.id.portrait_image_view, R.id.appbar, R.id.send_text_view, R.id.comment_emoj_image_view, R.id.content_edit_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Swaps the bottom bar for the compose bar and empties hint, text and tag; a null tag
            // means the send branch posts with no parent id.
            case R.id.comment_image_view:
                this.mBottomLayout.setVisibility(View.GONE);
                this.mCommentLayout.setVisibility(View.VISIBLE);
                this.mEmojiconEditText.setHint("");
                this.mEmojiconEditText.setText("");
                this.mEmojiconEditText.setTag(null);
                this.mEmojiconEditText.requestFocus();

                Androids.showKeyboard(MainHomeDetailExhFragment.this.getContext());
                break;
            case R.id.portrait_image_view:
                Intent userIntent = new Intent(getContext(), UserHomeActivity.class);
                userIntent.putExtra("userId", this.mComment.getAuthor().getId());
                startActivity(userIntent);
                break;
            // Tapping the app bar while the compose bar is open (bottom bar gone) closes the emoji
            // panel, keyboard and compose bar and brings back the bottom bar; otherwise it does
            // nothing.
            case R.id.appbar:
                if (this.mBottomLayout.getVisibility() == View.GONE) {
                    this.mEmojicons.setVisibility(View.GONE);
                    Androids.hideKeyboard(MainHomeDetailExhFragment.this.getContext());
                    this.mCommentLayout.setVisibility(View.GONE);
                    this.mBottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.send_text_view:
                // An empty field only shows a toast and sends no request.
                if (mEmojiconEditText.getText().length() == 0) {
                    Toast.makeText(this.getContext(), "请填写内容", Toast.LENGTH_LONG).show();
                } else {
                    // The edit text's tag, when set, is read as the Long id of the reply being
                    // answered; the cast fails for any other type.
                    Long parentId = null;
                    if (this.mEmojiconEditText.getTag() != null) {
                        parentId = (Long) this.mEmojiconEditText.getTag();
                    }
                    // Posts the reply under mCommentId with the typed text and the optional parent
                    // id.
                    new AddLandmarkCommentReplyAPI(this.mCommentId, this.mEmojiconEditText.getText().toString(), parentId)
                            .execute(this.getContext(), new Consumer<AddLandmarkCommentReplyAPI.Response>() {
                                @Override
                                public void doPostResponse(AddLandmarkCommentReplyAPI.Response response) {
                                    StatService.trackCustomKVEvent(getContext(), "215", null);
                                    MainHomeDetailExhFragment.this.mEmojicons.setVisibility(View.GONE);
                                    Androids.hideKeyboard(MainHomeDetailExhFragment.this.getContext());
                                    MainHomeDetailExhFragment.this.mCommentLayout.setVisibility(View.GONE);
                                    MainHomeDetailExhFragment.this.mBottomLayout.setVisibility(View.VISIBLE);
                                    Toast.makeText(MainHomeDetailExhFragment.this.getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                    // The pager's current page, recorded by
                                    // MyPagerAdapter.setPrimaryItem, is cast to
                                    // MainHomeExhCommentFragment; this holds because the adapter's
                                    // only page is of that type.
                                    MainHomeExhCommentFragment topicFragment = (MainHomeExhCommentFragment) ((MyPagerAdapter) MainHomeDetailExhFragment.this.mViewPager.getAdapter()).currentFragment;
                                    // The new reply goes to index 0, one inserted item is
                                    // announced and the list scrolls to the top, so it shows
                                    // without a reload.
                                    topicFragment.mCommentAdapter.replies.add(0, response.getLandmark_comment_reply());
                                    topicFragment.mCommentAdapter.notifyItemRangeInserted(0, 1);
                                    topicFragment.mRecyclerView.scrollToPosition(0);

                                }
                            });
                }
                break;
            // Toggles between the emoji panel and the keyboard; the icon shows the face while the
            // panel is hidden and the other drawable while it is open.
            case R.id.comment_emoj_image_view:
                if (this.mEmojicons.getVisibility() == View.VISIBLE) {
                    this.mCommentEmojImageView.setImageResource(R.drawable.face);
                    this.mEmojicons.setVisibility(View.GONE);
                    mEmojiconEditText.requestFocus();
                    Androids.showKeyboard(MainHomeDetailExhFragment.this.getContext());
                } else {
                    this.mCommentEmojImageView.setImageResource(R.drawable.aub);
                    this.mEmojicons.setVisibility(View.VISIBLE);
                    Androids.hideKeyboard(MainHomeDetailExhFragment.this.getContext());
                }
                break;
            // Tapping the text field closes the emoji panel, so the keyboard does not open on top
            // of it, and resets the icon.
            case R.id.content_edit_text:
                this.mEmojicons.setVisibility(View.GONE);
                this.mCommentEmojImageView.setImageResource(R.drawable.face);
                break;
        }
    }

    /**
     * Fetches the comment by mCommentId and fills the screen; all view work happens in the
     * response callback.
     */
    public void loadExhibition() {
        new LandmarkCommentAPI(this.mCommentId)
                .execute(this.getContext(), new Consumer<LandmarkCommentAPI.Response>() {
                    @Override
                    public void doPostResponse(LandmarkCommentAPI.Response response) {
                        // The response can arrive after the fragment has left its activity;
                        // returning early keeps the callback from touching views that are gone.
                        if (getActivity() == null) {
                            return;
                        }
                        // When the launching intent carries a "flag" extra, the landmark block and
                        // tag are hidden by giving them a height of 0 instead of changing their
                        // visibility.
                        if (getActivity().getIntent().hasExtra("flag")){
                            MainHomeDetailExhFragment.this.mLandmarkLayout.getLayoutParams().height = 0;
                            MainHomeDetailExhFragment.this.mTagTextView.getLayoutParams().height = 0;
                        }
                        // From this point the click handlers that read mComment have data.
                        MainHomeDetailExhFragment.this.mComment = response.getLandmark_comment();

                        Glide.with(MainHomeDetailExhFragment.this.getContext()).load(MainHomeDetailExhFragment.this.mComment.getAuthor().getPic()).into(MainHomeDetailExhFragment.this.mPortraitImageView);
                        MainHomeDetailExhFragment.this.mNicknameTextView.setText(MainHomeDetailExhFragment.this.mComment.getAuthor().getNickname());
                        MainHomeDetailExhFragment.this.mContentTextView.setText(MainHomeDetailExhFragment.this.mComment.getContent());
                        MainHomeDetailExhFragment.this.mPostTimeTextView.setText(MainHomeDetailExhFragment.this.mComment.getPost_time_friendly());
                        MainHomeDetailExhFragment.this.mPostLocationTextView.setText(MainHomeDetailExhFragment.this.mComment.getLocation());
                        MainHomeDetailExhFragment.this.mTagTextView.setText(MainHomeDetailExhFragment.this.mComment.getExhibition().getLandmark().getName());
                        MainHomeDetailExhFragment.this.initLikeUsersView();


                        // The adapter is created only now because getItem and getPageTitle read
                        // mComment; the child fragment manager is used because the page is nested
                        // in this fragment.
                        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                        mViewPager.setAdapter(myPagerAdapter);
                        mTabLayout.setupWithViewPager(mViewPager);

                        //显示九张宫格照片
                        if (mComment.getPics().size() != 0) {
                            mImageNineGridView.render(mComment.getPics());
                        } else {
                            mImageNineGridView.getLayoutParams().height = 0;
                        }

                        // The exhibition picture is loaded only for a non-empty URL; otherwise the
                        // view keeps whatever its layout gives it.
                        if (Strings.isNotEmpty(mComment.getExhibition().getMain_pic())) {
                            Glide.with(getContext()).load(mComment.getExhibition().getMain_pic()).into(mLandmarkImageView);
                        }
                        mExhNameTextView.setText(mComment.getExhibition().getName());
                        mExhLandmarkTextView.setText(mComment.getExhibition().getLandmark().getName());
                        mExhEndDayTextView.setText(Dates.formatToZH(mComment.getExhibition().getEnd_day()) + " 结束");
                        // "%%" prints a literal percent sign, so a percent of 85 ends the text
                        // with "85%".
                        mExhWorthyTextView.setText(String.format("值得去：%s%%", mComment.getExhibition().getWorthy().getPercent()));


                        // The two like icons are not bound fields, so they are found in the
                        // inflated view; both always show the same state.
                        final ImageView mLikeImageView = (ImageView) getView().findViewById(R.id.like_image_view);
                        final ImageView mLikeImageView1 = (ImageView) getView().findViewById(R.id.like_image1_view);
                        if (MainHomeDetailExhFragment.this.mComment.isI_like()) {
                            mLikeImageView.setImageResource(R.drawable.like_p);
                            mLikeImageView1.setImageResource(R.drawable.like_p);
                        } else {
                            mLikeImageView.setImageResource(R.drawable.like_n);
                            mLikeImageView1.setImageResource(R.drawable.like_n);
                        }

                        // One listener serves both icons and checks isI_like at click time, so
                        // each tap toggles: liked calls the unlike API, otherwise the like API.
                        View.OnClickListener likeListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MainHomeDetailExhFragment.this.mComment.isI_like()) {
                                    new UnLikeLandmarkCommentAPI(MainHomeDetailExhFragment.this.mComment.getId())
                                            .execute(MainHomeDetailExhFragment.this.getContext(), new Consumer<Result>() {
                                                @Override
                                                public void doPostResponse(Result result) {
                                                    // The icons and the flag change only after a
                                                    // successful response; a failed request leaves both
                                                    // as they were.
                                                    mLikeImageView.setImageResource(R.drawable.like_n);
                                                    mLikeImageView1.setImageResource(R.drawable.like_n);
                                                    MainHomeDetailExhFragment.this.mComment.setI_like(false);
                                                }
                                            });
                                } else {
                                    new LikeLandmarkCommentAPI(MainHomeDetailExhFragment.this.mComment.getId())
                                            .execute(MainHomeDetailExhFragment.this.getContext(), new Consumer<Result>() {
                                                @Override
                                                public void doPostResponse(Result result) {
                                                    mLikeImageView.setImageResource(R.drawable.like_p);
                                                    mLikeImageView1.setImageResource(R.drawable.like_p);
                                                    MainHomeDetailExhFragment.this.mComment.setI_like(true);
                                                }
                                            });
                                }
                            }
                        };
                        mLikeImageView.setOnClickListener(likeListener);
                        mLikeImageView1.setOnClickListener(likeListener);

                        // The loading view switches to content only once every view above has been
                        // filled.
                        MainHomeDetailExhFragment.this.mProgress.showContent();

                        // Tapping the exhibition summary opens ExhibitionDetailActivity with the
                        // exhibition id under "exh_id".
                        MainHomeDetailExhFragment.this.mExhDetailLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(MainHomeDetailExhFragment.this.getContext(), ExhibitionDetailActivity.class);
                                i.putExtra("exh_id", MainHomeDetailExhFragment.this.mComment.getExhibition().getId());
                                MainHomeDetailExhFragment.this.startActivity(i);
                            }
                        });
                    }
                });
    }


    /**
     * Bound by ButterKnife like the fields above; loadExhibition puts the comment's location in
     * it.
     */
    @BindView(R.id.post_location_text_view)
    TextView mPostLocationTextView;

    /**
     * With no likes the like row collapses to height 0; otherwise it shows "+count" and at most
     * five portraits, e.g. 8 likes give "+8" and the first five likers.
     */
    private void initLikeUsersView() {
        if (this.mComment.getCount_like() == 0) {
            this.mLikeLayout.getLayoutParams().height = 0;
        } else {
            this.mPointsTextView.setText("+" + this.mComment.getCount_like().toString());
            List<User> listLike = this.mComment.getList_like();
            if (listLike.size() > 5) {
                listLike = listLike.subList(0, 5);
            }
            addPortraitsToView(listLike, this.mLikeSumLayout);
        }
    }

    /**
     * Appends one portrait per user in list order and leaves existing children in place;
     * loadExhibition calls it once per response through initLikeUsersView.
     */
    private void addPortraitsToView(List<User> users, LinearLayout layout) {
        for (int i = 0; i < users.size(); i++) {
            final User user = users.get(i);


            String pic = user.getPic();

            // Commons builds each portrait from the user's picture and cert value, with the sizes
            // given here.
            ImageView portraitImageView = Commons.buildPortraitImageInLayout(this.getContext(), pic, user.getCert(), 32, 12);

            layout.addView(portraitImageView);
        }
    }


    /**
     * replace keeps only one emoji panel in the container; the commit runs asynchronously, so the
     * panel may not exist yet when this returns.
     */
    void setEmojiconFragment(boolean useSystemDefault) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault), "emojs")
                .commit();
    }

    /**
     * Pager adapter with a single page, the reply list; it remembers the page currently shown so
     * reply posting can reach it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 1;
        /**
         * Null until the ViewPager first calls setPrimaryItem; read by the send-reply callback.
         */
        Fragment currentFragment;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Stored before delegating so it always matches the page the pager treats as primary.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the reply list from mComment.getReplies(); other positions return
            // null but are never asked for while getCount is 1.
            switch (position) {
                case 0:
                    return MainHomeExhCommentFragment.newInstance(MainHomeDetailExhFragment.this.mComment.getReplies());
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The tab title carries the reply count, so 12 replies give "短评(12)".
                    return String.format("短评(%s)", MainHomeDetailExhFragment.this.mComment.getReply_count().toString());
                default:
                    return null;
            }
        }
    }
}
