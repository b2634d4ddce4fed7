/*
 * Edits the user's education entry, or creates one if the server has none. onCreateView binds the
 * views and requests the list of experiences, showing a loading state until it answers. The first
 * entry is edited; if there is none, a fresh EducationExperience is made and mAdding is set.
 * updateUI fills the form from that entry, and the in-school buttons write 1 or 0 straight into
 * it. On finish the text fields, the spinner and that in-school value are sent, through
 * AddEducationAPI when adding or ModifyEducationAPI with the entry's id when editing, and the
 * fragment pops itself off the back stack when the response arrives.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.EducationExperience;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.experience.AddEducationAPI;
import com.dw.artree.network.experience.ModifyEducationAPI;
import com.dw.artree.network.experience.MyEducationExperienceAPI;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

public class MeHomeInfoEditEducationFragment extends BaseFragment {

    @BindView(R.id.progress) ProgressLinearLayout mProgress;
    @BindView(R.id.title_text_view) TextView mTitleTextView;
    @BindView(R.id.finishTextView) TextView mfinishTextView;
    @BindView(R.id.school_edit_text) EditText mSchoolEditText;
    @BindView(R.id.specialty_edit_text) EditText mSpecialtyEditText;
    @BindView(R.id.from_year_edit_text) EditText mFromYearEditText;
    @BindView(R.id.to_year_edit_text) EditText mToYearEditText;
    @BindView(R.id.in_yes_text_view) TextView mInYesTextView;
    @BindView(R.id.in_no_text_view) TextView mInNoTextView;
    @BindView(R.id.degree_spinner) Spinner mDegreeSpinner;

    /**
     * Decides which request is sent on save. It is true when the server listed no entries.
     */
    private boolean mAdding;
    /**
     * Entry being edited. It stays null until the list response arrives, and onclick relies on
     * that to ignore taps before then.
     */
    private EducationExperience mEduExperience;

    public MeHomeInfoEditEducationFragment() {
    }

    public static MeHomeInfoEditEducationFragment newInstance() {
        return new MeHomeInfoEditEducationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_info_edit_education, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadUIData();
        return view;
    }

    @OnClick({R.id.in_yes_text_view,
            R.id.in_no_text_view,
            R.id.backImageView,
            R.id.finishTextView})
    public void onclick(View view)
    {
        // Until loadUIData's response has arrived there is nothing to mark or save.
        if (mEduExperience == null && view.getId() != R.id.backImageView)
            return;
        switch (view.getId()) {
            case R.id.backImageView: {
                // Returns to the previous fragment without saving.
                getActivity().getSupportFragmentManager().popBackStack();
            } break;
            case R.id.finishTextView: {
                saveOrUpdateEduExperience();
            } break;
            case R.id.in_yes_text_view: {
                changeInSchool(true);
            } break;
            case R.id.in_no_text_view: {
                changeInSchool(false);
            } break;
        }
    }

    /**
     * Highlights the tapped choice and gives the other button the plain style, then records 1 for
     * yes or 0 for no on the entry. Only this recorded value, not the views, is sent on save.
     */
    private void changeInSchool(boolean in) {
        if (in) {
            mInYesTextView.setTextColor(getResources().getColor(R.color.white));
            mInYesTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
            mInNoTextView.setTextColor(getResources().getColor(R.color.black));
            // The green drawable is removed before the white fill is set, so the choice that was
            // not tapped loses the green style.
            mInNoTextView.setBackground(null);
            mInNoTextView.setBackgroundColor(getResources().getColor(R.color.white));
            mEduExperience.setIn_school(1);
        } else {
            mInNoTextView.setTextColor(getResources().getColor(R.color.white));
            mInNoTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
            mInYesTextView.setTextColor(getResources().getColor(R.color.black));
            mInYesTextView.setBackground(null);
            mInYesTextView.setBackgroundColor(getResources().getColor(R.color.white));
            mEduExperience.setIn_school(0);
        }

    }

    private void loadUIData() {
        mProgress.showLoading();
        new MyEducationExperienceAPI().execute(getContext(), new Consumer<MyEducationExperienceAPI.Response>() {
            @Override
            public void doPostResponse(MyEducationExperienceAPI.Response response) {
                // The response can arrive after the fragment is detached, when getActivity and the
                // views can no longer be used.
                if (!isAdded())
                    return;
                List<EducationExperience> experiences = response.getExperience();

                if (experiences.size() == 0) {
                    mAdding = true;
                    mEduExperience = new EducationExperience();
                } else {
                    mAdding = false;
                    // Only the first entry is edited; any others are left unchanged.
                    mEduExperience = experiences.get(0);
                }

                updateUI();
                // The loading state is replaced by the form only after the form is filled.
                mProgress.showContent();
            }
        });
    }

    private void updateUI() {

        // The spinner lists degree_array, and its positions serve as the degree codes. A stored
        // degree of 2 selects the third entry, and saving reads the position back as the degree.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.degree_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDegreeSpinner.setAdapter(adapter);


        // In adding mode the form stays as the layout defines it.
        if (mAdding) {
            mTitleTextView.setText("添加教育经历");
        } else {
            mTitleTextView.setText("编辑教育经历");

            String school = mEduExperience.getSchool();
            String specialty = mEduExperience.getSpecialty();
            Integer from_year = mEduExperience.getFrom_year();
            Integer to_year = mEduExperience.getTo_year();
            Integer in_school = mEduExperience.getIn_school();
            Integer degree = mEduExperience.getDegree();

            // An empty or missing value leaves the field's layout text as it is.
            if (school != null && school.length() != 0) {
                mSchoolEditText.setText(school);
            }

            if (specialty != null && specialty.length() != 0) {
                mSpecialtyEditText.setText(specialty);
            }

            if (from_year != null) {
                mFromYearEditText.setText(from_year.toString());
            }

            if (to_year != null) {
                mToYearEditText.setText(to_year.toString());
            }

            // Only the stored choice is highlighted. The other button keeps its layout style until
            // a tap.
            if (in_school != null) {
                if (in_school == 1) {
                    mInYesTextView.setTextColor(getResources().getColor(R.color.white));
                    mInYesTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
                } else {
                    mInNoTextView.setTextColor(getResources().getColor(R.color.white));
                    mInNoTextView.setBackground(getResources().getDrawable(R.drawable.bg_btn_green));
                }
            }

            // Degree 0 is skipped, which leaves the spinner at its default first position; that
            // position saves again as 0.
            if (degree != null && degree != 0) {
                mDegreeSpinner.setSelection(degree);
            }
        }
    }

    private void saveOrUpdateEduExperience() {
        String school         = mSchoolEditText.getText().toString();
        // The position index, which is saved as the degree code.
        int degree          = mDegreeSpinner.getSelectedItemPosition();
        String specialty      = mSpecialtyEditText.getText().toString();

        // An empty year field is sent as null; the year fields take digits only (their layout's
        // number input type), so Integer.valueOf reads what was typed.
        Integer fromYear =
                (mFromYearEditText.getText().toString().length() == 0) ? null :
                        Integer.valueOf(mFromYearEditText.getText().toString());

        Integer toYear =
                (mToYearEditText.getText().toString().length() == 0) ? null :
                        Integer.valueOf(mToYearEditText.getText().toString());

        // Taken from the entry, which was set when it loaded or by changeInSchool. In adding mode
        // with no tap, it is whatever the new entry holds.
        Integer in_school = mEduExperience.getIn_school();

        if (mAdding) {
            new AddEducationAPI(school, degree, specialty, fromYear, toYear, in_school)
                    .execute(getContext(), new Consumer<AddEducationAPI.Response>() {
                        @Override
                        public void doPostResponse(AddEducationAPI.Response response) {
                            // Checked because the request may finish after the user has left the
                            // screen.
                            if (isAdded())
                                getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
        } else {
            // The entry's id tells the server which record to modify.
            Integer id = mEduExperience.getId();
            new ModifyEducationAPI(id, school, degree, specialty, fromYear, toYear, in_school)
                    .execute(getContext(), new Consumer<ModifyEducationAPI.Response>() {
                        @Override
                        public void doPostResponse(ModifyEducationAPI.Response response) {
                            if (isAdded())
                                getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
        }
    }
}
