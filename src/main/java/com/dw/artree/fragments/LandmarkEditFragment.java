/*
 * Lets the user fill in a landmark's name, address, description, phone, open days and hours, then
 * posts it through one of two APIs chosen by the op value. newInstance puts the op and the
 * landmark into the fragment arguments. onCreateView reads them back and fills the form. The click
 * handlers change the form in place, and onFinishClicked copies it into the same Landmark and
 * sends it. The seven day views from days() are the shared state linking the loaded day flags to
 * the saved ones, so their order matters at both ends.
 */
package com.dw.artree.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.models.Landmark;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.Result;
import com.dw.artree.network.landmark.AddLandmarkAPI;
import com.dw.artree.network.landmark.AddLandmarkEditAPI;

/**
 * Adds a landmark (op 0) or proposes an edit of one (op 1): name, address, description, phone,
 * the days it opens and its hours.
 */
public class LandmarkEditFragment extends BaseFragment {

    /**
     * Keys shared by newInstance and onCreateView; a missing op reads back as 0 (add mode) and a
     * missing landmark as null.
     */
    private static final String ARG_OP = "op";
    private static final String ARG_LANDMARK = "landmark";

    ImageView mBackImageView;
    ImageView mHeadpicImageView;
    TextView mTitleTextView;
    TextView mFinishTextView;
    RelativeLayout mTitlebarLayout;
    EditText mNameEditText;
    EditText mLocationEditText;
    EditText mDescriptionEditText;
    EditText mTelEditText;
    TextView mMondayTextView;
    TextView mTuesdayTextView;
    TextView mWednesdayTextView;
    TextView mThursdayTextView;
    TextView mFridayTextView;
    TextView mSaturdayTextView;
    TextView mSundayTextView;
    EditText mOpenTimeEditText;
    EditText mCloseTimeEditText;
    LinearLayout mAuditLayout;
    TableRow mDayOfWeeks;

    /**
     * 0 selects add mode; any other value selects edit mode for the title, the audit layout and
     * the API that onFinishClicked calls.
     */
    private int mOp;
    /**
     * Never null after onCreateView; onFinishClicked writes the form into this object and sends
     * it.
     */
    private Landmark mLandmark;

    /**
     * Android keeps fragment arguments when it recreates the fragment, so the op and landmark
     * survive that. The landmark may be null; onCreateView then starts from an empty Landmark.
     */
    public static LandmarkEditFragment newInstance(int op, Landmark landmark) {
        Bundle args = new Bundle();
        args.putInt(ARG_OP, op);
        args.putParcelable(ARG_LANDMARK, landmark);
        LandmarkEditFragment fragment = new LandmarkEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = bindView(inflater.inflate(R.layout.fragment_landmark_edit, container, false));
        mOp = getArguments().getInt(ARG_OP);
        mLandmark = getArguments().getParcelable(ARG_LANDMARK);
        if (mLandmark == null) {
            mLandmark = new Landmark();
        }
        // Any op other than 0 gets the edit title and shows the audit layout; op 0 hides it.
        mTitleTextView.setText(mOp == 0 ? "添加地标" : "编辑地标");
        mAuditLayout.setVisibility(mOp == 0 ? View.GONE : View.VISIBLE);
        mNameEditText.setText(mLandmark.getName());
        mLocationEditText.setText(mLandmark.getAddress());
        mDescriptionEditText.setText(mLandmark.getDescription());
        mTelEditText.setText(mLandmark.getTel());
        mOpenTimeEditText.setText(mLandmark.getOpen_time());
        mCloseTimeEditText.setText(mLandmark.getClose_time());
        // Only a landmark that already has a picture shows one; this screen never changes it (see
        // onHeadpicClicked).
        if (mLandmark.getPic() != null) {
            Glide.with(this).load(mLandmark.getPic().getUrl()).into(mHeadpicImageView);
        }
        TextView[] days = days();
        // The flags are boxed Integers. The null check runs before the comparison so unboxing
        // never throws, and only 1 marks a day: Monday 1 selects it, while 0 or null leaves it
        // clear.
        Integer[] open = {mLandmark.getMonday(), mLandmark.getTuesday(), mLandmark.getWednesday(),
                mLandmark.getThursday(), mLandmark.getFriday(), mLandmark.getSaturday(), mLandmark.getSunday()};
        for (int i = 0; i < days.length; i++) {
            days[i].setSelected(open[i] != null && open[i] == 1);
        }
        return view;
    }

    /**
     * Fixed Monday-to-Sunday order: index i here matches index i of the flag array in onCreateView
     * and the setter at index i in onFinishClicked, so reordering one list shifts every day.
     */
    private TextView[] days() {
        return new TextView[]{mMondayTextView, mTuesdayTextView, mWednesdayTextView, mThursdayTextView,
                mFridayTextView, mSaturdayTextView, mSundayTextView};
    }

    /**
     * The selected state is the only record of the choice until onFinishClicked reads it.
     */
    void onDayOfWeekClicked(View view) {
        view.setSelected(!view.isSelected());
    }

    /**
     * The view must be an EditText or the cast in the callback throws. The picker opens at 09:00
     * in 24-hour mode and writes zero-padded text, e.g. hour 7 and minute 5 become "07:05".
     */
    void onTimeClicked(final View view) {
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                ((EditText) view).setText(String.format("%02d:%02d", hourOfDay, minute));
            }
        }, 9, 0, true).show();
    }

    /**
     * Closes the host activity without copying the form or sending anything.
     */
    void onBackClicked() {
        getActivity().finish();
    }

    /**
     * Only shows a hint; no picture is picked here.
     */
    void onHeadpicClicked() {
        Toast.makeText(getContext(), "地标图片在地标页更换", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies each field as typed, empty text included, turns each selected day into 1 and each
     * clear day into 0, then posts mLandmark with AddLandmarkAPI for op 0 or AddLandmarkEditAPI
     * otherwise.
     */
    void onFinishClicked() {
        mLandmark.setName(mNameEditText.getText().toString());
        mLandmark.setAddress(mLocationEditText.getText().toString());
        mLandmark.setDescription(mDescriptionEditText.getText().toString());
        mLandmark.setTel(mTelEditText.getText().toString());
        mLandmark.setOpen_time(mOpenTimeEditText.getText().toString());
        mLandmark.setClose_time(mCloseTimeEditText.getText().toString());
        TextView[] days = days();
        mLandmark.setMonday(days[0].isSelected() ? 1 : 0);
        mLandmark.setTuesday(days[1].isSelected() ? 1 : 0);
        mLandmark.setWednesday(days[2].isSelected() ? 1 : 0);
        mLandmark.setThursday(days[3].isSelected() ? 1 : 0);
        mLandmark.setFriday(days[4].isSelected() ? 1 : 0);
        mLandmark.setSaturday(days[5].isSelected() ? 1 : 0);
        mLandmark.setSunday(days[6].isSelected() ? 1 : 0);
        Consumer<Result> done = new Consumer<Result>() {
            @Override
            public void doPostResponse(Result response) {
                // The response can arrive after the fragment has left its activity, when
                // getContext and getActivity return null; returning early keeps them from being
                // used.
                if (!isAdded())
                    return;
                // Whatever Result arrives, this shows the toast for the current mode and closes
                // the screen.
                Toast.makeText(getContext(), mOp == 0 ? "地标已添加" : "编辑已提交审核", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        };
        if (mOp == 0) {
            new AddLandmarkAPI(mLandmark).execute(getContext(), (Consumer) done);
        } else {
            new AddLandmarkEditAPI(mLandmark).execute(getContext(), (Consumer) done);
        }
    }
}
