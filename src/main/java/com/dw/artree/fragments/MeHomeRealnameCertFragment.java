/*
 * Collects a real name and an identity number and submits them for real-name verification. The
 * back button closes the hosting activity. The finish button sends both fields through
 * CertRealNameAPI. When the reply's error_code is 200, it shows a success toast, sets the activity
 * result to RESULT_OK and closes the activity. Any other code shows the reply's error text and
 * leaves the form open for another try.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.me.CertRealNameAPI;

public class MeHomeRealnameCertFragment extends BaseFragment {
    @BindView(R.id.realname_edit_text) EditText mRealnameEditText;
    @BindView(R.id.identifier_edit_text) EditText mIdentifierEditText;

    public MeHomeRealnameCertFragment() {
    }

    public static MeHomeRealnameCertFragment newInstance() {
        MeHomeRealnameCertFragment fragment = new MeHomeRealnameCertFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_home_realname_cert,
                                     container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * One handler serves both buttons and dispatches on the clicked view's id.
     */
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

    private void back() {
        getActivity().finish();
    }

    /**
     * Sends the text exactly as typed, with no local checks, so empty fields are left to the
     * server to reject.
     */
    private void finish() {
        new CertRealNameAPI(mRealnameEditText.getText().toString(),
                            mIdentifierEditText.getText().toString())
                .execute(getContext(),
                         new Consumer<CertRealNameAPI.Response>() {
                             @Override
                             public void doPostResponse(
                                     CertRealNameAPI.Response response) {
                                 // The reply can arrive after the activity is gone; returning here
                                 // avoids using a null activity for the toast and result.
                                 if (getActivity() == null) {
                                     return;
                                 }
                                 if (response.getError_code() == 200) {
                                     Toast.makeText(getContext(),
                                                    "实名认证成功！",
                                                    Toast.LENGTH_SHORT).show();
                                     // RESULT_OK tells the activity that started this screen that
                                     // verification succeeded.
                                     getActivity().setResult(Activity.RESULT_OK);
                                     getActivity().finish();
                                 } else {
                                     Toast.makeText(getContext(),
                                                    response.getError(),
                                                    Toast.LENGTH_SHORT).show();
                                 }
                             }
                         });
    }
}
