/*
 * Lets the user create or edit an art collection's name and visibility, and delete an existing
 * one. In onCreate the Presenter reads id, name and visible from the host activity's intent
 * extras. onCreateView then binds the views, and initUI copies that state into the title, the name
 * field, the visibility buttons and the delete button. Visibility taps write the chosen level back
 * to the Presenter. The finish tap copies the typed name in, then saveOrUpdate adds or modifies
 * depending on whether id is 0. A successful add or modify closes the activity, and a confirmed
 * delete opens MeHomeActivity.
 */
package com.dw.artree.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dw.artree.R;
import com.dw.artree.activities.MeHomeActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.artwork.AddArtCollectionAPI;
import com.dw.artree.network.artwork.ModifyArtCollectionAPI;
import com.dw.artree.network.artwork.RemoveArtCollectionAPI;
import com.tencent.stat.StatService;

public class MeHomeArtCollectionsEditFragment extends BaseFragment {
    /**
     * Created with the fragment so that init in onCreate can fill it before initUI reads it in
     * onCreateView.
     */
    Presenter mPresenter = new Presenter();
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.name_edit_text)
    EditText mNameEditText;
    @BindView(R.id.all_text_view)
    TextView mAllTextView;
    @BindView(R.id.friend_text_view)
    TextView mFriendTextView;
    @BindView(R.id.me_text_view)
    TextView mMeTextView;
    @BindView(R.id.remove_text_view)
    TextView mRemoveTextView;

    public MeHomeArtCollectionsEditFragment() {
    }

    /**
     * Sets no arguments; the collection data comes from the activity's intent extras instead.
     */
    public static MeHomeArtCollectionsEditFragment newInstance() {
        MeHomeArtCollectionsEditFragment fragment = new MeHomeArtCollectionsEditFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onCreateView, because initUI reads id, name and visible from the
        // presenter.
        mPresenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_art_collections_edit, container,
                false);
        unbinder = ButterKnife.bind(this, view);

        // Needs the views bound on the line above.
        initUI();

        return view;
    }

    @OnClick({R.id.backImageView, R.id.all_text_view, R.id.finishTextView,
            R.id.me_text_view, R.id.friend_text_view, R.id.remove_text_view})
    public void onclick(View view){
        switch (view.getId()) {
            case R.id.backImageView:
                getActivity().finish();
                break;
            case R.id.me_text_view:
            case R.id.friend_text_view:
            case R.id.all_text_view:
                toggle((TextView) view);
                break;
            case R.id.finishTextView:
                StatService.trackCustomKVEvent(getContext(),"278",null);
                // The name is read from the field only at this tap, so saveOrUpdate sees the text
                // exactly as typed at that moment.
                mPresenter.name = mNameEditText.getText().toString();
                mPresenter.saveOrUpdate();
                break;
            case R.id.remove_text_view:
                mPresenter.remove();
                break;
        }
    }

    void initUI() {
        // A nonzero id means an existing collection, so the title switches to the edit wording;
        // otherwise the layout's title stays.
        if(mPresenter.id != 0){
            mTitleTextView.setText("编辑作品集");
        }

        mNameEditText.setText(mPresenter.name);

        // Tags hold the level each button stands for: 1 on the me button, 2 on the friend button,
        // 3 on the all button. toggle parses them back into Presenter.visible.
        mMeTextView.setTag(new Integer(1));
        mFriendTextView.setTag(new Integer(2));
        mAllTextView.setTag(new Integer(3));

        // Highlights the button for the saved level. With no extras, visible stays 3 and the all
        // button is selected. An extras bundle without a visible key gives 0, so no button is
        // highlighted.
        switch (mPresenter.visible) {
            case 1:
                toggle(mMeTextView);
                break;
            case 2:
                toggle(mFriendTextView);
                break;
            case 3:
                toggle(mAllTextView);
                break;
        }

        // Delete is offered only for a saved collection; INVISIBLE keeps its space in the layout.
        mRemoveTextView.setVisibility(mPresenter.id == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Sets the level first, then clears all three buttons before styling the tapped one, so
     * exactly one looks selected. Example: tapping the friend button parses tag 2, so visible
     * becomes 2.
     */
    void toggle(TextView textView){
        mPresenter.visible = Integer.valueOf(textView.getTag().toString());
        resetToggles();
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
    }

    void resetToggles(){
        mAllTextView.setTextColor(getResources().getColor(R.color.black));
        mAllTextView.setBackground(null);
        mFriendTextView.setTextColor(getResources().getColor(R.color.black));
        mFriendTextView.setBackground(null);
        mMeTextView.setTextColor(getResources().getColor(R.color.black));
        mMeTextView.setBackground(null);
    }

    class Presenter {
        /**
         * 0 marks a new collection; initUI and saveOrUpdate branch on it.
         */
        Long id = 0L;
        String name = "";
        /**
         * Defaults to 3, the level on the all button, when no extras are passed.
         */
        Integer visible = 3;

        void init(){
            Bundle bundle = getActivity().getIntent().getExtras();
            if(bundle != null){
                id = bundle.getLong("id");
                name = bundle.getString("name");
                visible = bundle.getInt("visible");
            }
        }

        void saveOrUpdate(){
            // An empty name sends no request and leaves the screen open.
            if(name.length() == 0) return;

            if (id == 0) {
                add();
            }else {
                update();
            }
        }

        void add() {
            new AddArtCollectionAPI(name, visible).execute(getContext(), new Consumer<AddArtCollectionAPI.Response>() {
                @Override
                public void doPostResponse(AddArtCollectionAPI.Response response) {
                    // The response can arrive after the fragment has left its activity; the check
                    // avoids calling finish on a missing activity.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        void update(){
            new ModifyArtCollectionAPI(id, name, visible).execute(getContext(), new Consumer<ModifyArtCollectionAPI.Response>() {
                @Override
                public void doPostResponse(ModifyArtCollectionAPI.Response response) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        void remove(){
            new MaterialDialog.Builder(getContext())
                    .content("是否要删除该作品集?")
                    .positiveText("是")
                    .negativeText("否")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, DialogAction which) {
                            // Runs only after the user confirms in the dialog.
                            new RemoveArtCollectionAPI(id).execute(getContext(), new Consumer<RemoveArtCollectionAPI.Response>() {
                                @Override
                                public void doPostResponse(RemoveArtCollectionAPI.Response response) {
                                    // On success this opens MeHomeActivity instead of finishing
                                    // the current one.
                                    Intent intent = new Intent(getContext(),MeHomeActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    })
                    .show();
        }
    }
}
