/*
 * Shows the signed-in user's name and portrait, and sends taps to the user's home, likes,
 * comments, settings and contact screens. onCreate fetches the profile through MeAPI and stores it
 * as JSON under the "me" preference. onStart reads that stored copy back and fills the views. The
 * fetched profile is never shown directly, so a fresh fetch reaches the screen only on a later
 * onStart.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dw.artree.activities.MeCommentActivity;
import com.dw.artree.activities.MeConfigActivity;
import com.dw.artree.activities.MeContactActivity;
import com.dw.artree.activities.MePraiseActivity;
import com.dw.artree.activities.UserHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.MeAPI;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

public class MainMeFragment extends BaseFragment {
    @BindView(R.id.portaitImageView) ImageView mPortraitImageView;
    @BindView(R.id.nameTextView) TextView mNameTextView;
    @BindView(R.id.homeLayout) View mHomeLayout;
    /**
     * Stays empty until a profile is loaded, and the navigation methods read its id.
     */
    private User mMe = new User();

    public MainMeFragment() {
    }

    public static MainMeFragment newInstance() {
        MainMeFragment meFragment = new MainMeFragment();
        return meFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_me, container, false);
        // The returned unbinder is kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the view shows whatever profile was stored last, which may
        // predate this fragment's own fetch.
        loadMe();
    }

    @OnClick({ R.id.backImageView, R.id.homeLayout, R.id.praiseLayout, R.id.commentLayout, R.id.configLayout, R.id.contactLayout })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
            case R.id.homeLayout:
                home();
                break;
            case R.id.praiseLayout:
                praise();
                break;
            case R.id.commentLayout:
                comment();
                break;
            case R.id.configLayout:
                config();
                break;
            case R.id.contactLayout:
                contact();
                break;
        }
    }

    private void back() {
        getActivity().finish();
    }

    private void home() {
        Intent intent = new Intent(getActivity(), UserHomeActivity.class);
        intent.putExtra("userId", mMe.getId());
        intent.putExtra("isMine", true);
        startActivity(intent);
    }

    private void praise() {
        Intent intent = new Intent(getActivity(), MePraiseActivity.class);
        startActivity(intent);
    }

    private void comment() {
        Intent intent = new Intent(getActivity(), MeCommentActivity.class);
        startActivity(intent);
    }

    private void config() {
        Intent intent = new Intent(getActivity(), MeConfigActivity.class);
        startActivity(intent);
    }

    private void contact() {
        Intent intent = new Intent(getActivity(), MeContactActivity.class);
        // The sender id is passed as a string, while the friend id is a fixed long.
        intent.putExtra("sender_id", mMe.getId().toString());
        intent.putExtra("friend_id", 22L);
        startActivity(intent);
    }

    private void refreshMe() {
        // The application context is taken up front so that the callback can still reach
        // preferences if the fragment is detached by then.
        final Context context = getContext().getApplicationContext();

        new MeAPI().execute(getContext(), new Consumer<MeAPI.Response>() {
            @Override
            public void doPostResponse(MeAPI.Response response) {
                mMe = response.getMe();

                SharedPreferences sp = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // A locally stored small picture takes priority. Without one, the full picture
                // address is used as the small one.
                mMe.setSmall_pic(sp.getString("me_small_pic", mMe.getPic()));

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("me", new JSONSerializer().deepSerialize(mMe));
                // commit writes synchronously, so the profile is stored by the time the callback
                // returns.
                editor.commit();
            }
        });
    }

    private void loadMe() {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = prefs.getString("me", "");

        // On the first start, "me" may not be stored yet; the screen is then left as it is.
        if (meJsonString.isEmpty()) {
            return;
        }
        // flexjson rebuilds the User from the JSON that refreshMe wrote.
        mMe = new JSONDeserializer<User>().deserialize(meJsonString);

        updateUI();
    }

    private void updateUI() {
        mNameTextView.setText("" + mMe.getNickname());
        String pic;
        // Prefers the small picture and falls back to the full one when the small one is null.
        if (mMe.getSmall_pic() != null) {
            pic = mMe.getSmall_pic();
        } else {
            pic = mMe.getPic();
        }
        Glide.with(getContext()).load(pic).into(mPortraitImageView);
    }
}
