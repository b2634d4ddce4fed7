/*
 * Binds the fragment's annotated fields to views of the inflated layout, wires their click
 * handlers, and undoes both in unbind. The constructor looks each view up by id through Utils,
 * which fails with a message naming the field when a view is missing or has another type. Views
 * that also take clicks are kept in fields so unbind can detach their listeners. Each listener is
 * a DebouncingOnClickListener that forwards to one handler on the target; both image views share
 * onImageClicked and both date fields share onDateListener.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class ExhibitionFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, after which it marks the bindings as released.
     */
    private ExhibitionFragment target;

    /**
     * One field for each view that has a click listener, held only so unbind can remove that
     * listener.
     */
    private View view2131755206;
    private View view2131755287;
    private View view2131755374;
    private View view2131755211;
    private View view2131755377;
    private View view2131755378;
    private View view2131755234;

    @UiThread
    public ExhibitionFragment_ViewBinding(final ExhibitionFragment target, View source) {
        this.target = target;

        View view;
        // Views that both fill a field and take clicks use findRequiredView and then castView;
        // field-only views use findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackClicked'");
        target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
        view2131755206 = view;
        // The debouncing listener ignores further clicks on any debounced view until the next
        // frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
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
        view = Utils.findRequiredView(source, R.id.main_pic_text_view, "field 'mMainPicTextView' and method 'onImageClicked'");
        target.mMainPicTextView = Utils.castView(view, R.id.main_pic_text_view, "field 'mMainPicTextView'", TextView.class);
        view2131755374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onImageClicked receives the clicked view, while the back, finish and description
                // handlers take no argument.
                target.onImageClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_pic_image_view, "field 'mMainPicImageView' and method 'onImageClicked'");
        target.mMainPicImageView = Utils.castView(view, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
        view2131755211 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageClicked(p0);
            }
        });
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
        target.mNameEidtText = Utils.findRequiredViewAsType(source, R.id.name_eidt_text, "field 'mNameEidtText'", EditText.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_day_edit_text, "field 'mStartDayEditText' and method 'onDateListener'");
        target.mStartDayEditText = Utils.castView(view, R.id.start_day_edit_text, "field 'mStartDayEditText'", EditText.class);
        view2131755377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked EditText is forwarded so the time picker can write the chosen date
                // into it.
                target.onDateListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_day_edit_text, "field 'mEndDayEditText' and method 'onDateListener'");
        target.mEndDayEditText = Utils.castView(view, R.id.end_day_edit_text, "field 'mEndDayEditText'", EditText.class);
        view2131755378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateListener(p0);
            }
        });
        target.mPriceEditText = Utils.findRequiredViewAsType(source, R.id.price_edit_text, "field 'mPriceEditText'", EditText.class);
        target.mLocationLabelTextView = Utils.findRequiredViewAsType(source, R.id.location_label_text_view, "field 'mLocationLabelTextView'", TextView.class);
        target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'mLocationTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.description_layout, "field 'mDescriptionLayout' and method 'onDescriptionClicked'");
        target.mDescriptionLayout = Utils.castView(view, R.id.description_layout, "field 'mDescriptionLayout'", RelativeLayout.class);
        view2131755234 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDescriptionClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionFragment target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field drops the fragment's references to the destroyed view tree.
        target.mBackImageView = null;
        target.mTitleTextView = null;
        target.mFinishTextView = null;
        target.mMainPicTextView = null;
        target.mMainPicImageView = null;
        target.mNameTextView = null;
        target.mNameEidtText = null;
        target.mTimeTextView = null;
        target.mStartDayEditText = null;
        target.mEndDayEditText = null;
        target.mPriceEditText = null;
        target.mLocationLabelTextView = null;
        target.mLocationTextView = null;
        target.mDescriptionTextView = null;
        target.mDescriptionLayout = null;

        // Each anonymous listener captures target, so removing the listeners also stops the views
        // from holding the fragment.
        view2131755206.setOnClickListener(null);
        view2131755206 = null;
        view2131755287.setOnClickListener(null);
        view2131755287 = null;
        view2131755374.setOnClickListener(null);
        view2131755374 = null;
        view2131755211.setOnClickListener(null);
        view2131755211 = null;
        view2131755377.setOnClickListener(null);
        view2131755377 = null;
        view2131755378.setOnClickListener(null);
        view2131755378 = null;
        view2131755234.setOnClickListener(null);
        view2131755234 = null;
    }
}
