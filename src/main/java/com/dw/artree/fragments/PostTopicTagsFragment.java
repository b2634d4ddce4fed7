/*
 * Lets the user pick one hot topic tag and return it to the calling activity. Each onStart fetches
 * the hot tags over the network behind a progress dialog. The presenter then builds a
 * single-choice FlowTagLayout adapter over them, and selecting a tag stores it in the presenter.
 * The finish button returns the stored tag with an OK result, while Back finishes without a
 * result.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.HotTag;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.system.ListHotTag;
import com.dw.artree.widgets.IOSProgressBar;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PostTopicTagsFragment extends BaseFragment {

    /**
     * Intent extra key under which the selected HotTag is returned.
     */
    public static final String EXTRA_SELECTED_HOT_TAG = "selected_hot_tag";

    @BindView(R.id.tag_layout)
    FlowTagLayout mTagLayout;
    @BindView(R.id.progress)
    ProgressLinearLayout mProgress;

    Presenter mPresenter = new Presenter();
    IOSProgressBar mProcess;

    public PostTopicTagsFragment() {
    }

    public static PostTopicTagsFragment newInstance() {
        return new PostTopicTagsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProcess = new IOSProgressBar(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_topic_tags, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the fragment refetches the tags and replaces
        // the adapter, while mSelectedHotTag keeps its last value.
        mPresenter.loadHotTags();
    }

    @OnClick({R.id.back_image_view, 2131755287, 2131755604})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                getActivity().finish();
                break;
            case R.id.finish_text_view:
                // Without a selection the activity still finishes, but with no result set.
                if (mPresenter.mSelectedHotTag != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_HOT_TAG, mPresenter.mSelectedHotTag);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                getActivity().finish();
                break;
        }
    }

    class Presenter {
        List<HotTag> mHotTags = new ArrayList<>();

        HotTag mSelectedHotTag;

        void loadHotTags() {
            mProcess.show(getContext(), "正在加载...");
            new ListHotTag().execute(getContext(), new Consumer<ListHotTag.Response>() {
                @Override
                public void doPostResponse(ListHotTag.Response response) {
                    // Replaces the list as a whole; the adapter built next holds this list.
                    mHotTags = response.getHot_tags();

                    setupAdapter();
                    mProcess.hide();
                }
            });
        }

        void setupAdapter() {
            HotTagAdapter hotTagAdapter = new HotTagAdapter(mHotTags);
            mTagLayout.setAdapter(hotTagAdapter);
            // Single-checked mode allows at most one selected tag at a time, so getSelectedObject
            // below yields a single HotTag.
            mTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            hotTagAdapter.notifyDataSetChanged();
            mTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                    // Stores whatever the layout reports as selected; the finish handler returns
                    // it only when it is non-null.
                    mPresenter.mSelectedHotTag = (HotTag) parent.getSelectedObject();
                }
            });
        }

        class HotTagAdapter extends BaseAdapter {

            List<HotTag> mHotTags;

            public HotTagAdapter(List<HotTag> hotTags) {
                mHotTags = hotTags;
            }

            @Override
            public int getCount() {
                return mHotTags.size();
            }

            @Override
            public Object getItem(int i) {
                return mHotTags.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every item reports id 0, so ids cannot tell tags apart.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each call inflates a new row and ignores the view passed in for reuse.
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null parent, the root layout parameters from item_hot_tag are not
                // applied.
                View v = inflater.inflate(R.layout.item_hot_tag, null);
                TextView tv = v.findViewById(R.id.tv_tag);

                HotTag hotTag = mHotTags.get(i);
                // Shows the name of the tag nested in each HotTag.
                tv.setText(hotTag.getTag().getName());
                return v;
            }
        }
    }
}
