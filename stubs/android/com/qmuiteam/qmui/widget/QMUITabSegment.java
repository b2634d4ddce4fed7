// Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.QMUITabSegment (not served on Maven Central):
// a row of equally wide tabs (icon, text, custom views, a count badge) with an indicator under
// the selected one, kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public static class Tab {
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private final CharSequence text;
        private Integer normalColor;
        private Integer selectedColor;
        private final List<View> customViews = new ArrayList<>();
        private int signCount = -1;
        private int contentWidth;
        private QMUITabSegment segment;
        private FrameLayout frame;
        private ImageView iconView;
        private TextView textView;
        private TextView signView;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        /**
         * dynamicChangeIconColor is ignored, so icons are only swapped and never tinted, unlike
         * QMUI, which tints the icon with the tab's text colour when it is true.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public void setDefaultNormalColor(int color) {
            normalColor = color;
            refresh();
        }

        public void setDefaultSelectedColor(int color) {
            selectedColor = color;
            refresh();
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            refresh();
        }

        public void addCustomView(View view) {
            customViews.add(view);
            if (frame != null) {
                frame.addView(view);
            }
        }

        public List<View> getCustomViews() {
            return customViews;
        }

        /** Shows the count badge; a count of 0 shows a plain dot. */
        public void showSignCountView(Context context, int count) {
            signCount = Math.max(count, 0);
            refresh();
        }

        public void hideSignCountView() {
            signCount = -1;
            refresh();
        }

        public int getContentWidth() {
            return contentWidth;
        }

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }

        private void refresh() {
            if (segment != null) {
                segment.bind(this);
            }
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private OnTabClickListener tabClickListener;
    private TypefaceProvider typefaceProvider;
    private Drawable indicator;
    private int normalColor = Color.parseColor("#666666");
    private int selectedColor = Color.parseColor("#3F8CFF");
    private int selectedIndex = -1;
    private ViewPager viewPager;
    /**
     * Only the settled page moves the selection, so the indicator jumps, unlike QMUI, where it
     * follows the swipe offset.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != selectedIndex) {
                selectTab(position);
            }
        }
    };

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public QMUITabSegment addTab(Tab tab) {
        tab.segment = this;
        tab.frame = createTabView(tab);
        tabs.add(tab);
        // Each tab gets an equal share of the width, since this stub has only the fixed layout,
        // while QMUITabSegment also offers a scrollable mode.
        addView(tab.frame, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bind(tab);
        return this;
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        notifyDataChanged();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        notifyDataChanged();
    }

    public Drawable getIndicatorDrawable() {
        return indicator;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicator = drawable;
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        typefaceProvider = provider;
        notifyDataChanged();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** Follows the pager's page and turns it on tab selection; the tabs stay those added by hand. */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle, boolean autoRefresh) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            selectTab(pager.getCurrentItem());
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        List<OnTabSelectedListener> listeners = new ArrayList<>(selectedListeners);
        if (index == selectedIndex) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(index);
            }
            return;
        }
        int previous = selectedIndex;
        selectedIndex = index;
        notifyDataChanged();
        if (viewPager != null && viewPager.getAdapter() != null
                && index < viewPager.getAdapter().getCount() && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        for (OnTabSelectedListener listener : listeners) {
            if (previous >= 0) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(index);
        }
    }

    public void notifyDataChanged() {
        for (Tab tab : tabs) {
            bind(tab);
        }
        invalidate();
    }

    private FrameLayout createTabView(final Tab tab) {
        Context context = getContext();
        FrameLayout frame = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (tab.normalIcon != null || tab.selectedIcon != null) {
            tab.iconView = new ImageView(context);
            content.addView(tab.iconView);
        }
        if (tab.text != null) {
            tab.textView = new TextView(context);
            tab.textView.setText(tab.text);
            tab.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.iconView == null ? 15 : 11);
            tab.textView.setSingleLine(true);
            content.addView(tab.textView);
        }
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        for (View view : tab.customViews) {
            frame.addView(view);
        }
        tab.signView = new TextView(context);
        tab.signView.setTextColor(Color.WHITE);
        tab.signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tab.signView.setGravity(Gravity.CENTER);
        int dot = dp(8);
        tab.signView.setMinWidth(dot);
        tab.signView.setMinHeight(dot);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(dot);
        tab.signView.setBackground(badge);
        frame.addView(tab.signView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A second quick tap is just a reselect, and onDoubleTap is never called here, while QMUI
        // detects double taps and reports them.
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabs.indexOf(tab);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(index);
                }
                selectTab(index);
            }
        });
        return frame;
    }

    private void bind(Tab tab) {
        if (tab.frame == null) {
            return;
        }
        boolean selected = tabs.indexOf(tab) == selectedIndex;
        if (tab.textView != null) {
            Integer own = selected ? tab.selectedColor : tab.normalColor;
            tab.textView.setTextColor(own != null ? own : selected ? selectedColor : normalColor);
            boolean bold = typefaceProvider != null
                    && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
            tab.textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (tab.iconView != null) {
            tab.iconView.setImageDrawable(selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon);
        }
        tab.signView.setVisibility(tab.signCount >= 0 ? VISIBLE : GONE);
        tab.signView.setText(tab.signCount > 0 ? String.valueOf(tab.signCount) : "");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Without a drawable no indicator is drawn, unlike QMUI, which paints a bar in the
        // selected colour when its indicator is on.
        if (indicator == null || selectedIndex < 0) {
            return;
        }
        View selected = tabs.get(selectedIndex).frame;
        int height = indicator.getIntrinsicHeight() > 0 ? indicator.getIntrinsicHeight() : dp(2);
        indicator.setBounds(selected.getLeft(), getHeight() - height, selected.getRight(), getHeight());
        indicator.draw(canvas);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
