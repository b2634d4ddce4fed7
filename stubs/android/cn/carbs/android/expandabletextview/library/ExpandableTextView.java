// Stand-in for ExpandableTextView (cn.carbs.android.expandabletextview.library.ExpandableTextView).
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows at most three lines while shrunk (state 0) and all of them when
 * expanded (state 1); a click toggles the state.
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int SHRUNK_LINES = 3;
    private int expandState = STATE_SHRINK;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        applyState();
    }

    /** Binds text and fold state for a recycled row; the width is the one the row will have. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.expandState = expandState;
        applyState();
        setText(text);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    @Override
    public boolean performClick() {
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        applyState();
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
        return super.performClick();
    }

    private void applyState() {
        setMaxLines(expandState == STATE_EXPAND ? Integer.MAX_VALUE : SHRUNK_LINES);
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
