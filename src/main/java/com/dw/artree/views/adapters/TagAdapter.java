/*
 * Feeds a FlowTagLayout with one TextView per Category name and tells it which positions start
 * selected. clearAndAddAll replaces both the items and the selection and refreshes the views.
 * isSelectedPosition then checks each item against the selection by id.
 */
package com.dw.artree.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.artree.models.Category;
import com.hhl.library.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of categories as tags of a FlowTagLayout; those in the selection given start checked.
 */
public class TagAdapter<T extends Category> extends BaseAdapter implements OnInitSelectedPosition {

    private final LayoutInflater inflater;
    private final List<T> data = new ArrayList<>();
    /**
     * Selections are matched by id, not by identity, so they can be different objects from those
     * in data.
     */
    private final List<T> selects = new ArrayList<>();

    public TagAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void clearAndAddAll(List<T> data, List<T> selects) {
        this.data.clear();
        this.selects.clear();
        // A null list leaves that side empty, so passing null for both arguments clears all tags.
        if (data != null) {
            this.data.addAll(data);
        }
        if (selects != null) {
            this.selects.addAll(selects);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Padding is 8dp on the sides and
        // 4dp above and below; for example, at density 2 that is 16 px and 8 px.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(inflater.getContext());
        int pad = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setText(getItem(position).getName());
        return textView;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        T item = getItem(position);
        for (T select : selects) {
            // An item counts as selected when some selection has a non-null id equal to the item's
            // id; a selection without an id never matches.
            if (select.getId() != null && select.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }
}
