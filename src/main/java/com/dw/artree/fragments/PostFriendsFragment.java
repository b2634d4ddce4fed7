/*
 * Lets the user pick one of the users they follow. onCreateView inflates the layout and gives the
 * RecyclerView an adapter backed by mFriends, then asks FollowsAPI for the current user's follows.
 * The response is appended to that same list and the adapter is told to redraw. Tapping a row
 * sends that user back as the activity's result and closes the activity, so the caller receives
 * either one user or no result.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.artree.R;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.social.FollowsAPI;
import com.dw.artree.utils.Commons;
import com.dw.artree.widgets.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The users I follow, to mention one: the tapped user is the activity's result ("selected_friend").
 */
public class PostFriendsFragment extends Fragment {

    /**
     * Shared by the adapter and the network callback: the adapter reads this same list, so
     * appending to it and notifying is all a refresh needs.
     */
    private final List<User> mFriends = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public static PostFriendsFragment newInstance() {
        return new PostFriendsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_friends, container, false);
        // Looked up directly rather than through a binding; the layout must contain recycler_view
        // or later calls fail on null.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new TextListAdapter<User>(mFriends) {
            @Override
            protected CharSequence getText(User friend) {
                // Each row shows only the user's name.
                return friend.getName();
            }

            @Override
            protected void onItemClick(User friend) {
                Intent data = new Intent();
                // User is passed as an intent extra under "selected_friend", the key the caller
                // reads back.
                data.putExtra("selected_friend", friend);
                getActivity().setResult(Activity.RESULT_OK, data);
                // Finishing right after setResult ends this screen with the chosen user; a second
                // tap cannot pick another.
                getActivity().finish();
            }
        });
        // The request uses the signed-in user's id and starts on every onCreateView, so each new
        // view fetches the list again.
        new FollowsAPI(Commons.getCurrentUser(getContext()).getId()).execute(getContext(), new Consumer<FollowsAPI.Response>() {
            @Override
            public void doPostResponse(FollowsAPI.Response response) {
                // The list is appended to even when the fragment is no longer added, so the data
                // grows while the view is not redrawn.
                mFriends.addAll(response.getArtists());
                // isAdded skips the redraw when the fragment has left its activity by the time the
                // response arrives.
                if (isAdded()) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
        return view;
    }
}
