package com.dw.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a form's fields and tells the listener, on every change, whether all of them have text
 * (the caller restyles its button).
 */
public class CheckEditForButton {

    private final List<EditText> editTexts = new ArrayList<>();
    private EditTextChangeListener listener;

    /** The button is the caller's to restyle; it is not touched here. */
    public CheckEditForButton(View button) {
    }

    public void addEditText(EditText... fields) {
        for (EditText field : fields) {
            editTexts.add(field);
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null) listener.allHasContent(allHaveContent());
                }
            });
        }
    }

    private boolean allHaveContent() {
        for (EditText field : editTexts) {
            if (TextUtils.isEmpty(field.getText())) return false;
        }
        return true;
    }

    public void setListener(EditTextChangeListener listener) {
        this.listener = listener;
    }

    public interface EditTextChangeListener {
        void allHasContent(boolean hasContent);
    }
}
