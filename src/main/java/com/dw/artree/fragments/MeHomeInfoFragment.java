/*
 * Shows a read-only summary of a user's profile: city, education, work, teacher, skill, liked
 * style and introduction. newInstance stores the User as a serializable argument and onCreate
 * reads it back, so the fragment must be created through newInstance. onCreateView fills each row
 * from that user, and collapses a row to zero height when its data is empty. The education and
 * work rows join the first entry's fields with " / ", and "-" stands for any missing part.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.EducationExperience;
import com.dw.artree.models.User;
import com.dw.artree.models.WorkExperience;
import com.dw.artree.utils.Strings;

public class MeHomeInfoFragment extends BaseFragment {

    @BindView(R.id.city_layout) LinearLayout mCityLayout;
    @BindView(R.id.location_text_view) TextView mLocationTextView;
    @BindView(R.id.edu_layout) LinearLayout mEduLayout;
    @BindView(R.id.edu_text_view) TextView mEduTextView;
    @BindView(R.id.work_layout) LinearLayout mWorkLayout;
    @BindView(R.id.work_text_view) TextView mWorkTextView;
    @BindView(R.id.study_layout) LinearLayout mStudyLayout;
    @BindView(R.id.study_with_text_view) TextView mStudyWithTextView;
    @BindView(R.id.skill_layout) LinearLayout mSkillLayout;
    @BindView(R.id.skill_text_view) TextView mSkillTextView;
    @BindView(R.id.like_layout) LinearLayout mLikeLayout;
    @BindView(R.id.like_text_view) TextView mLikeTextView;
    @BindView(R.id.intro_layout) LinearLayout mIntroLayout;
    @BindView(R.id.intro_text_view) TextView mIntroTextView;
    /**
     * onCreate replaces this placeholder with the User from the arguments bundle.
     */
    private User user = new User();

    public static MeHomeInfoFragment newInstance(User user) {
        Bundle arg = new Bundle();
        arg.putSerializable("user",user);
        MeHomeInfoFragment fragment = new MeHomeInfoFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built by newInstance, so this line would
        // throw.
        user = (User) getArguments().getSerializable("user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        //现居城市
        if(Strings.isNotEmpty(user.getCity())){
            mLocationTextView.setText(user.getCity());
        }else{
            // The height is set to 0 while the view is freshly inflated and not yet measured, so
            // the row is laid out collapsed without a requestLayout call.
            mCityLayout.getLayoutParams().height = 0;
        }

        //教育经历
        StringBuffer edu = new StringBuffer();
        // The education list is assumed non-null. For example, school "A", no degree, years 2010
        // and 2014, and no specialty print as "A / - / 2010-2014 / -".
        if(user.getEducation().size() != 0){
            EducationExperience educationExperience = user.getEducation().get(0);
            if(Strings.isNotEmpty(educationExperience.getSchool())){
                edu.append(educationExperience.getSchool());
            }else{
                edu.append("-");
            }
            edu.append(" / ");
            if(Strings.isNotEmpty(educationExperience.getDegree_name())){
                edu.append(educationExperience.getDegree_name());
            }else{
                edu.append("-");
            }
            edu.append(" / ");
            if(educationExperience.getFrom_year() == null && educationExperience.getTo_year() == null){
                edu.append("-");
            }else{
                // If only one year is set, the other prints as "-".
                edu.append(educationExperience.getFrom_year() == null ? "-" : educationExperience.getFrom_year())
                        .append("-")
                        .append(educationExperience.getTo_year() == null ? "-" : educationExperience.getTo_year());
            }
            edu.append(" / ");
            if(Strings.isNotEmpty(educationExperience.getSpecialty())){
                edu.append(educationExperience.getSpecialty());
            }else{
                edu.append("-");
            }
            mEduTextView.setText(edu);
        }else{
            mEduLayout.getLayoutParams().height = 0;
        }

        //工作经历
        StringBuffer work = new StringBuffer();
        // The same format as education, without the specialty part. For example, unit "X", no
        // trade, from 2015 and no end year print as "X / - / 2015--".
        if(user.getExperience().size() != 0){
            WorkExperience workExperience = user.getExperience().get(0);
            if(Strings.isNotEmpty(workExperience.getUnit())){
                work.append(workExperience.getUnit());
            }else{
                work.append("-");
            }
            work.append(" / ");
            if(Strings.isNotEmpty(workExperience.getTrade())){
                work.append(workExperience.getTrade());
            }else{
                work.append("-");
            }
            work.append(" / ");
            if(workExperience.getFrom_year() == null && workExperience.getTo_year() == null){
                work.append("-");
            }else{
                work.append(workExperience.getFrom_year() == null ? "-" : workExperience.getFrom_year())
                        .append("-")
                        .append(workExperience.getTo_year() == null ? "-" : workExperience.getTo_year());
            }
            mWorkTextView.setText(work);
        }else{
            mWorkLayout.getLayoutParams().height = 0;
        }

        //师从
        if(Strings.isNotEmpty(user.getStudy_with())){
            mStudyWithTextView.setText(user.getStudy_with());
        }else{
            mStudyLayout.getLayoutParams().height = 0;
        }

        //擅长领域
        if(Strings.isNotEmpty(user.getArtstyle_skill())){
            mSkillTextView.setText(user.getArtstyle_skill());
        }else{
            mSkillLayout.getLayoutParams().height = 0;
        }

        //喜欢风格
        if(Strings.isNotEmpty(user.getArtstyle_like())){
            mLikeTextView.setText(user.getArtstyle_like());
        }else{
            mLikeLayout.getLayoutParams().height = 0;
        }

        //个人简介
        if(Strings.isNotEmpty(user.getDescription())){
            mIntroTextView.setText(user.getDescription());
        }else{
            mIntroLayout.getLayoutParams().height = 0;
        }

        return view;
    }
}
