/*
 * Edits the user's intro in a full-screen text field prefilled from the "intro" argument, which
 * gets focus and then the soft keyboard after a short delay. Back pops the back stack without
 * reporting anything. Finish sends the typed text to the host activity through
 * OnIntroFinishedListener and leaves navigation to it.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MeHomeInfoEditIntroFragment extends BaseFragment {

    private static final String ARG_INTRO = "intro";

    @BindView(R.id.intro_edit_text)
    EditText mIntroEditText;

    private String mIntro = "";

    /**
     * Set from the host context in onAttach; finish() calls it.
     */
    OnIntroFinishedListener mListener;

    public MeHomeInfoEditIntroFragment() {
        // required empty constructor
    }

    public static MeHomeInfoEditIntroFragment newInstance(String intro) {
        MeHomeInfoEditIntroFragment fragment = new MeHomeInfoEditIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INTRO, intro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnIntroFinishedListener, or this cast throws when the
        // fragment attaches.
        mListener = (OnIntroFinishedListener) context;

        // The argument replaces the "" default. setSelection in onCreateView needs it to be
        // non-null.
        mIntro = getArguments().getString(ARG_INTRO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me_home_info_edit_intro, container, false);
        ButterKnife.bind(this, view);

        mIntroEditText.setText(mIntro);
        mIntroEditText.setSelection(mIntro.length());
        mIntroEditText.requestFocus();

        Timer timer = new Timer();
        // Asks for the keyboard once, 500 ms after the view is created; the Timer is not
        // cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mIntroEditText.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mIntroEditText, 0);
            }
        }, 500);

        return view;
    }

    @OnClick({R.id.backImageView, R.id.finishTextView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                back();
                break;
            case R.id.finishTextView:
                finish();
                break;
        }
    }

    public void back() {
        // Pops back to the previous screen without calling the listener, so typed text is not
        // reported.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void finish() {
        String intro = mIntroEditText.getText().toString();
        // Does not pop or close anything itself; the host's onIntroFinished decides what happens
        // next.
        mListener.onIntroFinished(intro);
    }

    public interface OnIntroFinishedListener {
        void onIntroFinished(String intro);
    }
}
