/*
 * Wires a LandmarkEditFragment to its inflated layout. The constructor looks up twenty views by
 * id, stores each in a field of the fragment, and attaches click listeners that forward to the
 * fragment's handler methods. Views that get a click handler are also kept in this object's own
 * fields, so that unbind can later detach their listeners. The constructor runs once, on the UI
 * thread, after the layout exists; unbind may run at most once after that, and a second call
 * throws. The seven weekday views share one handler and the two time fields share another, and
 * each handler receives the clicked view.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class LandmarkEditFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private LandmarkEditFragment target;

    /**
     * This field and the next eleven hold only the twelve views that got click listeners, so
     * unbind can clear exactly those listeners.
     */
    private View view2131755206;

    private View view2131755395;

    private View view2131755287;

    private View view2131755400;

    private View view2131755401;

    private View view2131755402;

    private View view2131755403;

    private View view2131755404;

    private View view2131755405;

    private View view2131755406;

    private View view2131755407;

    private View view2131755408;

    @UiThread
    public LandmarkEditFragment_ViewBinding(final LandmarkEditFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source. The quoted text, naming the
        // field and the method, is used only in that error message.
        view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackClicked'");
        // castView checks that the found view is an ImageView and throws otherwise, so the field
        // always matches its declared type.
        target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
        view2131755206 = view;
        // DebouncingOnClickListener drops any click, on this or any other debounced view, that
        // arrives before the re-enable step it posts to the main thread has run. A quick double
        // tap therefore calls onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.headpic_image_view, "field 'mHeadpicImageView' and method 'onHeadpicClicked'");
        target.mHeadpicImageView = Utils.castView(view, R.id.headpic_image_view, "field 'mHeadpicImageView'", ImageView.class);
        view2131755395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadpicClicked();
            }
        });
        // Views without a click handler are looked up and type-checked in one call. They are not
        // remembered here, because unbind only has to null the fragment's field.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.finish_text_view, "field 'mFinishTextView' and method 'onFinishClicked'");
        target.mFinishTextView = Utils.castView(view, R.id.finish_text_view, "field 'mFinishTextView'", TextView.class);
        view2131755287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClicked();
            }
        });
        target.mTitlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebarLayout, "field 'mTitlebarLayout'", RelativeLayout.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);
        target.mLocationEditText = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'mLocationEditText'", EditText.class);
        target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'mDescriptionEditText'", EditText.class);
        target.mTelEditText = Utils.findRequiredViewAsType(source, R.id.tel_edit_text, "field 'mTelEditText'", EditText.class);
        // All seven weekday views forward to onDayOfWeekClicked and pass the clicked view p0, so
        // that one handler must tell the days apart by that argument.
        view = Utils.findRequiredView(source, R.id.monday_text_view, "field 'mMondayTextView' and method 'onDayOfWeekClicked'");
        target.mMondayTextView = Utils.castView(view, R.id.monday_text_view, "field 'mMondayTextView'", TextView.class);
        view2131755400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tuesday_text_view, "field 'mTuesdayTextView' and method 'onDayOfWeekClicked'");
        target.mTuesdayTextView = Utils.castView(view, R.id.tuesday_text_view, "field 'mTuesdayTextView'", TextView.class);
        view2131755401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wednesday_text_view, "field 'mWednesdayTextView' and method 'onDayOfWeekClicked'");
        target.mWednesdayTextView = Utils.castView(view, R.id.wednesday_text_view, "field 'mWednesdayTextView'", TextView.class);
        view2131755402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thursday_text_view, "field 'mThursdayTextView' and method 'onDayOfWeekClicked'");
        target.mThursdayTextView = Utils.castView(view, R.id.thursday_text_view, "field 'mThursdayTextView'", TextView.class);
        view2131755403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.friday_text_view, "field 'mFridayTextView' and method 'onDayOfWeekClicked'");
        target.mFridayTextView = Utils.castView(view, R.id.friday_text_view, "field 'mFridayTextView'", TextView.class);
        view2131755404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saturday_text_view, "field 'mSaturdayTextView' and method 'onDayOfWeekClicked'");
        target.mSaturdayTextView = Utils.castView(view, R.id.saturday_text_view, "field 'mSaturdayTextView'", TextView.class);
        view2131755405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sunday_text_view, "field 'mSundayTextView' and method 'onDayOfWeekClicked'");
        target.mSundayTextView = Utils.castView(view, R.id.sunday_text_view, "field 'mSundayTextView'", TextView.class);
        view2131755406 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDayOfWeekClicked(p0);
            }
        });
        // Both time fields are EditTexts but are wired for clicks. They pass the clicked view, so
        // onTimeClicked can tell the opening time from the closing time.
        view = Utils.findRequiredView(source, R.id.open_time_edit_text, "field 'mOpenTimeEditText' and method 'onTimeClicked'");
        target.mOpenTimeEditText = Utils.castView(view, R.id.open_time_edit_text, "field 'mOpenTimeEditText'", EditText.class);
        view2131755407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_time_edit_text, "field 'mCloseTimeEditText' and method 'onTimeClicked'");
        target.mCloseTimeEditText = Utils.castView(view, R.id.close_time_edit_text, "field 'mCloseTimeEditText'", EditText.class);
        view2131755408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        target.mAuditLayout = Utils.findRequiredViewAsType(source, R.id.audit_layout, "field 'mAuditLayout'", LinearLayout.class);
        target.mDayOfWeeks = Utils.findRequiredViewAsType(source, R.id.day_of_weeks, "field 'mDayOfWeeks'", TableRow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field first, so a second call hits the null
        // check and throws IllegalStateException instead of nulling fields twice.
        LandmarkEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the fragment drop its references to the old view
        // hierarchy; reading these fields after unbind yields null.
        target.mBackImageView = null;
        target.mHeadpicImageView = null;
        target.mTitleTextView = null;
        target.mFinishTextView = null;
        target.mTitlebarLayout = null;
        target.mNameEditText = null;
        target.mLocationEditText = null;
        target.mDescriptionEditText = null;
        target.mTelEditText = null;
        target.mMondayTextView = null;
        target.mTuesdayTextView = null;
        target.mWednesdayTextView = null;
        target.mThursdayTextView = null;
        target.mFridayTextView = null;
        target.mSaturdayTextView = null;
        target.mSundayTextView = null;
        target.mOpenTimeEditText = null;
        target.mCloseTimeEditText = null;
        target.mAuditLayout = null;
        target.mDayOfWeeks = null;

        // Removing each listener breaks the link from the view back to the fragment through the
        // captured target. The view field is then cleared as well.
        view2131755206.setOnClickListener(null);
        view2131755206 = null;
        view2131755395.setOnClickListener(null);
        view2131755395 = null;
        view2131755287.setOnClickListener(null);
        view2131755287 = null;
        view2131755400.setOnClickListener(null);
        view2131755400 = null;
        view2131755401.setOnClickListener(null);
        view2131755401 = null;
        view2131755402.setOnClickListener(null);
        view2131755402 = null;
        view2131755403.setOnClickListener(null);
        view2131755403 = null;
        view2131755404.setOnClickListener(null);
        view2131755404 = null;
        view2131755405.setOnClickListener(null);
        view2131755405 = null;
        view2131755406.setOnClickListener(null);
        view2131755406 = null;
        view2131755407.setOnClickListener(null);
        view2131755407 = null;
        view2131755408.setOnClickListener(null);
        view2131755408 = null;
    }
}
