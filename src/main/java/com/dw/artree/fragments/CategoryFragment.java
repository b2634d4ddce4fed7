/*
 * Shows a category picker made of three tag groups: an "all" toggle, common categories and normal
 * categories. Its behaviour depends on the integer "from" extra on the hosting activity's intent.
 * onCreate stores that mode in the inner Presenter, and onCreateView binds the views, creates one
 * adapter per group and sets the mode-specific title and visible controls. onStart fetches the
 * category lists and, for some modes, then fetches the user's own categories before setupAdapter
 * fills the groups and asyncUI attaches listeners and reveals the content. The chosen categories
 * are either posted to the server before opening MainActivity, or handed back to the caller as an
 * activity result.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.activities.CategoryActivity;
import com.dw.artree.activities.MainActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Category;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.AddMyArtstyleAPI;
import com.dw.artree.network.me.MyCategoryLikeAPI;
import com.dw.artree.network.me.MyCategorySillAPI;
import com.dw.artree.network.system.ListCategoryAPI;
import com.dw.artree.views.adapters.TagAdapter;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.tencent.stat.StatService;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    /**
     * These view fields are assigned when onCreateView binds the layout and are set to null by
     * unbind. The asynchronous callbacks and listeners below all reach them.
     */
    @BindView(R.id.progress)
    ProgressRelativeLayout mProgress;
    @BindView(R.id.back_image_view)
    ImageView           mBackImageView;
    @BindView(R.id.all_flow_tag_layout)
    FlowTagLayout       mAllFlowTagLayout;
    @BindView(R.id.common_flow_tag_layout)
    FlowTagLayout       mCommonFlowTagLayout;
    @BindView(R.id.normal_flow_tag_layout)
    FlowTagLayout       mNormalFlowTagLayout;
    @BindView(R.id.titlebarLayout)
    RelativeLayout      mTitlebarLayout;
    @BindView(R.id.tip_text_view)
    TextView            mTipTextView;
    @BindView(R.id.skip_text_view)
    TextView            mSkipTextView;
    @BindView(R.id.finish_text_view)
    TextView            mFinishTextView;
    /**
     * Holds the mode, the category lists and the current selection for this fragment instance. Its
     * adapters are filled in later by onCreateView.
     */
    private Presenter presenter = new Presenter();

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because syncUI switches on mFrom. Fragment lifecycle order
        // guarantees this.
        presenter.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the lists are fetched again each time. Because it follows
        // onCreateView, the adapters and bound views exist before any response reaches
        // setupAdapter.
        presenter.loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View               view = inflater.inflate(R.layout.fragment_category, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        // Each FlowTagLayout gets its own adapter, and setupAdapter attaches them once data
        // arrives.
        presenter.mAllTagAdapter = new TagAdapter<Category>(inflater);
        presenter.mCommonTagAdapter = new TagAdapter<Category>(inflater);
        presenter.mOtherTagAdapter = new TagAdapter<Category>(inflater);
        // The loading state stays until asyncUI calls showContent. If mFrom matches no case, that
        // never happens.
        mProgress.showLoading();
        syncUI();
        return view;
    }

    @OnClick({R.id.back_image_view, R.id.finish_text_view, R.id.skip_text_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
            case R.id.finish_text_view:
                StatService.trackCustomKVEvent(getContext(), "206", null);
                // Mode 0 requires at least one pick before moving on, while modes 1 and 2 return
                // whatever is selected. Any other mode does nothing here, and mode 3 hides this
                // view anyway.
                switch (presenter.mFrom) {
                    case 0:
                        // calcCategoryIds rebuilds selectedCategoryIds from the current selection
                        // on each press.
                        presenter.calcCategoryIds();
                        // With nothing chosen, a long toast prompts the user to pick categories
                        // and the screen stays open.
                        if (0 == presenter.selectedCategoryIds.size()) {
                            Toast.makeText(getContext(), "请选择你感兴趣的艺术类别", Toast.LENGTH_LONG).show();
                        } else {
                            goMain();
                        }
                        break;
                    case 1:
                        // goInfoEdit recomputes the ids itself before returning them.
                        goInfoEdit();
                        break;
                    case 2:
                        goInfoEdit();
                        break;
                }
                break;
            case R.id.skip_text_view:
                StatService.trackCustomKVEvent(getContext(), "204", null);
                // Skipping saves nothing. Finishing the activity keeps back navigation from
                // returning to this screen.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Called only at the end of setupAdapter, so listeners are attached after the groups hold
     * their data. Artwork mode gets the single-select listener, and every other mode gets the
     * multi-select listener.
     */
    void asyncUI() {
        mAllFlowTagLayout.setOnTagSelectListener(allTagListerner);
        if (presenter.mFrom != CategoryActivity.FROM_ART_WORK) {
            mCommonFlowTagLayout.setOnTagSelectListener(tagMultiSelectListener);
            mNormalFlowTagLayout.setOnTagSelectListener(tagMultiSelectListener);
        } else {
            mCommonFlowTagLayout.setOnTagSelectListener(tagSingleSelectListener);
            mNormalFlowTagLayout.setOnTagSelectListener(tagSingleSelectListener);
        }

        mProgress.showContent();
    }

    void goBack() {
        getActivity().finish();
    }

    void goMain() {
        // Sends the selected ids with a first argument of 1. MainActivity opens only inside the
        // response callback, so navigation waits for the request to complete.
        new AddMyArtstyleAPI(1, presenter.selectedCategoryIds).execute(CategoryFragment.this.getContext(),
                new Consumer<AddMyArtstyleAPI.Response>() {
                    @Override
                    public void doPostResponse(AddMyArtstyleAPI.Response response) {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
    }

    void goInfoEdit() {
        presenter.calcCategoryIds();
        // A result is set only when at least one id is selected. Otherwise the activity finishes
        // with Android's default RESULT_CANCELED.
        if (presenter.selectedCategoryIds.size() != 0) {
            Intent data = new Intent();
            data.putIntegerArrayListExtra("selected_category_ids", presenter.selectedCategoryIds);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        getActivity().finish();

    }

    void goArtWork() {
        // If nothing was picked, the activity finishes without setting a result.
        if (presenter.mCategory != null) {
            Intent data = new Intent();
            data.putExtra("selected_category", presenter.mCategory);
            getActivity().setResult(Activity.RESULT_OK, data);

        }
        getActivity().finish();
    }

    /**
     * Mode 3 hides the "all" group together with the finish and skip views, because a single tap
     * returns the choice at once. Mode 0 hides back, and modes 1 and 2 hide skip.
     */
    void syncUI() {
        switch (presenter.mFrom) {
            case 0:
                mBackImageView.setVisibility(View.GONE);
                break;
            case 1:
                mTipTextView.setText("选择你喜爱的艺术类别");
                mSkipTextView.setVisibility(View.GONE);
                break;
            case 2:
                mTipTextView.setText("选择你擅长的艺术类别");
                mSkipTextView.setVisibility(View.GONE);
                break;
            case 3:
                mTipTextView.setText("选择作品的艺术类别");
                mAllFlowTagLayout.setVisibility(View.GONE);
                mFinishTextView.setVisibility(View.GONE);
                mSkipTextView.setVisibility(View.GONE);
                break;
        }

    }

    //
    // Listeners
    //
    private OnTagSelectListener allTagListerner = new OnTagSelectListener() {
        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> select) {
            StatService.trackCustomKVEvent(getContext(), "205", null);
            if (0 == select.size()) {
                mCommonFlowTagLayout.clearAllOption();
                mNormalFlowTagLayout.clearAllOption();
            } else {
                mCommonFlowTagLayout.checkAllOption();
                mNormalFlowTagLayout.checkAllOption();
            }
        }
    };
    /**
     * Keeps the "all" toggle in step with the two groups. For example, with 3 common and 5 normal
     * categories, count is 8. Selecting all 8 while "all" is unchecked checks it, and dropping to
     * 7 while it is checked clears it.
     */
    private OnTagSelectListener tagMultiSelectListener = new OnTagSelectListener() {
        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> select) {
            int count   = presenter.mCommons.size() + presenter.mNormals.size();
            int current = mCommonFlowTagLayout.getSelectedCount() + mNormalFlowTagLayout.getSelectedCount();
            if (0 == mAllFlowTagLayout.getSelectedCount()) {
                if (count == current) {
                    mAllFlowTagLayout.checkAllOption();
                }
            } else {
                if (count != current) {
                    mAllFlowTagLayout.clearAllOption();
                }
            }

        }
    };
    /**
     * Selecting a tag immediately stores it as mCategory and returns it through goArtWork, so the
     * user never confirms.
     */
    private OnTagSelectListener tagSingleSelectListener = new OnTagSelectListener() {
        @Override
        public void onItemSelect(FlowTagLayout parent, List<Integer> select) {
            presenter.mCategory = (Category) parent.getSelectedObject();
            goArtWork();
        }
    };

    //
    // Presenters
    //
    class Presenter {
        /**
         * Assigned in onCreateView. They stay null until then, and setupAdapter depends on them.
         */
        TagAdapter<Category> mAllTagAdapter;
        TagAdapter<Category> mCommonTagAdapter;
        TagAdapter<Category> mOtherTagAdapter;

        /**
         * 来自类型
         */
        Integer mFrom;
        /**
         * 其他艺术类型
         */
        List<Category> mNormals = new ArrayList<>();
        /***
         * 常用艺术类型
         */
        List<Category> mCommons = new ArrayList<>();

        /***
         * 我的喜欢艺术类型
         */
        List<Category> mLikes = new ArrayList<>();

        /***
         * 我的擅长艺术类型
         */
        List<Category> mSkills = new ArrayList<>();

        /***
         * 当前作品艺术类型
         */
        List<Category> mArtworks = new ArrayList<>();

        /***
         * 用户选中的类型
         */
        ArrayList<Integer> selectedCategoryIds = new ArrayList<>();

        /**
         * The single category picked in artwork mode, set by tagSingleSelectListener.
         */
        Category mCategory;


        void init() {
            // Defaults to -1 when the extra is absent, which matches none of the mode cases.
            mFrom = getActivity().getIntent().getIntExtra("from", -1);
        }

        void loadCategories() {
            // Once the lists arrive, the code branches on mode. Mode 0 shows them with no
            // preselection, modes 1 and 2 first fetch the user's own categories to preselect, and
            // mode 3 takes its preselection from the intent without another request.
            new ListCategoryAPI().execute(getContext(), new Consumer<ListCategoryAPI.Response>() {
                @Override
                public void doPostResponse(ListCategoryAPI.Response response) {
                    mNormals.clear();
                    mCommons.clear();
                    // The clear calls empty the previous list objects, and then the fields point
                    // at the lists the response returned.
                    mNormals = response.getNormals();
                    mCommons = response.getCommons();
                    switch (mFrom) {
                        case 0:
                            // multi-select mode
                            setupAdapter(null, 2);
                            break;
                        case 1:
                            loadMyCategoryLike();
                            break;
                        case 2:
                            loadMyCategorySkill();
                            break;
                        case 3:
                            loadCategoryArtworks();
                            break;
                    }


                }
            });
        }

        void loadMyCategoryLike() {
            new MyCategoryLikeAPI().execute(CategoryFragment.this.getContext(), new Consumer<MyCategoryLikeAPI.Response>() {
                @Override
                public void doPostResponse(MyCategoryLikeAPI.Response response) {
                    mLikes = response.getCategories();
                    // The liked categories become the preselected tags, shown in multi-select mode
                    // 2.
                    setupAdapter(mLikes, 2);
                }
            });
        }

        void loadMyCategorySkill() {
            new MyCategorySillAPI().execute(CategoryFragment.this.getContext(), new Consumer<MyCategorySillAPI.Response>() {
                @Override
                public void doPostResponse(MyCategorySillAPI.Response response) {
                    mSkills = response.getCategories();
                    // The skilled categories become the preselected tags, shown in multi-select
                    // mode 2.
                    setupAdapter(mSkills, 2);
                }
            });
        }

        void loadCategoryArtworks() {
            // The artwork's current category comes from the "category" extra. If it is absent,
            // mArtworks stays as it was and may be empty, so nothing is preselected.
            Category category = (Category) getActivity().getIntent().getSerializableExtra("category");
            if (category != null) {
                mArtworks.add(category);
            }
            // single-select mode
            setupAdapter(mArtworks, 1);
        }

        /**
         * Common tags come before normal ones; the selected ids replace the existing list contents.
         */
        void calcCategoryIds() {
            // Clearing first keeps repeated finish presses from piling up duplicate ids.
            selectedCategoryIds.clear();
            // Common selections come first and normal ones are appended. For example, common A (id
            // 4) and normal B (id 9) give [4, 9]. Every selected object is cast to Category.
            List<Object> selectCategories = mCommonFlowTagLayout.getSelectedObjects();
            selectCategories.addAll(mNormalFlowTagLayout.getSelectedObjects());
            for (int i = 0; i < selectCategories.size(); i++) {
                Category category = (Category) selectCategories.get(i);
                selectedCategoryIds.add(category.getId());
            }
        }


        /**
         * Applies one checked mode to all three groups, 2 for multi-select and 1 for
         * single-select. The "all" group is filled from Category.all() with nothing preselected,
         * while the other two groups receive the given preselection, which is null in mode 0.
         */
        void setupAdapter(List<Category> selects, int tagCheckedMode) {
            mAllFlowTagLayout.setAdapter(mAllTagAdapter);
            mAllTagAdapter.clearAndAddAll(Category.all(), new ArrayList<>());
            mAllFlowTagLayout.setTagCheckedMode(tagCheckedMode);

            mCommonFlowTagLayout.setAdapter(mCommonTagAdapter);
            mCommonFlowTagLayout.setTagCheckedMode(tagCheckedMode);
            mCommonTagAdapter.clearAndAddAll(mCommons, selects);

            mNormalFlowTagLayout.setTagCheckedMode(tagCheckedMode);
            mNormalFlowTagLayout.setAdapter(mOtherTagAdapter);
            mOtherTagAdapter.clearAndAddAll(mNormals, selects);

            // Attaching listeners and revealing content happen only after all three adapters hold
            // data.
            asyncUI();
        }

    }
}
