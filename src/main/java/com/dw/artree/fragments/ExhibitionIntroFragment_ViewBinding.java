/*
 * Connects the fragment's annotated fields and handlers to the inflated layout. The constructor
 * finds each view by id, stores it in the fragment and attaches listeners that call the fragment's
 * methods. unbind reverses this: it clears the fragment's view fields and detaches each listener
 * so the views no longer reach the fragment. The view references kept here exist only so unbind
 * can detach those listeners.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.scrat.app.richtext.RichEditText;

public class ExhibitionIntroFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private ExhibitionIntroFragment target;

    private View backImageView;
    private View finishTextView;
    private View descriptionEditText;
    private TextWatcher descriptionTextWatcher;
    private View addImageView;

    @UiThread
    public ExhibitionIntroFragment_ViewBinding(final ExhibitionIntroFragment target, View source) {
        this.target = target;

        View view;

        // The lookup requires the view to be present, and the description text names the field and
        // method for the failure message.
        view = Utils.findRequiredView(source, R.id.back_image_view,
                "field 'mBackImageView' and method 'onBackClickListener'");
        target.mBackImageView = Utils.castView(view, R.id.back_image_view,
                "field 'mBackImageView'", ImageView.class);
        backImageView = view;
        // The debouncing listener drops rapid repeat clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClickListener(p0);
            }
        });

        // The title has no handler, so it is found and cast in one call and not kept here.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view,
                "field 'mTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.finish_text_view,
                "field 'mFinishTextView' and method 'onFinishClickListener'");
        target.mFinishTextView = Utils.castView(view, R.id.finish_text_view,
                "field 'mFinishTextView'", TextView.class);
        finishTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishClickListener(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.description_edit_text,
                "field 'mDescriptionEditText' and method 'onTextChangedListener'");
        target.mDescriptionEditText = Utils.castView(view, R.id.description_edit_text,
                "field 'mDescriptionEditText'", RichEditText.class);
        descriptionEditText = view;
        // Only onTextChanged forwards to the fragment; the before and after callbacks do nothing.
        descriptionTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam casts the CharSequence to the Editable that onTextChangedListener
                // takes, naming both methods and parameter index 0 if the cast fails.
                target.onTextChangedListener(Utils.castParam(p0, "onTextChanged", 0,
                        "onTextChangedListener", 0));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(descriptionTextWatcher);

        // add_image_fab has no field in the fragment, only a click handler, so only the view
        // holding the listener is kept.
        view = Utils.findRequiredView(source, R.id.add_image_fab,
                "method 'onAddImageListener'");
        addImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddImageListener();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExhibitionIntroFragment target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackImageView = null;
        target.mTitleTextView = null;
        target.mFinishTextView = null;
        target.mDescriptionEditText = null;

        backImageView.setOnClickListener(null);
        backImageView = null;
        finishTextView.setOnClickListener(null);
        finishTextView = null;
        ((TextView) descriptionEditText).removeTextChangedListener(descriptionTextWatcher);
        descriptionTextWatcher = null;
        descriptionEditText = null;
        addImageView.setOnClickListener(null);
        addImageView = null;
    }
}
