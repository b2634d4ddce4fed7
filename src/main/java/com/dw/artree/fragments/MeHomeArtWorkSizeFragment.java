/*
 * Edits an artwork's length, width and height as whole numbers and hands them back to the calling
 * activity. The fields start from the intent's l, w and h extras, or 0 when an extra is absent.
 * Finish parses them and returns them under the same keys with RESULT_OK, while back closes the
 * screen without setting a result.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;

public class MeHomeArtWorkSizeFragment extends BaseFragment {


  public static MeHomeArtWorkSizeFragment newInstance() {
    MeHomeArtWorkSizeFragment fragment = new MeHomeArtWorkSizeFragment();
    return fragment;
  }


  @BindView(R.id.length_edit_text)
  EditText mLengthEditText;
  @BindView(R.id.width_edit_text)
  EditText mWidthEditText;
  @BindView(R.id.height_edit_text)
  EditText mHeightEditText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_me_home_art_work_size, container, false);
    unbinder = ButterKnife.bind(this, view);

    int l = getActivity().getIntent().getIntExtra("l", 0);
    int w = getActivity().getIntent().getIntExtra("w", 0);
    int h = getActivity().getIntent().getIntExtra("h", 0);
    mLengthEditText.setText(l + "");
    mWidthEditText.setText(w + "");
    mHeightEditText.setText(h + "");
    // Puts the cursor after the prefilled number, so typing appends to it.
    mLengthEditText.setSelection(mLengthEditText.getText().length());
    mWidthEditText.setSelection(mWidthEditText.getText().length());
    mHeightEditText.setSelection(mHeightEditText.getText().length());
    return view;

  }


  @OnClick({R.id.back_image_view, R.id.finish_text_view})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_image_view:
        getActivity().finish();
        break;
      case R.id.finish_text_view:
        Intent data = new Intent();

        String lstr = mLengthEditText.getText().toString();
        String wstr = mWidthEditText.getText().toString();
        String hstr = mHeightEditText.getText().toString();
        Integer l;
        Integer w;
        Integer h;
        try {
          // An empty field counts as 0. Text that is not a valid int, such as "12.5" or a value
          // past 2147483647, throws and is caught below.
          l = lstr.length() == 0 ? 0 : Integer.valueOf(lstr.toString());
          w = wstr.length() == 0 ? 0 : Integer.valueOf(wstr.toString());
          h = hstr.length() == 0 ? 0 : Integer.valueOf(hstr.toString());
        } catch (NumberFormatException e) {
          // Stay on this screen so the entered sizes can be corrected.
          return;
        }

        // The keys match the ones read in onCreateView, so sizes round-trip through the same
        // intent keys.
        data.putExtra("l", l);
        data.putExtra("w", w);
        data.putExtra("h", h);


        getActivity().setResult(Activity.RESULT_OK, data);

        getActivity().finish();
        break;
    }
  }
}
