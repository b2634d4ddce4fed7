/*
 * Shows a user's profile page: it fetches the user whose id came in the arguments, then fills the
 * collapsing header, attaches click handlers and builds a four-tab pager. The isMine flag decides
 * whether the header offers owner actions (edit info, change head picture and background,
 * real-name certification, settings) or visitor actions (back, message, follow toggle). The loaded
 * user object is shared state: edits returned from other screens, background uploads and follow
 * toggles are merged into it, and setMyRequest sends it to the server and stores it as JSON in
 * shared preferences. Click handlers read user, so they are attached only after the fetch
 * succeeds.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MeCommentActivity;
import com.dw.artree.activities.MeConfigActivity;
import com.dw.artree.activities.MeContactActivity;
import com.dw.artree.activities.MeHomeFansActivity;
import com.dw.artree.activities.MeHomeFocusActivity;
import com.dw.artree.activities.MeHomeHeadPicActivity;
import com.dw.artree.activities.MeHomeInfoEditActivity;
import com.dw.artree.activities.MeHomeRealnameCertActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.SetMyAPI;
import com.dw.artree.network.social.FlowAPI;
import com.dw.artree.network.social.UnFlowAPI;
import com.dw.artree.network.social.UserAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.dw.artree.utils.Commons;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import de.hdodenhof.circleimageview.CircleImageView;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class UserHomeFragment extends TakePhotoFragment {
    /**
     * Id of the profile being shown, read from arguments; the fetch, the follow calls and the
     * first three tabs all use it.
     */
    private Integer userId;
    private boolean isMine;
    /**
     * Null until the callback in userHomeRequest runs; after that it is changed in place by edit
     * results, background uploads and follow toggles.
     */
    private User user;

    /**
     * Both arguments are unboxed by putInt and putBoolean, so null for either throws
     * NullPointerException. Keeping them in the arguments Bundle lets onCreate read them again
     * when the system recreates the fragment.
     */
    public static UserHomeFragment newInstance(Integer userId, Boolean isMine) {
        Bundle arg = new Bundle();
        arg.putInt("userId", userId);
        arg.putBoolean("isMine", isMine);

        UserHomeFragment fragment = new UserHomeFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets both keys; a missing key would read as 0 and false.
        userId = getArguments().getInt("userId");
        isMine = getArguments().getBoolean("isMine");
        // Registered until onDestroy: the upload starts in takeSuccess, before onResume, and may
        // finish while the screen is paused.
        broadcastReceiver.register(getContext());
    }

    @BindView(R.id.back_image_view)
    ImageView backImageView;
    @BindView(R.id.background_image_view)
    ImageView backgroundImageView;
    @BindView(R.id.headpic_circle_view)
    CircleImageView headpicCircleView;
    @BindView(R.id.name_text_view)
    TextView nameTextView;
    @BindView(R.id.flow_layout)
    LinearLayout flowLayout;
    @BindView(R.id.flow_count_text_view)
    TextView flowCountTextView;
    @BindView(R.id.fan_layout)
    LinearLayout fanLayout;
    @BindView(R.id.fan_count_text_view)
    TextView fanCountTextView;
    @BindView(R.id.long_comment_layout)
    LinearLayout longCommentLayout;
    @BindView(R.id.long_comment_count_text_view)
    TextView longCommentCountTextView;
    @BindView(R.id.real_name_text_view)
    TextView realnameTextView;
    @BindView(R.id.info_edit_text_view)
    TextView infoEditTextView;
    @BindView(R.id.share_image_view)
    ImageView shareImageView;
    @BindView(R.id.v_image_view)
    ImageView vImageView;
    @BindView(R.id.setting_image_view)
    ImageView settingsImageView;
    @BindView(R.id.message_image_view)
    ImageView messageImageView;
    @BindView(R.id.focus_text_view)
    TextView focusTextView;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Attached only for visitors; it finishes the whole hosting activity.
     */
    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    };

    private View.OnClickListener onInfoEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), MeHomeInfoEditActivity.class);
            // Request code 2 is matched in onActivityResult, which copies the edited fields back
            // from the returned "user" extra.
            startActivityForResult(intent,2);
        }
    };

    private View.OnClickListener onFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Chooses the call from the local flag, which flowRequest and unFlowRequest flip only
            // in their success callbacks, so a second click while a request is pending still sees
            // the old flag.
            if (user.getI_follow()) {
                unFlowRequest();
            } else {
                flowRequest();
            }
        }
    };

    private View.OnClickListener onBackgroundListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig compressConfig = new CompressConfig.Builder().create();
            takePhoto.onEnableCompress(compressConfig,true);
            // Picks a single image; the picker hands it to takeSuccess, which previews it and
            // starts the upload.
            takePhoto.onPickMultiple(1);
        }
    };

    private View.OnClickListener onHeadpicListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), MeHomeHeadPicActivity.class);
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent,1);
        }
    };


    private View.OnClickListener onFlowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // to flow list activity
            Intent intent = new Intent(getContext(), MeHomeFocusActivity.class);
            // user is non-null here because this listener is set only inside the fetch callback.
            intent.putExtra("userId", user.getId());
            startActivity(intent);
        }
    };

    private View.OnClickListener onFanListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // to fan list activity
            Intent intent = new Intent(getContext(), MeHomeFansActivity.class);
            // Same "userId" extra as the follow list, sent to the fans screen.
            intent.putExtra("userId", user.getId());
            startActivity(intent);
        }
    };

    private View.OnClickListener onLongCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // to long comment list activity
            Intent intent = new Intent(getActivity(), MeCommentActivity.class);
            // Same "userId" extra the follow and fan lists receive.
            intent.putExtra("userId", user.getId());
            startActivity(intent);
        }
    };

    private View.OnClickListener onRealnameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), MeHomeRealnameCertActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener onSettingsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), MeConfigActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener onMessageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // to chat activity
            Intent intent = new Intent(getActivity(), MeContactActivity.class);
            // sender_id carries the signed-in user's id as a String, while friend_id goes through
            // toString and Long.valueOf so the viewed user's id arrives as a long extra.
            intent.putExtra("sender_id", Commons.getCurrentUser(getContext()).getId().toString());
            intent.putExtra("friend_id", Long.valueOf(user.getId().toString()));
            intent.putExtra("name", user.getNickname());
            startActivity(intent);
        }
    };

    private View.OnClickListener onShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // The profile page url ends with the viewed user's id and serves as both the title
            // link and the shared link.
            String url = "http://m.homepage.example/cgi-bin/user?id=" + user.getId();
            oks.setTitle(user.getNickname());
            oks.setTitleUrl(url);
            // The shared text is the nickname followed by a fixed suffix meaning personal
            // homepage.
            oks.setText(user.getNickname() + "个人主页");
             oks.setUrl(url);
            oks.setSite(getString(R.string.app_name));
            // 启动分享GUI
            oks.show(getContext());
        }
    };

    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // Switches once the visible header is shorter than twice the toolbar's minimum height.
            // Example: height 600 and minimum 112 give a threshold of 224; at offset -400 the
            // visible 200 is below it, so the icons are tinted dark gray and the real-name label
            // turns primary; at offset 0 the 600 is above it, so the filters are cleared and the
            // label goes white.
            if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
                settingsImageView.setColorFilter(getResources().getColor(R.color.dark_gray));
                backImageView.setColorFilter(getResources().getColor(R.color.dark_gray));
                realnameTextView.setTextColor(getResources().getColor(R.color.primary));
                shareImageView.setColorFilter(getResources().getColor(R.color.dark_gray));
                messageImageView.setColorFilter(getResources().getColor(R.color.dark_gray));
            } else {
                settingsImageView.setColorFilter(null);
                backImageView.setColorFilter(null);
                realnameTextView.setTextColor(getResources().getColor(R.color.white));
                shareImageView.setColorFilter(null);
                messageImageView.setColorFilter(null);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for every request code, including those the
        // else branch would pass to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Request code 1 comes from onHeadpicListener; the returned "headpic" value is
                // loaded directly into the avatar without refetching the user. The picture's id and
                // small url are read back from the "me" the head picture screen stored, so a later
                // setMyRequest sends and stores the new ones.
                Glide.with(getContext()).load(data.getStringExtra("headpic")).into(headpicCircleView);
                // Commons.getCurrentUser supplies the picture id and small url that the head
                // picture screen saved under "me".
                User me = Commons.getCurrentUser(getContext());
                user.setPic_id(me.getPic_id());
                user.setSmall_pic(me.getSmall_pic());
            } else if (requestCode == 2){
                // The edit screen returns a whole User, but only the editable fields are copied,
                // so id, counts, pictures and follow state stay as fetched.
                User userResult = (User) data.getSerializableExtra("user");
                user.setNickname(userResult.getNickname());
                user.setSex(userResult.getSex());
                user.setCity(userResult.getCity());
                user.setDescription(userResult.getDescription());
                user.setStudy_with(userResult.getStudy_with());
                nameTextView.setText(userResult.getName());
                switch (userResult.getSex()) {
                    case 1:
                        Drawable boyImg = getResources().getDrawable(R.drawable.ic_boy);
                        // setCompoundDrawables draws nothing until bounds are set, so each icon
                        // gets a 60x60 box; sex 1 and 2 pick the two icons and any other value
                        // clears the end drawable.
                        boyImg.setBounds(0, 0, 60, 60);
                        nameTextView.setCompoundDrawables(null, null, boyImg, null);
                        break;
                    case 2:
                        Drawable girlImg = getResources().getDrawable(R.drawable.ic_girl);
                        girlImg.setBounds(0, 0, 60, 60);
                        nameTextView.setCompoundDrawables(null, null, girlImg, null);
                        break;
                    default:
                        nameTextView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // Request codes this class does not handle go to TakePhotoFragment.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Matches the upload id "background" that takeSuccess gives its request, so completions of any
     * other upload are ignored.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {
        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            if (uploadInfo.getUploadId().equals("background")) {
                String bodyAsString = serverResponse.getBodyAsString();
                // use(null, ...) makes the root JSON object deserialize as UploadPicAPI.Response,
                // whose pic holds the stored picture's id and url.
                UploadPicAPI.Response response = new JSONDeserializer<UploadPicAPI.Response>().use(null, UploadPicAPI.Response.class).deserialize(bodyAsString);
                Long id = response.getPic().getId();
                user.setBackground_id(id);
                user.setBackground(response.getPic().getUrl());
                // The new background id is persisted only by sending the whole profile through
                // setMyRequest.
                setMyRequest();
            }
        }
    };

    @Override
    public void takeSuccess(TResult result) {
        // The compressed local file is shown at once, before the upload finishes, and it stays
        // even when the upload does not start.
        Glide.with(this).load(new File(result.getImage().getCompressPath())).into(backgroundImageView);

        UploadPicAPI uploadPicAPI = new UploadPicAPI();
        try {
            Context context = getContext();
            // The upload id "background" is what the receiver checks; the file goes in the
            // multipart field "pic" and is retried at most twice after a failure.
            new MultipartUploadRequest(context, "background", uploadPicAPI.getUrl(context))
                    .addFileToUpload(result.getImage().getCompressPath(), "pic")
                    .setMaxRetries(2)
                    .startUpload();
        } catch (FileNotFoundException e) {
            // On either exception the trace is only printed and no upload starts, so the server
            // profile keeps its old background.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user by userId and, in the callback, sets up the whole header and the pager; the
     * views it touches must already be bound, which onCreateView does before calling it.
     */
    private void userHomeRequest() {
        new UserAPI(userId).execute(getContext(), new Consumer<UserAPI.Response>() {
            @Override
            public void doPostResponse(UserAPI.Response response) {
                // Stored first, since every listener attached below reads this field.
                user = response.getUser();

                // Owner view: settings and real-name entry are shown, back and message are hidden,
                // and the editing handlers for info, background and head picture are attached.
                if (isMine) {
                    settingsImageView.setVisibility(View.VISIBLE);
                    backImageView.setVisibility(View.GONE);
                    realnameTextView.setVisibility(View.VISIBLE);
                    messageImageView.setVisibility(View.GONE);

                    infoEditTextView.setVisibility(View.VISIBLE);
                    focusTextView.setVisibility(View.GONE);

                    infoEditTextView.setOnClickListener(onInfoEditListener);
                    backgroundImageView.setOnClickListener(onBackgroundListener);
                    headpicCircleView.setOnClickListener(onHeadpicListener);
                    realnameTextView.setOnClickListener(onRealnameListener);
                    settingsImageView.setOnClickListener(onSettingsListener);
                } else {
                    settingsImageView.setVisibility(View.GONE);
                    backImageView.setVisibility(View.VISIBLE);
                    backImageView.setOnClickListener(onBackListener);
                    messageImageView.setVisibility(View.VISIBLE);
                    realnameTextView.setVisibility(View.GONE);

                    infoEditTextView.setVisibility(View.GONE);

                    // The follow button's label and background start from the fetched follow flag;
                    // flowRequest and unFlowRequest later swap the same pair.
                    if (user.getI_follow()) {
                        focusTextView.setText("取消关注");
                        focusTextView.setBackground(getResources().getDrawable(R.drawable.group));
                    } else {
                        focusTextView.setText("关注");
                        focusTextView.setBackground(getResources().getDrawable(R.drawable.group_w));
                    }
                    focusTextView.setVisibility(View.VISIBLE);


                    focusTextView.setOnClickListener(onFocusListener);
                    messageImageView.setOnClickListener(onMessageListener);
                }

                shareImageView.setOnClickListener(onShareListener);
                flowLayout.setOnClickListener(onFlowListener);
                fanLayout.setOnClickListener(onFanListener);
                longCommentLayout.setOnClickListener(onLongCommentListener);

                // Keeps the header icons and the real-name label readable as the app bar
                // collapses.
                appBar.addOnOffsetChangedListener(onOffsetChangedListener);

                nameTextView.setText(user.getNickname());

                switch (user.getSex()) {
                    case 1:
                        Drawable boyImg = getResources().getDrawable(R.drawable.ic_boy);
                        boyImg.setBounds(0, 0, 60, 60);
                        nameTextView.setCompoundDrawables(null, null, boyImg, null);
                        break;
                    case 2:
                        Drawable girlImg = getResources().getDrawable(R.drawable.ic_girl);
                        girlImg.setBounds(0, 0, 60, 60);
                        nameTextView.setCompoundDrawables(null, null, girlImg, null);
                        break;
                    default:
                        nameTextView.setCompoundDrawables(null, null, null, null);
                }

                // A null count shows "0"; the long comment count is taken from the forward count.
                fanCountTextView.setText(user.getFan_count() == null ? "0" : user.getFan_count() + "");
                flowCountTextView.setText(user.getFollow_count() == null ? "0" : user.getFollow_count() + "");
                longCommentCountTextView.setText(user.getForward_count() == null ? "0" : user.getForward_count() + "");

                // Cert value 2 hides the real-name entry even for the owner and shows the badge
                // below.
                if (2 == user.getCert()) {
                    realnameTextView.setVisibility(View.GONE);
                }

                // A null or empty head picture leaves the layout's default image, while a missing
                // background falls back to sample_logo.
                if (user.getPic() != null && !user.getPic().isEmpty()) {
                    Glide.with(getContext()).load(user.getPic()).into(headpicCircleView);
                }
                if (user.getBackground() != null && !user.getBackground().isEmpty()) {
                    Glide.with(getContext()).load(user.getBackground()).into(backgroundImageView);
                } else {
                    backgroundImageView.setImageResource(R.drawable.sample_logo);
                }

                vImageView.setVisibility(user.getCert() == 2 ? View.VISIBLE : View.GONE);

                // The child fragment manager makes this fragment own the pages, and the pager is
                // built only here because the info page needs the loaded user.
                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(myPagerAdapter);
                // With four pages a limit of 4 keeps every page alive once created, so switching
                // tabs never rebuilds one.
                mViewPager.setOffscreenPageLimit(4);
                // autoRefresh false: the tabs are filled from the adapter's titles once, not
                // rebuilt on adapter changes.
                mTabLayout.setupWithViewPager(mViewPager, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_home, container, false);
        // Binding must come before the request, because its callback writes to the bound views.
        ButterKnife.bind(this, view);

        // Runs on every view creation, so a recreated view refetches the user.
        userHomeRequest();

        return view;
    }

    private void flowRequest() {
        // Uses userId from the arguments; the button and flag change only when the call succeeds.
        new FlowAPI(userId.intValue()).execute(getContext(), new Consumer<FlowAPI.Response>() {
            @Override
            public void doPostResponse(FlowAPI.Response response) {
                focusTextView.setText("取消关注");
                focusTextView.setBackground(getResources().getDrawable(R.drawable.group));
                user.setI_follow(true);
            }
        });
    }

    private void unFlowRequest() {
        // Mirror of flowRequest, resetting the label, background and flag to the not-following
        // state.
        new UnFlowAPI(userId.intValue()).execute(getContext(), new Consumer<UnFlowAPI.Response>() {
            @Override
            public void doPostResponse(UnFlowAPI.Response response) {
                focusTextView.setText("关注");
                focusTextView.setBackground(getResources().getDrawable(R.drawable.group_w));
                user.setI_follow(false);
            }
        });
    }

    private void setMyRequest() {
        // The application context outlives this fragment, so the callback can still write
        // preferences if the upload finishes after the fragment is gone.
        final Context context = getContext().getApplicationContext();
        // Sends the whole editable profile, so the server gets every field currently held in user,
        // not just the one that changed.
        new SetMyAPI(user.getPic_id(), user.getNickname(), user.getCity(), user.getDescription(),
                user.getStudy_with(), user.getBackground_id(), user.getSex()).execute(context,
                new Consumer<SetMyAPI.Response>() {
                    @Override
                    public void doPostResponse(SetMyAPI.Response response) {
                        // Name is made to match the nickname before the user is saved locally.
                        user.setName(user.getNickname());

                        // save to prefs
                        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Deep serialization includes nested objects, so the stored "me" holds the
                        // complete user, including the picture id and background just set.
                        editor.putString("me", new JSONSerializer().deepSerialize(user));
                        // commit writes synchronously on the callback's thread and blocks until
                        // the write is done.
                        editor.commit();
                    }
        });
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate; unregistering before super ends upload
        // callbacks for this instance.
        broadcastReceiver.unregister(getContext());
        super.onDestroy();
    }

    /**
     * Builds the four profile tabs. FragmentPagerAdapter keeps the fragments it creates in the
     * child manager, so getItem runs once per position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem and getPageTitle; any position past 3 returns null from
         * both.
         */
        private int NUM_ITEMS = 4;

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
            BaseFragment fragment;
            switch (position) {
                case 0:
                    // The first three pages load their own data by userId.
                    fragment = MeHomeDynamicsFragment.newInstance(userId);
                    break;
                case 1:
                    fragment = MeHomeArtCollectionsFragment.newInstance(userId);
                    break;
                case 2:
                    fragment = MeHomePhotosFragment.newInstance(userId);
                    break;
                case 3:
                    // The info page takes the user object held at the moment the page is created.
                    fragment = MeHomeInfoFragment.newInstance(user);
                    break;
                default:
                    // Not reached while getCount returns 4.
                    fragment = null;
            }

            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String s;
            switch (position) {
                case 0:
                    // Titles follow the order of getItem: activity, works, photos, profile info.
                    s = "动态";
                    break;
                case 1:
                    s = "作品";
                    break;
                case 2:
                    s = "图片";
                    break;
                case 3:
                    s = "资料";
                    break;
                default:
                    // Not reached while getCount returns 4.
                    s = null;
            }

            return s;
        }

    }
}
