// Stand-in for AlertView (com.bigkoo.alertview.AlertView).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dialog with a title, a message, a button per destructive text and a cancel button. */
public class AlertView {
    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet, Alert
    }

    private final Builder builder;
    private AlertDialog dialog;

    private AlertView(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows an AlertDialog in this stub; the library instead adds its own view over the activity's
     * content view.
     */
    public void show() {
        Context context = builder.context;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(builder.style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < builder.destructive.size(); i++) {
            buttons.addView(button(context, builder.destructive.get(i), i), weighted());
        }
        if (builder.cancel != null) {
            buttons.addView(button(context, builder.cancel, CANCELPOSITION), weighted());
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setView(buttons)
                .create();
        dialog.show();
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    private Button button(Context context, String text, final int position) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancel;
        private final List<String> destructive = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive.addAll(Arrays.asList(destructive));
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
