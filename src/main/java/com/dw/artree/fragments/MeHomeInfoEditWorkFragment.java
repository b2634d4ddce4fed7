/*
 * Shows a form for adding or editing the signed-in user's work experience and sends it to the
 * server. onCreateView binds the views and calls loadUIData, which shows a spinner and fetches the
 * user's work experiences. If the list is empty the form is in add mode with a new WorkExperience;
 * otherwise it edits the first entry. updateUI then fills the form and the content is shown. Until
 * that response arrives, onclick ignores every tap except back. The in-service toggles write into
 * the shared mWorkExperience, and finish sends an add or a modify request built from the form and
 * that object.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.WorkExperience;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.experience.AddWorkAPI;
import com.dw.artree.network.experience.ModifyWorkAPI;
import com.dw.artree.network.experience.MyWorkExperienceAPI;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

public class MeHomeInfoEditWorkFragment extends BaseFragment {

    @BindView(R.id.progress) ProgressLinearLayout mProgress;
    @BindView(R.id.titleTextView) TextView mTitleTextView;
    @BindView(R.id.finishTextView) TextView mfinishTextView;
    @BindView(R.id.unit_edit_text) EditText mUnitEditText;
    @BindView(R.id.trade_edit_text) EditText mTradeEditText;
    @BindView(R.id.from_year_edit_text) EditText mFromYearEditText;
    @BindView(R.id.to_year_edit_text) EditText mToYearEditText;
    @BindView(R.id.in_yes_text_view) TextView mInYesTextView;
    @BindView(R.id.in_no_text_view) TextView mInNoTextView;
    /**
     * Set together with mWorkExperience when the experience list arrives. True means the server
     * had no entries, so finish sends AddWorkAPI; false means finish sends ModifyWorkAPI with the
     * fetched entry's id.
     */
    private boolean mAdding;
    /**
     * Null until the experience request answers; until then onclick ignores every tap but back.
     */
    private WorkExperience mWorkExperience;

    public static MeHomeInfoEditWorkFragment newInstance() {
        return new MeHomeInfoEditWorkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_info_edit_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadUIData();
        return view;
    }

    @OnClick({R.id.backImageView, R.id.in_yes_text_view, R.id.in_no_text_view, R.id.finishTextView})
    public void onclick(View view) {
        // Without this guard, the toggle and finish paths would dereference mWorkExperience while
        // it is still null.
        if (mWorkExperience == null && view.getId() != R.id.backImageView)
            return;
        switch (view.getId()){
            case R.id.backImageView:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.finishTextView:
                saveOrUpdateEduExperience();
                break;
            case R.id.in_yes_text_view:
                changeInService(true);
                break;
            case R.id.in_no_text_view:
                changeInService(false);
                break;
        }
    }

    /**
     * Highlights the chosen option with white text on the green drawable and resets the other
     * option to black text on plain white. It stores 1 for yes and 2 for no in mWorkExperience,
     * which saveOrUpdateEduExperience reads back as the in-service value.
     */
    private void changeInService(boolean in){
        if(in){
            mInYesTextView.setTextColor(getResources().getColor(R.color.white));
            mInYesTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
            mInNoTextView.setTextColor(getResources().getColor(R.color.black));
            // The drawable is cleared before the plain white colour is set, so no earlier green
            // background stays behind.
            mInNoTextView.setBackground(null);
            mInNoTextView.setBackgroundColor(getResources().getColor(R.color.white));

            mWorkExperience.setIn_service(1);
        }else{
            mInNoTextView.setTextColor(getResources().getColor(R.color.white));
            mInNoTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
            mInYesTextView.setTextColor(getResources().getColor(R.color.black));
            mInYesTextView.setBackground(null);
            mInYesTextView.setBackgroundColor(getResources().getColor(R.color.white));

            mWorkExperience.setIn_service(2);
        }
    }

    private void loadUIData() {
        mProgress.showLoading();
        new MyWorkExperienceAPI().execute(getContext(), new Consumer<MyWorkExperienceAPI.Response>() {
            @Override
            public void doPostResponse(MyWorkExperienceAPI.Response response) {
                // The response can arrive after the user has left this screen. getResources() and
                // the views cannot be used on a detached fragment.
                if (!isAdded())
                    return;
                List<WorkExperience> experiences = response.getExperience();
                // Only the first entry is ever edited, even if the server returns several.
                if (experiences.size() == 0){
                    mAdding = true;
                    mWorkExperience = new WorkExperience();
                }else{
                    mAdding = false;
                    mWorkExperience = experiences.get(0);
                }
                updateUI();
                mProgress.showContent();
            }
        });
    }

    /**
     * In add mode every field stays blank. In edit mode, only non-null, non-empty values are
     * copied into the form. An in-service value of 1 highlights yes, any other non-null value
     * highlights no, and null leaves both options plain.
     */
    private void updateUI() {
        if(mAdding){
            mTitleTextView.setText("添加工作经历");
        } else{
            mTitleTextView.setText("编辑工作经历");
            String unit = mWorkExperience.getUnit();
            String trade = mWorkExperience.getTrade();
            Integer from_year = mWorkExperience.getFrom_year();
            Integer to_year = mWorkExperience.getTo_year();
            Integer in_service = mWorkExperience.getIn_service();
            if(unit != null && unit.length() != 0)
                mUnitEditText.setText(unit);
            if(trade != null && trade.length() != 0)
                mTradeEditText.setText(trade);
            if(from_year != null)
                mFromYearEditText.setText(from_year.toString());
            if(to_year != null)
                mToYearEditText.setText(to_year.toString());
            if(in_service != null){
                if(in_service == 1){
                    mInYesTextView.setTextColor(getResources().getColor(R.color.white));
                    mInYesTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
                }else{
                    mInNoTextView.setTextColor(getResources().getColor(R.color.white));
                    mInNoTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
                }
            }
        }
    }

    private void saveOrUpdateEduExperience(){
        // Blank year fields are sent as null; the year fields take digits only (their layout's
        // number input type), so Integer.valueOf reads what was typed.
        String unit = mUnitEditText.getText().toString();
        String trade = mTradeEditText.getText().toString();
        Integer fromYear = null;
        if(mFromYearEditText.getText().toString().length() != 0)
            fromYear = Integer.valueOf(mFromYearEditText.getText().toString());
        Integer toYear = null;
        if(mToYearEditText.getText().toString().length() != 0)
            toYear = Integer.valueOf(mToYearEditText.getText().toString());
        // This is the value the server sent or the last toggle tapped. On a new entry that was
        // never toggled, it is sent as null.
        Integer in_servcie = mWorkExperience.getIn_service();

        if(mAdding){
            new AddWorkAPI(unit, trade, fromYear,toYear, in_servcie).execute(getContext(), new Consumer<AddWorkAPI.Response>() {
                @Override
                public void doPostResponse(AddWorkAPI.Response response) {
                    // The screen closes only after the server answers, unless the user has left
                    // it already; nothing here handles a failed request.
                    if (isAdded())
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }else{
            // The id of the fetched first entry tells the server which record to overwrite.
            Integer id = mWorkExperience.getId();
            new ModifyWorkAPI(id, unit, trade, fromYear,toYear, in_servcie).execute(getContext(), new Consumer<ModifyWorkAPI.Response>() {
                @Override
                public void doPostResponse(ModifyWorkAPI.Response response) {
                    if (isAdded())
                        getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
    }
}
