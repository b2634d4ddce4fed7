/*
 * Shows a user's art collections in a two-column grid, with an add button on the user's own page.
 * The owner id comes from the fragment arguments, and the signed-in user comes from a JSON string
 * in shared preferences. The Presenter reloads the list on every onStart and puts in a new adapter
 * when the response returns. Adding needs real-name certification: an uncertified user is offered
 * the certification screen. A successful result marks the cached user as certified and moves on to
 * the edit screen. Tapping a grid item opens that collection's works.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.activities.MeHomeArtCollectionsEditActivity;
import com.dw.artree.activities.MeHomeArtWorksActivity;
import com.dw.artree.activities.MeHomeRealnameCertActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.ArtCollection;
import com.dw.artree.models.User;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.artwork.ListCollectionAPI;
import com.tencent.stat.StatService;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

public class MeHomeArtCollectionsFragment extends BaseFragment {
    /**
     * Bundle key for the owner id; newInstance writes it and onCreate reads it.
     */
    private static final String ARG_OWNER = "owner";
    Presenter mPresenter = new Presenter();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.add_collections_button)
    TextView mCollectionsButton;

    public MeHomeArtCollectionsFragment() {

    }

    public static MeHomeArtCollectionsFragment newInstance(Integer owner) {
        MeHomeArtCollectionsFragment fragment = new MeHomeArtCollectionsFragment();
        Bundle argBundle = new Bundle();
        // putInt unboxes owner, so a null owner throws here.
        argBundle.putInt(ARG_OWNER, owner);
        fragment.setArguments(argBundle);
        return fragment;
    }

    /**
     * Request code for the certification screen; onActivityResult matches on it.
     */
    public static final int REQ_VERIFY = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on RESULT_OK for the certification request; a cancelled or other result
        // changes nothing.
        if(resultCode == Activity.RESULT_OK
                && requestCode == REQ_VERIFY){
            // 更新 User 实名认证状态
            mPresenter.mMe.setCert(2);
            // Rewrites the cached user under "me" with the new cert value. A fragment created
            // later deserializes it as certified and skips the prompt.
            SharedPreferences prefs = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("me", new JSONSerializer().deepSerialize(mPresenter.mMe));
            // commit writes synchronously, so the stored user is updated before the edit screen
            // opens.
            editor.commit();

            // 隐藏实名认证提示
            getActivity().findViewById(R.id.realNameVerifyTextView).setVisibility(View.GONE);

            // 跳转到创建作品集页
            Intent intent = new Intent(getContext(),MeHomeArtCollectionsEditActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only in newInstance; a fragment built another way has none here.
        mPresenter.mOwner = getArguments().getInt(ARG_OWNER);
        SharedPreferences prefs = getContext().getApplicationContext()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String meJsonString = prefs.getString("me", "");
        // mMe backs both the certification check on the add button and the ownership test on item
        // taps.
        mPresenter.mMe = new JSONDeserializer<User>().deserialize(meJsonString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_art_collections, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Runs after binding because it may hide the bound add button.
        initAddCollectionsButton();
        initRecyclerView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart refreshes the grid on return from the edit or works screens.
        mPresenter.loadCollections();
    }

    @OnClick({R.id.add_collections_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_collections_button:
                // 未实名，询问是否跳转到实名认证页
                if(mPresenter.mMe.getCert() == 0){
                    new MaterialDialog.Builder(getContext())
                            .title("认证")
                            .content("上传作品需要完成实名认证，是否现在进行实名认证？")
                            .positiveText("是")
                            .negativeText("否")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, DialogAction which) {
                                    Intent i = new Intent(getContext(), MeHomeRealnameCertActivity.class);
                                    // Started for a result so that onActivityResult can go on to
                                    // the edit screen after certification.
                                    startActivityForResult(i,REQ_VERIFY);
                                }
                            })
                            .show();
                }else{
                    StatService.trackCustomKVEvent(getContext(),"277",null);
                    // No extras are passed, so the edit screen's presenter keeps id 0 and creates
                    // a new collection.
                    Intent intent = new Intent(getContext(),MeHomeArtCollectionsEditActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    void initAddCollectionsButton() {
        // Hidden unless the stored me_id equals the owner being shown.
        if (!mPresenter.isAuthor()) {
            mCollectionsButton.setVisibility(View.GONE);
        }
    }

    void initRecyclerView() {
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    class Presenter {
        Integer mOwner;
        User mMe;
        ListCollectionAPI.Response mResponse = new ListCollectionAPI.Response();

        CollectionAdapter mCollectionAdapter;

        void loadCollections() {
            new ListCollectionAPI(mOwner).execute(getContext(),
                    new Consumer<ListCollectionAPI.Response>() {
                        @Override
                        public void doPostResponse(ListCollectionAPI.Response response) {
                            // Stores the response before building the adapter, because
                            // setupAdapter reads mResponse.
                            mResponse = response;
                            setupAdapter();
                        }
                    });
        }

        void setupAdapter() {
            // The response can arrive after the fragment is detached; isAdded skips touching the
            // views then.
            if (isAdded()) {
                // Each load builds a new adapter that replaces the whole list rather than updating
                // it.
                mCollectionAdapter = new CollectionAdapter(mResponse);
                mRecyclerView.setAdapter(mCollectionAdapter);
            }
        }

        boolean isAuthor() {
            return getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                    .getInt("me_id", 0) == mOwner;
        }

        class CollectionAdapter extends RecyclerView.Adapter<CollectionHolder> {
            /**
             * Holds its own reference, so a later load that reassigns Presenter.mResponse does not
             * change an adapter already in use.
             */
            private ListCollectionAPI.Response mResponse;

            public CollectionAdapter(ListCollectionAPI.Response response) {
                mResponse = response;
            }

            @Override
            public CollectionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View view = layoutInflater
                        .inflate(R.layout.item_art_collections, viewGroup, false);
                return new CollectionHolder(view);
            }

            @Override
            public void onBindViewHolder(CollectionHolder collectionHolder, int position) {
                // The position maps straight to the list index; getItemCount keeps it in range.
                ArtCollection artCollection = mResponse.getCollections().get(position);
                collectionHolder.bindItem(artCollection);
            }

            @Override
            public int getItemCount() {
                return mResponse.getCollections().size();
            }
        }
    }

    class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main_pic_image_view)
        ImageView mMainPicImageView;
        @BindView(R.id.name_text_view)
        TextView mNameTextView;
        @BindView(R.id.size_text_view)
        TextView mSizeTextView;
        /**
         * Set in bindItem and read on tap, so a tap opens whatever item the holder last showed.
         */
        private ArtCollection mItem;

        public CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(ArtCollection item) {
            mItem = item;

            // 主图
            Glide.with(itemView.getContext()).load(item.getMain_pic())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.bg_placeholder)).into(mMainPicImageView);
            // 名称
            mNameTextView.setText(item.getName());
            // 作品数
            mSizeTextView.setText(item.getSize().toString());
        }

        @OnClick(R.id.item_layout)
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.item_layout:
                    StatService.trackCustomKVEvent(getContext(),"279",null);
                    Intent intent = new Intent(getContext(), MeHomeArtWorksActivity.class);
                    intent.putExtra("id", mItem.getId());
                    intent.putExtra("name", mItem.getName());
                    // Compares the ids as strings, so ids of different boxed types still match by
                    // value: an owner of Integer 5 and a user id of Long 5 both give "5".
                    intent.putExtra("isMine",
                            mItem.getOwner().toString().equals(mPresenter.mMe.getId().toString()));
                    startActivity(intent);
                    break;
            }
        }
    }
}
