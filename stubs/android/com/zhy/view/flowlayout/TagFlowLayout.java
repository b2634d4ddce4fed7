// Stand-in for hongyang FlowLayout (com.zhy.view.flowlayout.TagFlowLayout).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of the adapter's tags, each wrapped in a checkable frame (its view sees
 * state_checked and state_selected). One tag at a time is selected: tapping a tag selects it (or
 * unselects it if it was), reports the selection, then reports the click.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        reload();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private <T> void reload() {
        @SuppressWarnings("unchecked")
        TagAdapter<T> tags = (TagAdapter<T>) adapter;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < tags.getCount(); i++) {
            View view = tags.getView(this, i, tags.getItem(i));
            view.setDuplicateParentStateEnabled(true);
            final TagView tag = new TagView(getContext());
            LayoutParams own = view.getLayoutParams();
            tag.setLayoutParams(own != null ? own : generateDefaultLayoutParams());
            view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tag.addView(view);
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            if (tags.preselected.contains(i)) {
                selected.add(i);
                tag.setChecked(true);
            }
            addView(tag);
        }
    }

    private void toggle(int position) {
        if (selected.remove(position)) {
            ((TagView) getChildAt(position)).setChecked(false);
        } else {
            // Selecting a tag here always clears every other selection. Hongyang's TagFlowLayout
            // does that only with max_select set to 1, and its default of -1 lets any number of
            // tags be selected.
            for (int old : selected) {
                ((TagView) getChildAt(old)).setChecked(false);
            }
            selected.clear();
            selected.add(position);
            ((TagView) getChildAt(position)).setChecked(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** The frame around each tag view, carrying its checked state. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, CHECKED) : state;
        }
    }
}
