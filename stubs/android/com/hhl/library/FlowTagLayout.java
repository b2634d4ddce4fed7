// Stand-in for FlowTagLayout (com.hhl.library.FlowTagLayout). The row wrapping is the FlowLayout
// stand-in's (com.zhy.view.flowlayout), which this extends.
package com.hhl.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a ListAdapter's views as tags in wrapped rows. In single or multi checked mode a tap
 * selects or unselects the tag (a selected tag view is setSelected); every tap reports the
 * selected positions.
 */
public class FlowTagLayout extends FlowLayout {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private int mode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    public void setTagCheckedMode(int mode) {
        this.mode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    private void reload() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(i, null, this);
            tag.setSelected(mode != FLOW_TAG_CHECKED_NONE && adapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) adapter).isSelectedPosition(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tapped(position);
                }
            });
            addView(tag);
        }
    }

    private void tapped(int position) {
        View tag = getChildAt(position);
        if (mode == FLOW_TAG_CHECKED_SINGLE && !tag.isSelected()) {
            clearAllOption();
        }
        if (mode != FLOW_TAG_CHECKED_NONE) {
            tag.setSelected(!tag.isSelected());
        }
        // This stub reports every tap to the select listener, even in the none mode; the library
        // calls it only in the single and multi modes.
        if (listener != null) {
            listener.onItemSelect(this, selectedPositions());
        }
    }

    private List<Integer> selectedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void clearAllOption() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void checkAllOption() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(true);
        }
    }

    public int getSelectedCount() {
        return selectedPositions().size();
    }

    /** The adapter items of the selected tags, in a new list. */
    public List<Object> getSelectedObjects() {
        List<Object> objects = new ArrayList<>();
        for (int position : selectedPositions()) {
            objects.add(adapter.getItem(position));
        }
        return objects;
    }

    /** The item of the first selected tag, or null. */
    public Object getSelectedObject() {
        List<Object> objects = getSelectedObjects();
        return objects.isEmpty() ? null : objects.get(0);
    }
}
