/*
 * Shows the user's blacklist as a list of names and takes a user off it on tap. mUsers is the
 * single list the adapter reads; load fetches the blacklist and refills that list in place, and
 * each successful removal shows a toast and calls load again, so the rows match the server's list
 * after a change.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dw.artree.R;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.me.ListBlacklistAPI;
import com.dw.artree.network.me.RemoveFromBlacklistAPI;
import com.dw.artree.widgets.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The users on my blacklist; tapping one takes them off it.
 */
public class MeConfigBlacklistFragment extends Fragment {

    /**
     * Final and handed to the adapter, so load changes its contents in place and then notifies the
     * adapter instead of swapping lists.
     */
    private final List<User> mUsers = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public static MeConfigBlacklistFragment newInstance() {
        return new MeConfigBlacklistFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_config_blacklist, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new TextListAdapter<User>(mUsers) {
            @Override
            protected CharSequence getText(User user) {
                return user.getName();
            }

            @Override
            protected void onItemClick(User user) {
                // The removal goes to the server first; the list is refreshed only from the
                // callback, so the tapped row stays visible until the reload returns.
                new RemoveFromBlacklistAPI().setUserId(Long.valueOf(user.getId()))
                        .execute(getContext(), new Consumer<Result>() {
                            @Override
                            public void doPostResponse(Result response) {
                                // The reply can arrive after the fragment is detached, when
                                // getContext returns null; in that case neither the toast nor the
                                // reload runs.
                                if (!isAdded()) {
                                    return;
                                }
                                Toast.makeText(getContext(), "已移出黑名单", Toast.LENGTH_SHORT).show();
                                load();
                            }
                        });
            }
        });
        // Called after the adapter is set, so the callback's notifyDataSetChanged has an adapter
        // to reach.
        load();
        return view;
    }

    private void load() {
        new ListBlacklistAPI().execute(getContext(), new Consumer<ListBlacklistAPI.Response>() {
            @Override
            public void doPostResponse(ListBlacklistAPI.Response response) {
                // mUsers is refilled even when the fragment is detached, but the adapter is
                // notified only while the fragment is added.
                mUsers.clear();
                mUsers.addAll(response.getUsers());
                if (isAdded()) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }
}
