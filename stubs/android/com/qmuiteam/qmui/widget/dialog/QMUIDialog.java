// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialog (not served on Maven Central):
// a dialog and the builders the code uses, with their content built in code.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(message);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(Color.DKGRAY);
            view.setPadding(dp(16), dp(12), dp(16), dp(12));
            parent.addView(view);
        }
    }

    public static class MenuDialogBuilder extends QMUIDialogBuilder<MenuDialogBuilder> {
        private final List<CharSequence> items = new ArrayList<>();
        private DialogInterface.OnClickListener listener;

        public MenuDialogBuilder(Context context) {
            super(context);
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            Collections.addAll(this.items, items);
            this.listener = listener;
            return this;
        }

        @Override
        protected void onCreateContent(final QMUIDialog dialog, ViewGroup parent) {
            for (int i = 0; i < items.size(); i++) {
                final int which = i;
                TextView item = new TextView(parent.getContext());
                item.setText(items.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setTextColor(Color.BLACK);
                item.setPadding(dp(16), dp(14), dp(16), dp(14));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
                parent.addView(item);
            }
        }
    }

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (editText.getParent() != null) {
                ((ViewGroup) editText.getParent()).removeView(editText);
            }
            parent.setPadding(dp(16), dp(8), dp(16), dp(8));
            parent.addView(editText);
        }
    }

    /** Inflates the layout given to {@link #setLayout(int)} into the content area. */
    public static class CustomDialogBuilder extends QMUIDialogBuilder {
        private int layoutId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            layoutId = layoutResId;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            if (layoutId != 0) {
                LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, true);
            }
        }
    }

    /** Puts the view from {@link #onBuildContent} in a ScrollView, so long content scrolls. */
    public static abstract class AutoResizeDialogBuilder extends QMUIDialogBuilder {

        public AutoResizeDialogBuilder(Context context) {
            super(context);
        }

        public abstract View onBuildContent(QMUIDialog dialog, ScrollView parent);

        @Override
        protected void onCreateContent(QMUIDialog dialog, ViewGroup parent) {
            ScrollView scrollView = new ScrollView(parent.getContext());
            View content = onBuildContent(dialog, scrollView);
            if (content != null) {
                scrollView.addView(content);
            }
            parent.addView(scrollView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
