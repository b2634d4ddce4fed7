/*
 * Lets the user pick a head picture from a list supplied by the server, then saves the choice. The
 * list is fetched once in onCreate and shown in a three-column grid, and the stored user record is
 * read again from the "prefs" file on each onStart. The holders and the fragment share
 * mSelectedPosition, mPic and mPicUrl. Binding the cell at mSelectedPosition copies that item's id
 * and URL into mPic and mPicUrl, which finish later sends. On success the user record in
 * preferences is rewritten and the URL goes back to the calling activity as the "headpic" extra.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.HeadPic;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.SetHeadPicAPI;
import com.dw.artree.network.system.ListHeadPicAPI;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.List;

public class MeHomeHeadPicFragment extends BaseFragment {

    private static final String TAG = MeHomeHeadPicFragment.class.getSimpleName();

    @BindView(R.id.portaitRecyclerView) RecyclerView mRecyclerView;

    /**
     * Adapter position of the highlighted cell. The value -1 matches no position, so no cell is
     * highlighted until one matches the user's current picture or is tapped.
     */
    private int mSelectedPosition = -1;
    private List<HeadPic> mHeadPics = new ArrayList<>();
    private HeadPicAdapter mHeadPicAdapter;
    /**
     * Id and URL of the highlighted item. Only HeadPicHolder.setSelected writes them, while it
     * binds a cell, and finish reads them.
     */
    private Integer mPic;
    private String mPicUrl;
    /**
     * Stored user, set in loadMe. bindItem compares its picture with each item's URL, and finish
     * updates and saves it again.
     */
    private User mMe;

    public MeHomeHeadPicFragment() {
    }

    public static MeHomeHeadPicFragment newInstance() {
        return new MeHomeHeadPicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here rather than in onCreateView, so it is not sent again when the
        // view is recreated.
        loadHeadPics();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_head_pic, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Three columns, whatever the variable name says.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Gives the grid the list held right now, which is the empty initial list if the request
        // has not answered yet. loadHeadPics calls this again with the fetched list.
        setupAdapter();

        return view;
    }

    @OnClick({R.id.backImageView,
              R.id.finishTextView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView: {
                back();
            }
            break;
            case R.id.finishTextView: {
                finish();
            }
            break;
        }
    }

    private void back() {
        getActivity().finish();
    }

    private void finish() {
        // mPic may still be null here if no cell was ever selected; then nothing is sent and the
        // screen closes as on back.
        if (mPic == null) {
            back();
            return;
        }
        new SetHeadPicAPI(mPic).execute(getContext(), new Consumer<SetHeadPicAPI.Response>() {
            @Override
            public void doPostResponse(SetHeadPicAPI.Response response) {
                // The model and both preference keys are updated before the activity closes, so
                // later reads of "me" see the new picture.
                mMe.setSmall_pic(mPicUrl);
                mMe.setPic_id(mPic);

                SharedPreferences prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String me = new JSONSerializer().deepSerialize(mMe);
                editor.putString("me", me);
                editor.putString("me_small_pic", mPicUrl);
                // commit writes synchronously, so the values are stored before the activity
                // finishes.
                editor.commit();

                // The caller gets the new URL under "headpic" with RESULT_OK. The back path sets
                // no result.
                Intent i = new Intent();
                i.putExtra("headpic", mPicUrl);
                getActivity().setResult(Activity.RESULT_OK, i);

                getActivity().finish();
            }
        });
    }

    private void loadMe() {
        SharedPreferences prefs = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = prefs.getString("me", "");
        // Read on every start, so the comparison in bindItem uses the record as it is currently
        // stored.
        mMe = new JSONDeserializer<User>().deserialize(meJsonString);
    }

    private void loadHeadPics() {
        new ListHeadPicAPI().execute(getContext(), new Consumer<ListHeadPicAPI.Response>() {
            @Override
            public void doPostResponse(ListHeadPicAPI.Response response) {
                // Replaces the list wholesale and builds a new adapter, whose firstUsing starts
                // again as true.
                mHeadPics = response.getHead_pics();
                setupAdapter();
            }
        });
    }

    private void setupAdapter() {
        // Skips binding when the fragment is not attached, for example when the response arrives
        // after it was removed.
        if (isAdded()) {
            mHeadPicAdapter = new HeadPicAdapter(mHeadPics);
            mRecyclerView.setAdapter(mHeadPicAdapter);
        }
    }

    private class HeadPicHolder extends RecyclerView.ViewHolder {

        private HeadPic mHeadPic;
        /**
         * Mirrors whether this holder's last bind highlighted it. A tap on a cell that is already
         * highlighted is ignored.
         */
        private boolean mIsSelected;
        private ImageView portraitImageView;
        private TextView mTitleTextView;
        private TextView mNicTextView;


        public HeadPicHolder(View itemView) {
            super(itemView);
            portraitImageView = (ImageView) itemView.findViewById(R.id.portraitImageView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            mNicTextView = (TextView) itemView.findViewById(R.id.nickTextView);

            portraitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing firstUsing stops bindItem from selecting the user's current picture
                    // again. Example: the current picture is at position 2 and the user taps
                    // position 0. mSelectedPosition becomes 0 and every cell is rebound. If
                    // firstUsing were still true, binding position 2 would set mSelectedPosition
                    // back to 2, and both cells would be highlighted.
                    mHeadPicAdapter.firstUsing = false;
                    if (!mIsSelected) {
                        mSelectedPosition = getLayoutPosition();
                        // Rebinding every cell is what removes the highlight from the previous
                        // choice, and through setSelected it also updates mPic and mPicUrl.
                        mHeadPicAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        public void bindItem(HeadPic item, int position) {
            mTitleTextView.setText(item.getTitle());
            mNicTextView.setText(item.getNick());
            Glide.with(itemView.getContext())
                    .load(item.getPic_url())
                    .into(portraitImageView);
            mHeadPic = item;

            // While firstUsing holds, the item whose URL equals the user's picture becomes the
            // selection as it is bound.
            if (mHeadPicAdapter.firstUsing && mMe.getPic() != null
                    && mMe.getPic().equals(mHeadPic.getPic_url())) {
                mSelectedPosition = position;
            }

            if (mSelectedPosition == position) {
                setSelected();
            } else {
                setUnSelected();
            }
        }

        private void setSelected() {
            // These writes to the fragment's fields are what make the highlighted cell the one
            // that finish sends.
            mPic = mHeadPic.getPic();
            mPicUrl = mHeadPic.getPic_url();
            mTitleTextView.setTextColor(getResources().getColor(R.color.primary));
            mNicTextView.setTextColor(getResources().getColor(R.color.primary));
            mIsSelected = true;
        }

        private void setUnSelected() {
            mTitleTextView.setTextColor(getResources().getColor(R.color.white));
            mNicTextView.setTextColor(getResources().getColor(R.color.white));
            mIsSelected = false;
        }
    }

    private class HeadPicAdapter extends RecyclerView.Adapter<HeadPicHolder> {

        private List<HeadPic> mHeadPics;
        /**
         * True until the first tap. Each new adapter from setupAdapter starts as true again.
         */
        private boolean firstUsing = true;

        public HeadPicAdapter(List<HeadPic> headPics) {
            mHeadPics = headPics;
        }

        @Override
        public HeadPicHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_pic, viewGroup, false);
            return new HeadPicHolder(view);
        }

        @Override
        public void onBindViewHolder(HeadPicHolder headPicHolder, int position) {
            HeadPic headPic = mHeadPics.get(position);
            headPicHolder.bindItem(headPic, position);
        }

        @Override
        public int getItemCount() {
            return mHeadPics.size();
        }
    }
}
