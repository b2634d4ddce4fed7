// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder (not served on Maven
// Central): builds a QMUIDialog of a title, the subclass's content and a row of actions.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {

    // package-private, so Kotlin subclasses may declare their own `context`/`title` properties
    final Context builderContext;
    private String dialogTitle;
    private final List<QMUIDialogAction> actions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.builderContext = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        dialogTitle = title == null || title.isEmpty() ? null : title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(int resId) {
        dialogTitle = resId > 0 ? builderContext.getString(resId) : null;
        return (T) this;
    }

    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        return addAction(0, text, 0, listener);
    }

    @SuppressWarnings("unchecked")
    public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(iconRes, text, prop, listener));
        return (T) this;
    }

    public QMUIDialog create() {
        Context context = builderContext;
        QMUIDialog dialog = new QMUIDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        if (dialogTitle != null) {
            TextView titleView = new TextView(context);
            titleView.setText(dialogTitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        onCreateContent(dialog, content);
        if (!actions.isEmpty()) {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                bar.addView(actions.get(i).build(context, dialog, i));
            }
            root.addView(bar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        return dialog;
    }

    public QMUIDialog show() {
        QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }

    protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent);

    int dp(int dp) {
        return (int) (dp * builderContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
