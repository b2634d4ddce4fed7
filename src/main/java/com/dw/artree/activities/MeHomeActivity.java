/*
 * Shows the current user's home page: a header with nickname, sex icon, counts, portrait and
 * backdrop, and four tabbed pages. Profile data is the JSON stored under "me" in the "prefs"
 * shared preferences, and it is read again on every onStart. Picking a backdrop shows the image at
 * once and uploads it under EXTRA_PIC_UPLOAD_ID. When that upload completes, the receiver copies
 * the returned picture id and URL into mMe and calls setMy. setMy sends the profile to the server
 * and, on response, writes mMe back to preferences. Header clicks go through onViewClicked to
 * other screens or to the share sheet.
 */
package com.dw.artree.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.support.TakePhotoActivity;
import com.dw.artree.fragments.MeHomeArtCollectionsFragment;
import com.dw.artree.fragments.MeHomeDynamicsFragment;
import com.dw.artree.fragments.MeHomeInfoFragment;
import com.dw.artree.fragments.MeHomePhotosFragment;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.SetMyAPI;
import com.dw.artree.network.system.UploadPicAPI;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.tencent.stat.StatService;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

public class MeHomeActivity extends TakePhotoActivity {

    /**
     * Upload id for backdrop uploads. The receiver compares each completed upload against it, so
     * only this request's response changes the profile.
     */
    public final static String EXTRA_PIC_UPLOAD_ID = "backdrop";
    private static final String TAG = "MeHomeActivity";
    // me 的数据
    private User mMe = new User();

    /**
     * Bound by ButterKnife.bind in onCreate; this and the other annotated views stay null before
     * that call.
     */
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.backdropImageView)
    ImageView mBackdropImageView;
    @BindView(R.id.portraitCircleView)
    ImageView mPortraitCircleView;
    @BindView(R.id.nameTextView)
    TextView mNameTextView;
    @BindView(R.id.focusCountTextView)
    TextView mFocusCountTextView;
    @BindView(R.id.fansCountTextView)
    TextView mFansCountTextView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * updateUI hides this prompt when cert equals 2.
     */
    @BindView(R.id.realNameVerifyTextView)
    TextView mRealNameVerifyTextView;
    /**
     * Verified badge; updateUI shows it only when cert equals 2.
     */
    @BindView(R.id.v_image_view)
    ImageView mVImageView;


    /**
     * Registered from onCreate until onDestroy, so an upload finishing while the screen is in the
     * background is still handled here.
     */
    private UploadServiceBroadcastReceiver broadcastReceiver = new UploadServiceBroadcastReceiver() {

        // Called for every upload the service reports, so the id check below limits the handling
        // to backdrop uploads.
        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

            if(uploadInfo.getUploadId().equals(MeHomeActivity.EXTRA_PIC_UPLOAD_ID)) {
                String resJSON = serverResponse.getBodyAsString();

                // Binding the root to UploadPicAPI.Response lets flexjson build that type even
                // though the body carries no class hint.
                UploadPicAPI.Response result = new JSONDeserializer<UploadPicAPI.Response>()
                        .use(null, UploadPicAPI.Response.class).deserialize(resJSON);


                // The new picture id and URL are put into mMe before setMy, so both the server
                // update and the saved preferences carry the new background.
                Long id = result.getPic().getId();
                mMe.setBackground_id(id);
                mMe.setBackground(result.getPic().getUrl());

                setMy();
            }
        }// onCompleted
    };


    /**
     * Supplies the four profile tabs, each built from mMe when the pager first asks for that
     * position. FragmentPagerAdapter keeps and reuses the fragments it has created, so getItem
     * runs once per position while those fragments live.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem and getPageTitle; any position outside 0 to 3 hits the
         * default branch and yields null.
         */
        private int NUM_ITEMS = 4;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            switch (position) {
                case 0:
                    // The dynamics, collections and photos tabs receive only the user id; the info
                    // tab at position 3 receives the whole User object.
                    fragment = MeHomeDynamicsFragment.newInstance(mMe.getId());
                    break;
                case 1:
                    // Records a custom stats event each time the collections page fragment is
                    // created.
                    StatService.trackCustomKVEvent(MeHomeActivity.this, "275", null);
                    fragment = MeHomeArtCollectionsFragment.newInstance(mMe.getId());
                    break;
                case 2:
                    fragment = MeHomePhotosFragment.newInstance(mMe.getId());
                    break;
                case 3:
                    fragment = MeHomeInfoFragment.newInstance(mMe);
                    break;
                default:
                    break;
            }

            return fragment;
        }

        // Returns the page title for the tab at that position
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same 0 to 3 order as getItem, and any other position gives null.
            String title = null;
            switch (position) {
                case 0:
                    title = "动态";
                    break;
                case 1:
                    title = "作品";
                    break;
                case 2:
                    title = "图片";
                    break;
                case 3:
                    title = "资料";
                    break;
                default:
                    break;
            }

            return title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_home);

        // Must come after setContentView so that the annotated views and the @OnClick handler are
        // found in the inflated layout.
        ButterKnife.bind(this);

        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapterViewPager);
        // Builds one tab per adapter page, taking each label from getPageTitle, so the adapter
        // must already be set.
        mTabLayout.setupWithViewPager(mViewPager);

        broadcastReceiver.register(this);
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Reloads on each start, so any change written to the "me" preference while the screen was
        // stopped appears in the header.
        this.loadUIData();
    }

    /**
     * The photo picker calls this with the compressed image. The local file is shown right away,
     * before the upload has finished.
     */
    @Override
    public void takeSuccess(TResult result) {

        Glide
                .with(this)
                .load(new File(result.getImage().getCompressPath()))
                .into(mBackdropImageView);

        UploadPicAPI apiInstance = new UploadPicAPI();
        try {
            // The request id ties the completion broadcast back to this upload. The file goes in
            // the "pic" form field, with up to two retries.
            new MultipartUploadRequest(this, EXTRA_PIC_UPLOAD_ID,
                    apiInstance.getUrl(this))
                    .addFileToUpload(result.getImage().getCompressPath(), "pic")
                    .setMaxRetries(2)
                    .startUpload();
        } catch (FileNotFoundException e) {
            // If the request cannot be built, the error is only logged; the preview stays on
            // screen and mMe is not changed.
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate. After this point, uploads that finish no
        // longer update mMe.
        broadcastReceiver.unregister(this);

        super.onDestroy();
    }

    @OnClick({R.id.backImageView, R.id.shareImageView, R.id.backdropImageView, R.id.portraitCircleView,
            R.id.focusTexView, R.id.focusCountTextView, R.id.fansTextView, R.id.fansCountTextView, R.id.infoEditTextView, R.id.realNameVerifyTextView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
            case R.id.shareImageView:
                share();
                break;
            case R.id.backdropImageView:
                backdrop();
                break;
            case R.id.portraitCircleView:
                portrait();
                break;
            // Focus and fans each have a label and a count view, and both ids open the same
            // screen.
            case R.id.focusTexView:
                focus();
                break;
            case R.id.focusCountTextView:
                focus();
                break;
            case R.id.fansTextView:
                fans();
                break;
            case R.id.fansCountTextView:
                fans();
                break;
            case R.id.infoEditTextView:
                infoEdit();
                break;
            case R.id.realNameVerifyTextView:
                realNameVerify();
                break;
        }
    }

    private void back() {
        finish();
    }

    private void share() {
        // Builds the share sheet from the current mMe: the name as title, the intro as text, and a
        // link made from the user id used as both titleUrl and url.
        OnekeyShare oks = new OnekeyShare();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        String url = "http://m.share.example/cgi-bin/user?id=" + mMe.getId();
        oks.setTitle(mMe.getName());

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);


        // text是分享文本，所有平台都需要这个字段
        oks.setText(mMe.getIntro());

        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));

        oks.show(this);
    }

    private void backdrop() {

        // Compression is turned on with a default CompressConfig. The one picked image comes back
        // through takeSuccess, which reads result.getImage().
        TakePhoto takePhoto = getTakePhoto();

        CompressConfig config = new CompressConfig.Builder().create();
        takePhoto.onEnableCompress(config, true);
        takePhoto.onPickMultiple(1);
    }

    private void portrait() {
        Intent intent = new Intent(this, MeHomeHeadPicActivity.class);
        startActivity(intent);
    }

    private void focus() {
        Intent intent = new Intent(this, MeHomeFocusActivity.class);
        startActivity(intent);
    }

    private void fans() {
        Intent intent = new Intent(this, MeHomeFansActivity.class);
        startActivity(intent);
    }

    private void infoEdit() {
        // Logs a custom stats event before opening the edit screen.
        StatService.trackCustomKVEvent(this, "274", null);
        Intent intent = new Intent(this, MeHomeInfoEditActivity.class);
        startActivity(intent);
    }

    private void realNameVerify() {
        Intent intent = new Intent(this, MeHomeRealnameCertActivity.class);
        startActivity(intent);
    }

    // 加载视图中显示的数据
    private void loadUIData() {

        // Reads the private "prefs" file through the application context; setMy writes to the same
        // file and key.
        SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);


        String meJsonString = prefs.getString("me", "");

        // 用户的所有资料
        mMe = new JSONDeserializer<User>().deserialize(meJsonString);

        updateUI();
    }

    private void updateUI() {

        // 姓名：性别：
        mNameTextView.setText(mMe.getNickname());
        // Sex 1 shows the boy icon and 2 the girl icon; any other value clears the right-hand
        // drawable.
        switch(mMe.getSex()) {
            case 1:
                Drawable bDrawable = getResources().getDrawable(R.drawable.ic_boy);
                // setCompoundDrawables uses each drawable's existing bounds, so the icon is sized
                // here to 60 by 60 pixels; without bounds it would not show.
                bDrawable.setBounds(0, 0, 60, 60);
                mNameTextView.setCompoundDrawables(null, null, bDrawable, null); // 设置右图标
                break;
            case 2:
                Drawable gDrawable = getResources().getDrawable(R.drawable.ic_girl);
                gDrawable.setBounds(0, 0, 60, 60);
                mNameTextView.setCompoundDrawables(null, null, gDrawable, null); // 设置右图标
                break;
            default:
                mNameTextView.setCompoundDrawables(null, null, null, null); // 清除图标
                break;
        }

        // 粉丝数 关注数
        mFansCountTextView.setText(mMe.getFan_count() == null ? "" : mMe.getFan_count() + "");
        mFocusCountTextView.setText(mMe.getFollow_count() == null ? "" : mMe.getFollow_count() + "");

        // 已实名认证
        if (mMe.getCert() == 2) {
            mRealNameVerifyTextView.setVisibility(View.GONE);
        }

        // 更新头像
        if(mMe.getPic() == null || mMe.getPic().isEmpty()) {
        } else {
            // When a portrait is set, its small version is loaded; with no portrait, the view
            // keeps whatever image it already has.
            Glide.with(getApplicationContext())
                    .load(mMe.getSmall_pic())
                    .into(mPortraitCircleView);
        }

        // With no background URL, the bundled sample logo is shown instead.
        if(mMe.getBackground() == null || mMe.getBackground().isEmpty()) {
            mBackdropImageView.setImageResource(R.drawable.sample_logo);
        }
        else {
            Glide.with(getApplicationContext())
                    .load(mMe.getBackground())
                    .into(mBackdropImageView);
        }

        // Uses the same cert == 2 test that hides the verify prompt above.
        mVImageView.setVisibility(mMe.getCert() == 2 ? View.VISIBLE : View.GONE);
    }

    private void setMy() {
        // Final so the anonymous callback can capture it; the callback writes preferences through
        // this context, not through the activity.
        final Context context = getApplicationContext();

        // Sends the full editable profile taken from the current mMe, not only the changed
        // background id.
        SetMyAPI setMyAPI = new SetMyAPI(
                mMe.getPic_id(),
                mMe.getNickname(),
                mMe.getCity(),
                mMe.getDescription(),
                mMe.getStudy_with(),
                mMe.getBackground_id(),
                mMe.getSex()
        );

        setMyAPI.execute(context, new Consumer<SetMyAPI.Response>() {
            @Override
            public void doPostResponse(SetMyAPI.Response response) {
                // store the updated user data to preferences
                mMe.setName(mMe.getNickname());
                // After the server responds, mMe, with its name set to the nickname, is saved
                // under "me", so the next loadUIData shows the new background.
                SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("me", new JSONSerializer().deepSerialize(mMe));
                // commit writes the preference to disk synchronously before it returns.
                editor.commit();
            }
        });
    }
}
