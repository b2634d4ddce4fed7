/*
 * Settings screen: onCreateView wires each settings row to a listener that opens a dedicated
 * activity, clears the app cache after a confirmation dialog, or opens a chat. The exit button
 * removes the saved key from private preferences before opening the login screen. The cache size
 * label is filled once on creation and again after each clear, using the bound cacheSizeTextView.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dw.artree.R;
import com.dw.artree.ui.login.LoginActivity;
import com.dw.artree.activities.MeConfigAboutActivity;
import com.dw.artree.activities.MeConfigBlacklistActivity;
import com.dw.artree.activities.MeConfigNoticeActivity;
import com.dw.artree.activities.MeConfigPhoneBindActivity;
import com.dw.artree.activities.MeConfigTermActivity;
import com.dw.artree.activities.MeContactActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.utils.Androids;
import com.dw.artree.utils.Commons;

public class MeConfigFragment extends BaseFragment {

    /**
     * Taken from the runtime class name, so log lines carry the concrete fragment class.
     */
    private String TAG = this.getClass().getName();

    public static MeConfigFragment newInstance() {

        return new MeConfigFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View retView = inflater.inflate(R.layout.fragment_me_config, container, false);
        // Must come before calculateCacheSize below, which writes to cacheSizeTextView.
        bindView(retView);

        // Listeners are attached through id lookups; each id must exist in fragment_me_config, or
        // findViewById returns null and setOnClickListener throws.
        View backView = retView.findViewById(R.id.backImageView);
        backView.setOnClickListener(backListener);

        View blackListView = retView.findViewById(R.id.blacklistLayout);
        blackListView.setOnClickListener(blackListener);

        View notiveListView = retView.findViewById(R.id.noticeLayout);
        notiveListView.setOnClickListener(noticeListener);

        View phoneBindListView = retView.findViewById(R.id.phoneBindLayout);
        phoneBindListView.setOnClickListener(phoneBindListener);

        View clearCacheListView = retView.findViewById(R.id.clearCacheLayout);
        clearCacheListView.setOnClickListener(clearCacheListener);
        calculateCacheSize();

        View aboutListView = retView.findViewById(R.id.aboutLayout);
        aboutListView.setOnClickListener(aboutListener);

        View termListView = retView.findViewById(R.id.termLayout);
        termListView.setOnClickListener(termListener);

        View exitButtonView = retView.findViewById(R.id.exit_button);
        exitButtonView.setOnClickListener(exitListener);

        View contactButtonView = retView.findViewById(R.id.contactLayout);
        contactButtonView.setOnClickListener(contactListener);

        return retView;
    }

    @BindView(R.id.cacheSizeTextView) TextView cacheSizeTextView;

    private View.OnClickListener backListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private View.OnClickListener blackListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeConfigBlacklistActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener noticeListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeConfigNoticeActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener clearCacheListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Only position 0 is acted on and is treated as the confirm choice; any other position
            // does nothing. After cleaning, the size is computed again so the label reflects the
            // cleared cache before the toast appears.
            new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle("清理缓存")
                    .setMessage("确定清空缓存吗?")
                    .setCancelText("取消")
                    .setDestructive("确定")
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if(position == 0){
                                Androids.cleanApplicationData(getContext());
                                calculateCacheSize();
                                Toast.makeText(getContext(), "应用缓存清理完毕", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).build().show();
        }
    };

    private View.OnClickListener phoneBindListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeConfigPhoneBindActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener aboutListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeConfigAboutActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener termListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeConfigTermActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener exitListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            // Removes only the "key" entry from the private "prefs" file; apply writes the change
            // asynchronously, and the login screen is started right after.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("key");
            editor.apply();

            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener contactListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MeContactActivity.class);
            // Opens the chat screen with the current user as sender and friend id 22 passed as a
            // long, the same id that MainMessageFragment gives its bundled avatar.
            intent.putExtra("sender_id", Commons.getCurrentUser(getContext()).getId().toString());
            intent.putExtra("friend_id", 22L);
            startActivity(intent);
        }
    };

    /**
     * Any exception from the size lookup is logged and leaves the label empty instead of failing
     * the screen.
     */
    private void calculateCacheSize()
    {
        String sizeString = "";
        try {
            sizeString = Androids.getTotalCacheSize(getContext());
        } catch (Exception e) {
            Log.e(TAG, "获取缓存大小错误", e);
        }
        cacheSizeTextView.setText(sizeString);
    }
}
