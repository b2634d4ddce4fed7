/*
 * Shows one landmark's detail screen. It reads a landmark id and a location from the launching
 * intent, fetches the landmark through LandmarkAPI, and then initView fills each section from the
 * shared mLandmark field: info and sign-in, exhibitions, activities, staff, artists, top lighters
 * and comments. mLandmark stays null until the first response arrives. Sign-in, staff unbinding
 * and an OK result for request code 100 call loadLandmark again, and the new data is redrawn over
 * the old. Photos picked or captured through the inherited TakePhoto support come back in
 * takeSuccess, where they are uploaded in the background and passed to the artwork screen. The
 * share panel also holds extra buttons whose choice depends on the user's staff and edit-review
 * state.
 */
package com.dw.artree.activities;

import com.dw.artree.ui.found.exhibitiondetail.ExhibitionDetailActivity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.support.TakePhotoActivity;
import com.dw.artree.fragments.ExhibitionFragment;
import com.dw.artree.models.Comment;
import com.dw.artree.models.Exhibition;
import com.dw.artree.models.Landmark;
import com.dw.artree.models.LightSum;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.landmark.LandmarkAPI;
import com.dw.artree.network.landmark.LandmarkSignInAPI;
import com.dw.artree.network.landmark.LikeLandmarkCommentAPI;
import com.dw.artree.network.landmark.RemoveLandmarkStaffAPI;
import com.dw.artree.network.landmark.UnLikeLandmarkCommentAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.utils.Commons;
import com.dw.artree.utils.Dates;
import com.dw.artree.utils.Initializer;
import com.dw.artree.utils.Strings;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tencent.stat.StatService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate LandmarkActivityPermissionsDispatcher, which
 * this class uses to ask for CALL_PHONE before callPhone runs.
 */
@RuntimePermissions
public class LandmarkActivity extends TakePhotoActivity {

    /**
     * Intent extra key for the landmark id, read as a long in onCreate and passed on to the staff
     * and lighters screens.
     */
    public static final String EXTRA_LANDMARK_ID = "landmark_id";

    /**
     * Request code for the artwork screen started from takeSuccess. Its OK result carries the
     * points earned and the points still needed.
     */
    public static final int REQ_ARTWORK = 0;
    /**
     * Request code for the comment-posting screen opened from the add-comment icon.
     */
    public static final int REQ_ADD_COMMENT = 1;

    /**
     * Views from here on are bound by ButterKnife.bind in onCreate and are unset before that call.
     */
    @BindView(R.id.backd_drop_image_view) ImageView mBackDropImageView;
    @BindView(R.id.name_text_view) TextView mNameTextView;
    @BindView(R.id.open_time_text_view) TextView mOpenTimeTextView;
    @BindView(R.id.tel_text_view) TextView mTelTextView;
    @BindView(R.id.address_text_view) TextView mAddressTextView;
    @BindView(R.id.tel_image_view) ImageView mTelImageView;
    @BindView(R.id.description_text_view) ExpandableTextView mDescriptionTextView;
    @BindView(R.id.stuff_layout) LinearLayout mStuffLayout;
    @BindView(R.id.artist_layout) LinearLayout mArtistLayout;
    @BindView(R.id.light_layout) LinearLayout mLightLayout;
    @BindView(R.id.light_sum_layout) LinearLayout mLightSumLayout;
    @BindView(R.id.points_text_view) TextView mPointsTextView;
    @BindView(R.id.sign_text_view) TextView mSignTextView;
    @BindView(R.id.comment_layout) LinearLayout mCommentLayout;
    @BindView(R.id.add_comment_image_view) ImageView mAddCommentImageView;
    @BindView(R.id.comment_more_layout) LinearLayout mCommentMoreLayout;
    @BindView(R.id.comment_count_text_view) TextView mCommentCountTextView;
    @BindView(R.id.exhs_item_layout) LinearLayout mExhsItemLayout;

    @BindView(R.id.exhs_more_layout) LinearLayout mExhsMoreLayout;
    @BindView(R.id.exhs_count_text_view) TextView mExhsCountTextView;
    @BindView(R.id.exhs_status_text_view) TextView mExhsStatusTextView;
    @BindView(R.id.exh_iamge_view) ImageView mExhImageView;
    @BindView(R.id.exh_name_text_view) TextView mExhNameTextView;
    @BindView(R.id.exh_landmark_name_text_view) TextView mExhLandmarkNameTextView;
    @BindView(R.id.exh_close_text_view) TextView mExhCloseTextView;
    @BindView(R.id.exh_worthy) TextView mExhWorthyTextView;
    @BindView(R.id.act_iamge_view) ImageView mActImageView;
    @BindView(R.id.act_name_text_view) TextView mActNameTextView;
    @BindView(R.id.act_landmark_name_text_view) TextView mActLandmarkNameTextView;
    @BindView(R.id.act_close_text_view) TextView mActCloseTextView;
    @BindView(R.id.act_worthy) TextView mActWorthyTextView;
    @BindView(R.id.acts_item_layout) LinearLayout mActsItemLayout;
    @BindView(R.id.acts_more_layout) LinearLayout mActsMoreLayout;
    @BindView(R.id.acts_count_text_view) TextView mActsCountTextView;
    @BindView(R.id.acts_status_text_view) TextView mActsStatusTextView;
    @BindView(R.id.map_image_view) ImageView mMapImageView;

    /**
     * Current landmark, replaced by each LandmarkAPI response. Every init method and most click
     * handlers read it, so they depend on a load having finished.
     */
    private Landmark mLandmark;
    /**
     * Location taken from the "lat_lng" extra. Its longitude and latitude are sent only with the
     * sign-in request.
     */
    private LatLng mLatLng;
    /**
     * The image most recently returned by takeSuccess.
     */
    private TImage mTImage;
    /**
     * Landmark id from the intent. It is kept apart from mLandmark so it is available before
     * loading finishes, and it is the id given to the staff, lighters and comment screens.
     */
    private Long mId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The base class handles the result first, then the generated dispatcher routes the
        // CALL_PHONE outcome so that callPhone runs when the permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LandmarkActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landmark);
        // Binding must happen before loadLandmark, because the response callback writes straight
        // into the bound views.
        ButterKnife.bind(this);

        // getLongExtra returns 0 when the extra is absent, so the request is then made for id 0.
        mId = getIntent().getLongExtra(EXTRA_LANDMARK_ID, 0);
        mLatLng = getIntent().getParcelableExtra("lat_lng");
        // Loading is asynchronous, so the views show their layout defaults until the response
        // arrives.
        loadLandmark();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Only the first image is used. Gallery picking is limited to one picture by
        // onPickMultiple(1), and a camera capture gives one picture.
        mTImage = result.getImages().get(0);

        // 上传美术馆主图

        uploadArtWorkMainPic(mTImage);

        Intent intent = new Intent(LandmarkActivity.this, MeHomeArtWorkActivity.class);
        intent.putExtra("landmark_id", mLandmark.getId());
        // The artwork screen receives the image and the landmark id. It returns under REQ_ARTWORK,
        // which onActivityResult turns into a points toast.
        startActivityForResult(MeHomeArtWorkActivity.newIntent(LandmarkActivity.this, mTImage, null,
                mLandmark.getId()), REQ_ARTWORK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are acted on. Cancelled results and other request codes fall through
        // silently.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_ARTWORK) {
                // Both extras default to 0. For example, point 5 and points_need 20 give a toast
                // saying the contribution is +5 and 20 more points are needed to light the
                // landmark fully.
                int point = data.getIntExtra("point", 0);
                int pointNeed = data.getIntExtra("points_need", 0);
                Toast.makeText(this, String.format("您对该地标的贡献+%d，该地标被完全点亮还需%d点",
                        point, pointNeed), Toast.LENGTH_SHORT).show();
            }
            if (requestCode == REQ_ADD_COMMENT) {
                Comment comment = data.getParcelableExtra("comment");
            }
            // 100 is the request code used by the share panel's staff-request and edit screens. An
            // OK result reloads the landmark so the sections and panel state match the server.
            if (requestCode == 100) {
                loadLandmark();
            }
        }
    }

    /**
     * Each call sends a fresh request. On success it overwrites mLandmark and reruns initView. It
     * is called from onCreate, after sign-in, after staff unbinding and after an OK result for
     * request 100.
     */
    private void loadLandmark() {
        new LandmarkAPI(mId).execute(this, new Consumer<LandmarkAPI.Response>() {
            @Override
            public void doPostResponse(LandmarkAPI.Response response) {

                mLandmark = response.getLandmark();

                // 初始化界面
                initView();
            }
        });
    }

    /**
     * The sections are independent and each reads only mLandmark. The portrait and comment
     * sections clear their layouts first, so a reload redraws them without duplicates.
     */
    private void initView() {
        initInfoView();
        initExhsView();
        initActsView();
        initStaffView();
        initArtistsView();
        initTopUsersView();
        initCommentView();
    }

    /**
     * Fills the header from the landmark and sets up the sign-in button. The backdrop shows a
     * placeholder until the picture loads.
     */
    private void initInfoView() {
        Glide.with(LandmarkActivity.this)
                .load(mLandmark.getPic().getUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder))
                .into(mBackDropImageView);
        mNameTextView.setText(mLandmark.getName());
        mDescriptionTextView.setText(mLandmark.getDescription());
        // Hours are shown only when neither time equals "00:00:00". For example, 09:00:00 and
        // 17:00:00 give "09:00:00 至 17:00:00", while a midnight value on either side leaves the
        // layout's default text.
        if (!mLandmark.getOpen_time().equals("00:00:00") && !mLandmark.getClose_time().equals("00:00:00")) {
            mOpenTimeTextView.setText(mLandmark.getOpen_time() + " 至 " + mLandmark.getClose_time());
        }
        // Without a phone number the call icon is hidden, so onTel is not reachable for that
        // landmark.
        if (Strings.isNotEmpty(mLandmark.getTel())) {
            mTelTextView.setText(mLandmark.getTel());
        } else {
            mTelImageView.setVisibility(View.GONE);
        }
        mAddressTextView.setText(mLandmark.getAddress());
        // The label and enabled state both come from the server's signed-in-today flag, so a user
        // who has already signed in today cannot tap it.
        mSignTextView.setText(mLandmark.isI_sign_in_today() ? "已签到" : "签到");
        mSignTextView.setEnabled(!mLandmark.isI_sign_in_today());
        mSignTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService.trackCustomKVEvent(Initializer.getContext(),
                        "256", null);

                // The flag is checked again inside the listener because it reads whichever
                // mLandmark is current when tapped, not the one present when the listener was set.
                if (!mLandmark.isI_sign_in_today()){
                    // Sends the landmark id together with longitude and then latitude, in that
                    // order, from the location passed in the intent.
                    new LandmarkSignInAPI(mLandmark.getId(),
                            mLatLng.longitude, mLatLng.latitude)
                            .execute(Initializer.getContext(), new Consumer<LandmarkSignInAPI.Response>() {
                                @Override
                                public void doPostResponse(LandmarkSignInAPI.Response response) {
                                    // The reload runs asynchronously, so the label is also set to
                                    // signed in right away and the toast appears before the fresh
                                    // data arrives.
                                    loadLandmark();
                                    Toast.makeText(Initializer.getContext(), "签到成功", Toast.LENGTH_SHORT).show();
                                    mSignTextView.setText("已签到");
                                }
                            });
                }
            }
        });
    }

    /**
     * Shows one exhibition count, chosen by priority: the in-progress count first, then not-begun,
     * then ended. For example, counts 0, 3 and 7 show "3" with the starting-soon label, and all
     * zeros hide the count and show the never-created label.
     */
    private void initExhsView() {
        final Integer toBeStart = mLandmark.getExh_count_progressing();
        final Integer preparing = mLandmark.getExh_count_not_begin();
        final Integer exting = mLandmark.getExh_count_ended();

        // The Integer counts are unboxed for these comparisons.
        if (toBeStart != 0) {
            mExhsCountTextView.setText(toBeStart.toString());
            mExhsStatusTextView.setText("个展览进行中");
        } else if (preparing != 0) {
            mExhsCountTextView.setText(preparing.toString());
            mExhsStatusTextView.setText("个展览即将开始");
        } else if (exting != 0) {
            mExhsCountTextView.setText(exting.toString());
            mExhsStatusTextView.setText("个展览已结束");
        } else {
            mExhsCountTextView.setVisibility(View.GONE);
            mExhsStatusTextView.setText("未创建过展览");
        }

        // The featured exhibition from getExhs_show is preferred. Otherwise the first entry of
        // getExhs is used, and the item is hidden when neither exists or when the chosen one has
        // no id.
        Exhibition exh = mLandmark.getExhs_show();
        // 首选精品展览
        if (exh == null && mLandmark.getExhs().size() != 0) {
            exh = mLandmark.getExhs().get(0);
        }

        if (exh != null && exh.getId() != null) {
            final String mainPic = exh.getMain_pic();
            // The picture, name, landmark name and end day are each set only when non-empty.
            // Otherwise the view keeps its previous or default content.
            if (Strings.isNotEmpty(mainPic)) {
                Glide.with(LandmarkActivity.this)
                        .load(exh.getMain_pic())
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder))
                        .into(mExhImageView);
            }
            final String name = exh.getName();
            if (Strings.isNotEmpty(name)) {
                mExhNameTextView.setText(name);
            }
            final String landmarkName = exh.getLandmark().getName();
            if (Strings.isNotEmpty(landmarkName)) {
                mExhLandmarkNameTextView.setText(landmarkName);
            }
            final String endDay = exh.getEnd_day();
            if (Strings.isNotEmpty(endDay)) {
                mExhCloseTextView.setText(String.format(" %s 结束", Dates.formatToZH(endDay)));
            }
            // "%s%%" prints the worthy value followed by a literal percent sign, so 85 becomes
            // "值得去：85%".
            mExhWorthyTextView.setText(String.format("值得去：%s%%", exh.getWorthy().getWorthy()));
            // The id is copied into a final local so the listener opens this exhibition even after
            // mLandmark is replaced.
            final Long id = exh.getId();
            mExhsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Initializer.getContext(), ExhibitionDetailActivity.class);
                    i.putExtra("exh_id", id);
                    startActivity(i);
                }
            });
        } else {
            mExhsItemLayout.setVisibility(View.GONE);
        }

        // The more link is hidden when there are zero or one exhibitions, and shown from two
        // upward.
        if (mLandmark.getExhs().size() < 2) {
            mExhsMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors initExhsView for activities. Activities are also Exhibition objects, and they open
     * the same detail screen under the "exh_id" key.
     */
    private void initActsView() {

        final Integer toBeStart = mLandmark.getAct_count_progressing();
        final Integer preparing = mLandmark.getAct_count_not_begin();
        final Integer exting = mLandmark.getAct_count_ended();

        // Uses the same priority as exhibitions: in progress, then not begun, then ended, then a
        // never-created label when all three counts are zero.
        if (toBeStart != 0) {
            mActsCountTextView.setText(toBeStart.toString());
            mActsStatusTextView.setText("个活动进行中");
        } else if (preparing != 0) {
            mActsCountTextView.setText(preparing.toString());
            mActsStatusTextView.setText("个活动即将开始");
        } else if (exting != 0) {
            mActsCountTextView.setText(exting.toString());
            mActsStatusTextView.setText("个活动已结束");
        } else {
            mActsCountTextView.setVisibility(View.GONE);
            mActsStatusTextView.setText("未创建过活动");
        }

        // The featured activity is preferred, with the first listed activity as the fallback.
        Exhibition act = mLandmark.getActs_show();
        // 首选精品活动
        if (act == null && mLandmark.getActs().size() != 0) {
            act = mLandmark.getActs().get(0);
        }

        if (act != null && act.getId() != null) {
            final String mainPic = act.getMain_pic();
            if (Strings.isNotEmpty(mainPic)) {
                Glide.with(LandmarkActivity.this)
                        .load(act.getMain_pic())
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder))
                        .into(mActImageView);
            }
            final String name = act.getName();
            if (Strings.isNotEmpty(name)) {
                mActNameTextView.setText(name);
            }
            final String landmarkName = act.getLandmark().getName();
            if (Strings.isNotEmpty(landmarkName)) {
                mActLandmarkNameTextView.setText(landmarkName);
            }
            final String endDay = act.getEnd_day();
            if (Strings.isNotEmpty(endDay)) {
                mActCloseTextView.setText(String.format(" %s 结束", Dates.formatToZH(endDay)));
            }
            // Like the exhibition item, the worthy value is printed with a literal percent sign
            // after it.
            mActWorthyTextView.setText(String.format("值得去：%s%%", act.getWorthy().getWorthy()));
            final Long id = act.getId();
            mActsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Initializer.getContext(), ExhibitionDetailActivity.class);
                    i.putExtra("exh_id", id);
                    startActivity(i);
                }
            });
        } else {
            mActsItemLayout.setVisibility(View.GONE);
        }

        // The more link for activities is shown only when there are at least two.
        if (mLandmark.getActs().size() < 2) {
            mActsMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to five staff portraits. Tapping the row opens the worker list for mId.
     */
    private void initStaffView() {
        final List<User> staff = mLandmark.getStaff();
        addPortraitsToView(staff, mStuffLayout);
        mStuffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandmarkActivity.this,
                        LandmarkWorkersActivity.class);
                i.putExtra(EXTRA_LANDMARK_ID, mId);
                startActivity(i);
            }
        });
    }

    /**
     * Artist portraits go into mArtistLayout, while the click listener is set on mLightLayout and
     * opens the lighters list for mId.
     */
    private void initArtistsView() {
        final List<User> artists = mLandmark.getArtists();
        addPortraitsToView(artists, mArtistLayout);
        mLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandmarkActivity.this,
                        LandmarkLightersActivity.class);
                i.putExtra(EXTRA_LANDMARK_ID, mId);
                startActivity(i);
            }
        });
    }

    /**
     * Adds up the points of every top user and shows the total with a plus sign. For example, 3,
     * 10 and 2 give "+15", and an empty list gives "+0". Their portraits go to mLightSumLayout,
     * where only the first five are drawn even though the sum covers them all.
     */
    private void initTopUsersView() {
        final List<LightSum> topUsers = mLandmark.getTop_users();
        final List<User> users = new ArrayList<>();
        // The Integer total unboxes each getPoint value as it accumulates.
        Integer points = 0;
        for (LightSum lightSum : topUsers) {
            points += lightSum.getPoint();
            users.add(lightSum.getBzuser());
        }
        mPointsTextView.setText("+" + points.toString());
        addPortraitsToView(users, mLightSumLayout);
    }

    /**
     * Clears the layout, then adds one portrait per user, built by Commons from the picture and
     * the cert flag. Clearing first keeps a reload from stacking duplicates.
     */
    private void addPortraitsToView(List<User> users, LinearLayout layout) {
        layout.removeAllViews();
        // With i starting at 0, the "i != 5" check ends the loop after index 4, so at most five
        // portraits are drawn and a shorter list draws all of its entries.
        for (int i = 0; i < users.size() && i != 5; i++) {
            User user = users.get(i);
            String portrait = user.getPic();
            ImageView portraitImageView = Commons.buildPortraitImageInLayout(this,
                    portrait, user.getCert(), 32, 12);
            layout.addView(portraitImageView);
        }
    }

    /**
     * The header shows the total comment count from getComment_count, while the rows come from the
     * getComments list. The list layout is cleared first so a reload replaces the rows.
     */
    private void initCommentView() {
        mCommentCountTextView
                .setText(String.format("用户点评(%s)", mLandmark.getComment_count().toString()));
        // One inflater is reused for every row in the loop.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final List<Comment> comments = mLandmark.getComments();
        mCommentLayout.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            final Comment comment = comments.get(i);
            final User author = comment.getAuthor();
            // attachToRoot is false, so the row is returned unattached and is added explicitly by
            // addView below.
            final View view = inflater.inflate(R.layout.item_landmark_comment, mCommentLayout, false);
            CircleImageView headpicImageView = (CircleImageView) view.findViewById(R.id.headpic_image_view);
            Glide.with(LandmarkActivity.this)
                    .load(author.getPic())
                    .into(headpicImageView);
            // The avatar opens the author's home screen, passed under "userId".
            headpicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Initializer.getContext(), UserHomeActivity.class);
                    i.putExtra("userId", comment.getAuthor().getId());
                    startActivity(i);
                }
            });
            TextView nameTextView = (TextView) view.findViewById(R.id.name_text_view);
            nameTextView.setText(author.getNickname());
            TextView contentTextView = (TextView) view.findViewById(R.id.content_text_view);
            contentTextView.setText(comment.getContent());
            TextView timeTextView = (TextView) view.findViewById(R.id.time_text_view);
            timeTextView.setText(comment.getPost_time_friendly());
            final TextView likeCountTextView = (TextView) view.findViewById(R.id.like_count_text_view);
            likeCountTextView.setText(comment.getCount_like().toString());
            TextView commentCountTextView = (TextView) view.findViewById(R.id.comment_count_text_view);
            commentCountTextView.setText(comment.getReply_count().toString());
            // The row is attached before its like and reply icons are wired. Those listeners
            // capture this row's comment and its like-count view.
            mCommentLayout.addView(view);

            final ImageView mLikeImageView = (ImageView) view
                    .findViewById(R.id.like_image_view);
            // The starting icon reflects the server's liked flag for the current user.
            if (comment.isI_like()){
                mLikeImageView.setImageResource(R.drawable.like_p);
            }else{
                mLikeImageView.setImageResource(R.drawable.like_n);
            }
            mLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The request sent depends on the comment's local liked flag, and the
                    // callbacks keep that flag up to date, so repeated taps alternate between like
                    // and unlike. For example, a liked comment with 4 likes goes to 3 with the
                    // empty icon once the unlike succeeds.
                    if (comment.isI_like()) {
                        new UnLikeLandmarkCommentAPI(comment.getId())
                                .execute(LandmarkActivity.this, new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)v).setImageResource(R.drawable.like_n);
                                        // The local flag and count change only after the server
                                        // confirms. A later loadLandmark replaces these comment
                                        // objects with fresh server values.
                                        comment.setI_like(false);
                                        comment.setCount_like(comment.getCount_like() - 1);
                                        likeCountTextView.setText(comment.getCount_like().toString());
                                    }
                                });
                    } else {
                        new LikeLandmarkCommentAPI(comment.getId())
                                .execute(LandmarkActivity.this, new Consumer<Result>() {
                                    @Override
                                    public void doPostResponse(Result result) {
                                        ((ImageView)v).setImageResource(R.drawable.like_p);
                                        // Mirrors the unlike branch: the filled icon is shown, the
                                        // flag is set and the count goes up by one, for example
                                        // from 4 to 5.
                                        comment.setI_like(true);
                                        comment.setCount_like(comment.getCount_like() + 1);
                                        likeCountTextView.setText(comment.getCount_like().toString());
                                    }
                                });
                    }
                }
            });

            ImageView mCommentImageView = (ImageView)view
                    .findViewById(R.id.comment_image_view);
            // The reply icon opens MainHomeDetailExhActivity with the comment id and the "flag"
            // extra set to "1".
            mCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Initializer.getContext(), MainHomeDetailExhActivity.class);
                    i.putExtra("comment_id", comment.getId());
                    i.putExtra("flag", "1");
                    startActivity(i);
                }
            });

        }
        // The more link opens the full comment list for mId.
        mCommentMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandmarkActivity.this, LandmarkCommentsActivity.class);
                i.putExtra("landmark_id", mId);
                startActivity(i);
            }
        });
        // Posting is started for a result under REQ_ADD_COMMENT, which onActivityResult checks.
        mAddCommentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandmarkActivity.this, LandmarkPostCommentActivity.class);
                i.putExtra("landmark_id", mId);
                startActivityForResult(i, REQ_ADD_COMMENT);
            }
        });
    }

    private void initArtworkView() {

    }

    // 上传艺术馆主图
    void uploadArtWorkMainPic(TImage mainPic) {

        // Queues a multipart upload of the compressed image under the form field "pic" to the
        // address UploadPicAPI supplies, using the upload id "pic_upload_id" and at most two
        // retries. startUpload hands the work to the upload service and returns.
        UploadPicAPI uploadPicAPI = new UploadPicAPI();
        try {
            new MultipartUploadRequest(this, "pic_upload_id", uploadPicAPI.getUrl(this))
                    .addFileToUpload(mainPic.getCompressPath(), "pic")
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Errors raised while building or starting the request are only logged, and nothing is
            // shown to the user.
            Log.e("AndroidUploadService", exc.getMessage(), exc);
        }
    }

    /**
     * Records a stats event, then asks for CALL_PHONE through the generated dispatcher, which
     * calls callPhone once the permission is granted.
     */
    @OnClick(R.id.tel_image_view)
    public void onTel() {

        StatService.trackCustomKVEvent(Initializer.getContext(),
                "263", null);

        LandmarkActivityPermissionsDispatcher.callPhoneWithCheck(this);
    }

    @OnClick(R.id.backImageView)
    public void back() {
        finish();
    }

    /**
     * The dispatcher asks for CALL_PHONE before calling this; the explicit
     * check below still guards the call, so without a grant no intent is started.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        // The number is read from the displayed text, so it is whatever initInfoView put into the
        // phone field.
        final Intent i = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + mTelTextView.getText()));
        if (ActivityCompat.checkSelfPermission(LandmarkActivity.this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(i);
        }
    }

    //添加展览
    @OnClick(R.id.exhs_status_text_view)
    public void onAddExhListener() {

        // Records a stats event, then opens the exhibition editor in add mode with the what_exh
        // type and the whole landmark.
        StatService.trackCustomKVEvent(Initializer.getContext(),
                "257", null);

        Intent intent = new Intent(LandmarkActivity.this, ExhibitionActivity.class);
        intent.putExtra("what", ExhibitionFragment.what_exh);
        intent.putExtra("op", "add");
        // The cast picks the Parcelable overload of putExtra.
        intent.putExtra("landmark", (Parcelable) mLandmark);
        startActivity(intent);
    }

    //添加活动
    @OnClick(R.id.acts_status_text_view)
    public void onAddActListener() {

        // Same as adding an exhibition, but the editor receives the what_act type.
        StatService.trackCustomKVEvent(Initializer.getContext(),
                "259", null);

        Intent intent = new Intent(LandmarkActivity.this, ExhibitionActivity.class);
        intent.putExtra("what", ExhibitionFragment.what_act);
        intent.putExtra("op", "add");
        intent.putExtra("landmark", (Parcelable) mLandmark);
        startActivity(intent);
    }

    // 更多展览
    @OnClick(R.id.exhs_more_layout)
    public void onExhMoreListener() {
        // Lists this landmark's exhibitions in every progress state, because PROGRESS_ALL applies
        // no state filter.
        Intent intent = new Intent(this, ExhibitionMoreActivity.class);
        intent.putExtra(ExhibitionMoreActivity.ARG_WHAT,
                ExhibitionMoreActivity.WHAT_EXH);
        intent.putExtra(ExhibitionMoreActivity.ARG_PROGRESS,
                ExhibitionMoreActivity.PROGRESS_ALL);
        intent.putExtra(ExhibitionMoreActivity.ARG_LANDMARK, (Parcelable) mLandmark);
        startActivity(intent);
    }

    // 更多活动
    @OnClick(R.id.acts_more_layout)
    public void onActMoreListener() {
        // Same as the exhibition list, but for activities via WHAT_ACT.
        Intent intent = new Intent(this, ExhibitionMoreActivity.class);
        intent.putExtra(ExhibitionMoreActivity.ARG_WHAT,
                ExhibitionMoreActivity.WHAT_ACT);
        intent.putExtra(ExhibitionMoreActivity.ARG_PROGRESS,
                ExhibitionMoreActivity.PROGRESS_ALL);
        intent.putExtra(ExhibitionMoreActivity.ARG_LANDMARK, (Parcelable) mLandmark);
        startActivity(intent);
    }

    // 选择照片
    @OnClick(R.id.add_artWork_image_view)
    public void onAddArtworkListener() {

        // Offers the choices from pic_select_array. Choice 0 picks one gallery image, choice 1
        // captures with the camera, and choice 2 only dismisses the dialog. A chosen image comes
        // back through takeSuccess.
        new MaterialDialog.Builder(this)
                .items(R.array.pic_select_array)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view,
                                            int which, CharSequence text) {
                        TakePhoto takePhoto = getTakePhoto();

                        CompressConfig compressConfig = new CompressConfig.Builder()
                                .create();
                        // Compression is enabled before picking so that takeSuccess receives a
                        // compressed path, which uploadArtWorkMainPic uploads.
                        takePhoto.onEnableCompress(compressConfig, true);
                        switch (which) {
                            case 0:
                                takePhoto.onPickMultiple(1);
                                break;
                            case 1:
                                // The capture file is named by the current time in milliseconds
                                // under a temp folder of external storage, and its parent folder
                                // is created first so the camera has somewhere to write.
                                File file = new File(Environment.getExternalStorageDirectory(),
                                        "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists())file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                takePhoto.onPickFromCapture(imageUri);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.share_image_view)
    public void onShareListener() {

        StatService.trackCustomKVEvent(Initializer.getContext(),
                "255", null);

        // Builds the share panel. The title and text come from the landmark, and one link built
        // from its id serves as both the title link and the shared url.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(mLandmark.getName());
        // titleUrl QQ和QQ空间跳转链接
        String url = "http://m.landmarks.example/cgi-bin/landmark?id=" + mLandmark.getId();
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mLandmark.getDescription());
        // url在微信、Facebook等平台中使用
        oks.setUrl(url);
        oks.setSite(getString(R.string.app_name));
        // Picks the staff button. A staff member gets the unbind button. Otherwise, a request
        // state other than 0 or 3, or no sign-ins, leads to the next branch. Only states 0 or 3
        // with at least one sign-in offer the request button, so state 0 with 2 sign-ins offers it
        // and state 0 with 0 sign-ins does not.
        if (mLandmark.isI_am_landmark_staff()){
            oks.setCustomerLogo(BitmapFactory
                            .decodeResource(this.getResources(), R.drawable.checking3),
                    "解除认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Removes the current user from this landmark's staff and then
                            // reloads, so the panel and the staff row match the new state.
                            new RemoveLandmarkStaffAPI(mLandmark.getId(), Commons.getCurrentUser(Initializer.getContext())
                                    .getId())
                                    .execute(Initializer.getContext(), new Consumer<RemoveLandmarkStaffAPI.Response>() {
                                        @Override
                                        public void doPostResponse(RemoveLandmarkStaffAPI.Response response) {
                                            Toast.makeText(Initializer.getContext(), "工作人员身份已解除", Toast.LENGTH_SHORT).show();
                                            loadLandmark();
                                        }
                                    });
                        }
                    });

        } else if ((mLandmark.getStaff_request_state() != 0 && mLandmark.getStaff_request_state() != 3
                && !mLandmark.isI_am_landmark_staff())
                || mLandmark.getI_sign_in_count() <= 0){
            // Within this branch only state 1 adds a button, an under-review notice. Every other
            // state adds no staff button.
            if (mLandmark.getStaff_request_state() == 1){
                oks.setCustomerLogo(BitmapFactory
                                .decodeResource(this.getResources(), R.drawable.checking1),
                        "认证审核中", new View.OnClickListener() {
                            public void onClick(View v) {
                                Toast.makeText(Initializer.getContext(), "认证审核中...", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            // Opens the staff request screen for this landmark id. It returns under code 100,
            // which triggers a reload.
            oks.setCustomerLogo(BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.checking0),
                    "认证工作人员", new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(LandmarkActivity.this, LandmarkStuffRequestActivity.class);
                            intent.putExtra("landmark", mLandmark.getId());
                            startActivityForResult(intent, 100);
                        }
                    });
        }

        // A second button, chosen separately from the staff button. A pending edit shows a waiting
        // notice. Otherwise the edit button appears only when the landmark has at least one staff
        // member, and it opens the edit screen under code 100.
        if (mLandmark.isEdit_waiting_confirm()){
            oks.setCustomerLogo(BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.report1),
                    "编辑等待审批", new View.OnClickListener() {
                        public void onClick(View v) {
                            Toast.makeText(Initializer.getContext(), "编辑等待审批中...", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (mLandmark.getStaff().size() > 0){
            oks.setCustomerLogo(BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.report1),
                    "编辑", new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Initializer.getContext(), LandmarkModifyActivity.class);
                            intent.putExtra("landmark", (Parcelable) mLandmark);
                            startActivityForResult(intent, 100);
                        }
                    });
        }

        // 启动分享GUI
        oks.show(this);
    }
}
